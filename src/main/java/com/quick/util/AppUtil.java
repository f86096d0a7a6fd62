/*
 * Static helpers built on the application context from MyApplication. They give the process name,
 * read the installed version name and open the phone dialer. Methods that take a Context work with
 * any context passed in.
 */
package com.quick.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quick.MyApplication;

/**
 * 应用级工具：全局 Context、进程名、版本名、拨打电话
 */
public class AppUtil {

    public static Context getContext() {
        return MyApplication.getApplication();
    }

    public static String getProcessName() {
        // Application.getProcessName is only available from Android API 28.
        return Application.getProcessName();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 打开拨号界面并填入号码
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills the dialer with the number; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
