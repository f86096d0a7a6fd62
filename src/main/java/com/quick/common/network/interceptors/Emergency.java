/*
 * Sends the user back to login once authentication has finally failed. Unless LoginActivity is
 * already current, it logs out and starts LoginActivity.
 */
package com.quick.common.network.interceptors;

import android.content.Intent;

import com.quick.AppManager;
import com.quick.MyApplication;
import com.quick.modules.login.ui.LoginActivity;

/**
 * Token 失效时，退出到登陆页面
 */
public class Emergency {

    void escapeThroughEmergency() {
        if (!(AppManager.getAppManager().currentActivity() instanceof LoginActivity)) { //如果当前不是登陆界面，需要退出登陆
            MyApplication.getApplication().logout();
            Intent intent = new Intent();
            intent.setClass(MyApplication.getApplication(), LoginActivity.class);
            // NEW_TASK is needed when starting from the application context; CLEAR_TASK drops the
            // existing back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getApplication().startActivity(intent);
        }
    }
}
