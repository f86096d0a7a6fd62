/*
 * Runs password login and one-time-code login for the login screen. A non-guest login takes two
 * calls: the first only asks the server which identities the account has and reports them through
 * loginType, and the view's next call performs the login. Both login kinds end in TokenObserver,
 * which sends the returned token to the set-password page or the company page, or stores it and
 * fetches staff info that ends in loginSuccess. The typeChosen flag carries state between the two
 * calls.
 */
package com.quick.modules.login.presenter;

import com.quick.MyApplication;
import com.quick.common.constant.Constant;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.LoginTypeEntity;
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

    /**
     * 员工登录前先查询账号的身份；界面按查询结果选定身份后再次调用时直接登录
     */
    private boolean typeChosen = false;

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

    /**
     * Returns early without logging in when chooseTypeFirst has started the identity lookup. The
     * login runs only on a later call.
     */
    public void passLogin(Map<String, Object> params) {
        if (chooseTypeFirst(params)) {
            return;
        }
        view.showProgress();
        authModule.passLogin(params).subscribe(new TokenObserver());
    }

    public void otpLogin(Map<String, Object> params) {
        if (chooseTypeFirst(params)) {
            return;
        }
        view.showProgress();
        authModule.optLogin(params).subscribe(new TokenObserver());
    }

    /**
     * 以访客身份登录时直接登录；否则先查询手机号拥有的身份，交给界面选择
     */
    private boolean chooseTypeFirst(Map<String, Object> params) {
        // Example: a staff phone calls passLogin with typeChosen false, so the lookup runs and
        // this returns true. After a guest or staff result, the next call finds typeChosen true
        // and clears it, so a later login looks up again, and then logs in. A guest loginType
        // skips the lookup every time.
        if (typeChosen || Constant.LOGIN_TYPE_GUEST.equals(params.get("loginType"))) {
            typeChosen = false;
            return false;
        }
        view.showProgress();
        authModule.getLoginType((String) params.get("loginName")).subscribe(new BaseObserver<LoginTypeEntity>(view) {
            @Override
            protected void onHandleSuccess(LoginTypeEntity entity) {
                view.hideProgress();
                // If the account is neither guest nor staff, the flag stays false, so the next
                // login call repeats the lookup instead of logging in.
                typeChosen = entity.getData().isGuest() || entity.getData().isStaff();
                view.loginType(entity);
            }
        });
        return true;
    }

    /**
     * 未设置密码先设密码；需选择公司时去选公司；否则保存登录凭证和员工信息后进入主页
     */
    private class TokenObserver extends BaseObserver<AuthToken> {

        TokenObserver() {
            super(view);
        }

        @Override
        protected void onHandleSuccess(AuthToken token) {
            view.hideProgress();
            AuthToken.DataBean.UserInfoBean user = token.getData().getUserInfo();
            // The branches are checked in this order: an uninitialised password wins over a
            // pending company choice, and only the last branch completes the login.
            if (user.isNeedInitPassword()) {
                view.toSetPassPage(token);
            } else if (user.isHaveTransformCompany()) {
                view.toCompanyPage(token);
            } else {
                // Only this branch saves the token; the other two hand it to the view unsaved.
                // Staff info is saved before loginSuccess, and MainActivity reads it back from
                // storage.
                MyApplication.getApplication().getDbStorage().getAuthStorage().store(token);
                authModule.getStaffInfoById(user.getId()).subscribe(new BaseObserver<StaffInfoEntity>(view) {
                    @Override
                    protected void onHandleSuccess(StaffInfoEntity entity) {
                        MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(entity);
                        view.loginSuccess(entity);
                    }
                });
            }
        }
    }
}
