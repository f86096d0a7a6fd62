/*
 * Completes first-time password setup. initPassword sends the new password for a session and user
 * and reports initSuccess. getStaffInfo then loads and saves the user's staff record and reports
 * loginSuccess. The two steps are separate calls, so the view decides when to run the second.
 */
package com.quick.modules.login.presenter;

import com.quick.MyApplication;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.AuthModule;
import com.quick.model.repository.OtherModule;
import com.quick.modules.login.iview.SetPassIview;

import java.util.HashMap;
import java.util.Map;

public class SetPassPresenter {

    private OtherModule otherModule;
    private AuthModule authModule;
    private SetPassIview view;

    public SetPassPresenter(SetPassIview view) {
        this.view = view;
        otherModule = new OtherModule();
        authModule = new AuthModule();
    }

    public void initPassword(String sessionId, int userId, String password) {
        view.showProgress();
        // The body carries only the password; the session id and user id travel as separate
        // arguments.
        Map<String, String> body = new HashMap<>();
        body.put("password", password);
        otherModule.initPassword(sessionId, userId, body).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                view.initSuccess();
            }
        });
    }

    public void getStaffInfo(int userId) {
        // Staff info is saved before loginSuccess, as in the other login flows.
        authModule.getStaffInfoById(userId).subscribe(new BaseObserver<StaffInfoEntity>() {
            @Override
            protected void onHandleSuccess(StaffInfoEntity entity) {
                MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(entity);
                view.loginSuccess(entity);
            }
        });
    }
}
