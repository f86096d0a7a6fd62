/*
 * Sends the registration SMS code and registers a company for the registration screen. A
 * successful registration is routed like a login. It goes to the set-password page or the company
 * page, or the token is saved and the staff info is fetched and saved before registerSuccess.
 */
package com.quick.modules.login.presenter;

import com.quick.MyApplication;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.AuthModule;
import com.quick.model.repository.OtherModule;
import com.quick.modules.login.iview.RegisterIview;

import java.util.Map;

public class RegisterPresenter {

    /**
     * 验证码类型：00 注册
     */
    private static final int CODE_TYPE_REGISTER = 0;

    private OtherModule otherModule;
    private AuthModule authModule;
    private RegisterIview view;

    public RegisterPresenter(RegisterIview view) {
        this.view = view;
        otherModule = new OtherModule();
        authModule = new AuthModule();
    }

    public void getVcode(String phone) {
        view.showProgress();
        // Uses the separate registration-code request with type 0, not the login-code request.
        otherModule.getRegisterVerificationCode(phone, CODE_TYPE_REGISTER).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                view.sendSuccess();
            }
        });
    }

    /**
     * 注册公司后与登录相同：先设密码或选公司，否则保存登录信息进入主页
     */
    public void register(Map<String, Object> params) {
        // Progress is hidden as soon as the token arrives; the staff-info follow-up runs without
        // an indicator.
        view.showProgress();
        authModule.register(params).subscribe(new BaseObserver<AuthToken>(view) {
            @Override
            protected void onHandleSuccess(AuthToken token) {
                view.hideProgress();
                AuthToken.DataBean.UserInfoBean user = token.getData().getUserInfo();
                // Same priority as login: password setup first, then company choice. Neither of
                // these branches saves the token.
                if (user.isNeedInitPassword()) {
                    view.toSetPassPage(token);
                } else if (user.isHaveTransformCompany()) {
                    view.toCompanyPage(token);
                } else {
                    // Only this branch saves the token. It then loads the user's staff record and
                    // saves it before telling the view.
                    MyApplication.getApplication().getDbStorage().getAuthStorage().store(token);
                    authModule.getStaffInfoById(user.getId()).subscribe(new BaseObserver<StaffInfoEntity>(view) {
                        @Override
                        protected void onHandleSuccess(StaffInfoEntity entity) {
                            MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(entity);
                            view.registerSuccess(entity);
                        }
                    });
                }
            }
        });
    }
}
