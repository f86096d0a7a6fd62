/*
 * Two results of the first-password flow: the password is saved, then staff info is loaded to log
 * in.
 */
package com.quick.modules.login.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.StaffInfoEntity;

/**
 * Callbacks for the first-password screen.
 */
public interface SetPassIview extends BaseView {

    void loginSuccess(StaffInfoEntity staffInfoEntity);

    void initSuccess();
}
