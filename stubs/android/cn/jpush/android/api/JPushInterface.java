// Stand-in for the JPush push SDK (not served by the package registries). No push service is
// reached: the calls the app makes are accepted and do nothing, and the registration id is one
// made up for this install.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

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

    /**
     * Made anew at each process start, unlike JPush's.
     */
    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "").substring(0, 19);

    public static String getRegistrationID(Context context) {
        return REGISTRATION_ID;
    }
}
