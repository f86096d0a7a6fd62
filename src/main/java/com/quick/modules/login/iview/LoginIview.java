/*
 * Callbacks the login presenter drives: code sent, an identity result to choose from, a token
 * routed to the company or set-password page, or login finished.
 */
package com.quick.modules.login.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.LoginTypeEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;

/**
 * Callbacks for the login screen.
 */
public interface LoginIview extends BaseView {

    void sendSuccess();

    void loginSuccess(StaffInfoEntity data);

    void loginType(LoginTypeEntity data);

    void toCompanyPage(AuthToken data);

    void toSetPassPage(AuthToken data);
}
