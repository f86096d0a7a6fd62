// Stand-in for the JPush push SDK (not served by the package registries). No push service is
// reached: the calls the app makes are accepted and do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** No device is registered with a push service here, so there is no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
