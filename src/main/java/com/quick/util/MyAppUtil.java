/*
 * Reads the installed app's integer version code from the package manager.
 */
package com.quick.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取已安装应用的版本号
 */
public class MyAppUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the app's own package cannot be found.
            return 0;
        }
    }
}
