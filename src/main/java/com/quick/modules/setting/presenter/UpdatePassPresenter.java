/*
 * Presenter for the change-password screen, with two requests. The first asks OtherModule to send
 * a verification code for a mobile number. The second submits the new password together with a
 * code, the mobile number and the staff id. Each call shows progress before the request starts. On
 * success it hides progress and reports to the view through sendSuccess or updateSuccess.
 */
package com.quick.modules.setting.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.setting.iview.UpdatePassIview;

import java.util.HashMap;
import java.util.Map;

public class UpdatePassPresenter {

    /**
     * 验证码类型：40，与登录相同
     */
    private static final int CODE_TYPE_UPDATE_PASS = 40;

    private OtherModule otherModule;
    private UpdatePassIview view;

    public UpdatePassPresenter(UpdatePassIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    /**
     * 验证码发到登录的手机号
     */
    public void getVCodeUpdatePass(String mobile) {
        view.showProgress();
        // Every request made here passes the same code type constant alongside the mobile number.
        otherModule.getVCodeUpdatePass(mobile, CODE_TYPE_UPDATE_PASS).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                view.sendSuccess();
            }
        });
    }

    /**
     * Takes the raw password and code as given; no length or format check is made before sending.
     */
    public void updatePassword(String password, String code, String mobile, int staffId) {
        view.showProgress();
        // Request body keys are "id", "mobile", "password" and "code". staffId is stored as an
        // Integer, and the other three values as strings.
        Map<String, Object> body = new HashMap<>();
        body.put("id", staffId);
        body.put("mobile", mobile);
        body.put("password", password);
        body.put("code", code);
        otherModule.updatePassword(body).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                view.updateSuccess();
            }
        });
    }
}
