package com.quick.modules.login.presenter;

import com.quick.MyApplication;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.AuthModule;
import com.quick.model.repository.OtherModule;
import com.quick.modules.login.iview.LoginIview;

import java.util.Map;

public class LoginPresenter {

    /**
     * 验证码类型：40 登录
     */
    private static final int CODE_TYPE_LOGIN = 40;

    private OtherModule otherModule;
    private AuthModule authModule;
    private LoginIview view;

    public LoginPresenter(LoginIview view) {
        this.view = view;
        otherModule = new OtherModule();
        authModule = new AuthModule();
    }

    public void getVcode(String phone) {
        view.showProgress();
        otherModule.getVerificationCode(phone, CODE_TYPE_LOGIN).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                view.sendSuccess();
            }
        });
    }

    public void passLogin(Map<String, Object> params) {
        view.showProgress();
        authModule.passLogin(params).subscribe(new TokenObserver());
    }

    public void otpLogin(Map<String, Object> params) {
        view.showProgress();
        authModule.optLogin(params).subscribe(new TokenObserver());
    }

    /**
     * 多公司账号先选公司；否则保存登录凭证和员工信息后进入主页
     */
    private class TokenObserver extends BaseObserver<AuthToken> {

        TokenObserver() {
            super(view);
        }

        @Override
        protected void onHandleSuccess(AuthToken token) {
            if (token.getData().getUserInfo().isHaveTransformCompany()) {
                view.hideProgress();
                view.toCompanyPage(token);
                return;
            }
            MyApplication.getApplication().getDbStorage().getAuthStorage().store(token);
            authModule.getStaffInfoById(token.getData().getUserInfo().getId()).subscribe(new BaseObserver<StaffInfoEntity>(view) {
                @Override
                protected void onHandleSuccess(StaffInfoEntity entity) {
                    view.hideProgress();
                    MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(entity);
                    view.loginSuccess(entity);
                }
            });
        }
    }
}
