/*
 * Issues the splash screen's startup requests: the agreement text, the app version for a system
 * type, and the one-tap login sequence. That sequence trades a one-tap token for a phone number.
 * jFastLogin then returns an auth token that either goes to the company page or is stored and
 * finished by getStaffInfo, which is also the auto-login entry point. Every request here pairs its
 * success callback with a view-specific error callback, and each error handler calls the
 * BaseObserver handler before notifying the view.
 */
package com.quick.modules.login.presenter;

import com.quick.MyApplication;
import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.AgreementEntity;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.PhoneEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VersionInfo;
import com.quick.model.repository.AuthModule;
import com.quick.model.repository.OtherModule;
import com.quick.modules.login.iview.SplashIview;

import java.util.HashMap;
import java.util.Map;

public class SplashPresenter {

    private OtherModule otherModule;
    private AuthModule authModule;
    private SplashIview view;

    public SplashPresenter(SplashIview view) {
        this.view = view;
        otherModule = new OtherModule();
        authModule = new AuthModule();
    }

    public void getAgreement() {
        otherModule.getAgreement().subscribe(new BaseObserver<AgreementEntity>(view) {
            @Override
            protected void onHandleSuccess(AgreementEntity entity) {
                view.agreementInfo(entity);
            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                view.agreementError();
            }
        });
    }

    public void updateVersion(String systemType) {
        otherModule.updateVersion(systemType).subscribe(new BaseObserver<VersionInfo>(view) {
            @Override
            protected void onHandleSuccess(VersionInfo info) {
                view.getAppVersionInfo(info);
            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                view.getAppVersionError();
            }
        });
    }

    /**
     * 自动登录：取回员工信息并保存
     */
    public void getStaffInfo(int userId) {
        // Shows no progress indicator; failure reaches the view as loginFail.
        authModule.getStaffInfoById(userId).subscribe(new BaseObserver<StaffInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(StaffInfoEntity entity) {
                MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(entity);
                view.loginSuccess(entity);
            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                view.loginFail();
            }
        });
    }

    /**
     * 用一键登录的 token 换取手机号
     */
    public void jFastLoginPhone(String loginToken) {
        // The one-tap token is sent in a one-entry map under the key loginToken.
        Map<String, Object> params = new HashMap<>();
        params.put("loginToken", loginToken);
        authModule.jFastLoginPhone(params).subscribe(new BaseObserver<PhoneEntity>(view) {
            @Override
            protected void onHandleSuccess(PhoneEntity entity) {
                view.getPhoneSuccess(entity);
            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                view.jFastLoginError();
            }
        });
    }

    public void jFastLogin(Map<String, Object> params) {
        authModule.jFastLogin(params).subscribe(new BaseObserver<AuthToken>(view) {
            @Override
            protected void onHandleSuccess(AuthToken token) {
                // Unlike password login, this has no set-password branch: the user either picks a
                // company or is logged in directly.
                if (token.getData().getUserInfo().isHaveTransformCompany()) {
                    view.toCompanyPage(token);
                } else {
                    // The token is stored first. From here on, failures come from getStaffInfo and
                    // reach the view as loginFail, not jFastLoginError.
                    MyApplication.getApplication().getDbStorage().getAuthStorage().store(token);
                    getStaffInfo(token.getData().getUserInfo().getId());
                }
            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                view.jFastLoginError();
            }
        });
    }
}
