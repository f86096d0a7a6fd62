/*
 * Results of the splash screen's startup requests, most of them paired with an error callback:
 * agreement text, version info, a one-tap login phone number, and auto login ending in staff info,
 * a company choice or failure.
 */
package com.quick.modules.login.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.AgreementEntity;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.PhoneEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VersionInfo;

/**
 * Callbacks for the splash screen.
 */
public interface SplashIview extends BaseView {

    void agreementInfo(AgreementEntity agreementEntity);

    void agreementError();

    void getAppVersionInfo(VersionInfo versionInfo);

    void getAppVersionError();

    void getPhoneSuccess(PhoneEntity entity);

    void jFastLoginError();

    void loginSuccess(StaffInfoEntity staffInfo);

    void toCompanyPage(AuthToken entity);

    void loginFail();
}
