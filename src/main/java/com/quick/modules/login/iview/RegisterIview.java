/*
 * The registration side of the login callbacks: code sent, a token routed to company choice or
 * first password, or registration finished with staff info.
 */
package com.quick.modules.login.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.StaffInfoEntity;

/**
 * Callbacks for the company registration screen.
 */
public interface RegisterIview extends BaseView {

    void sendSuccess();

    void registerSuccess(StaffInfoEntity staffInfoEntity);

    void toCompanyPage(AuthToken authToken);

    void toSetPassPage(AuthToken authToken);
}
