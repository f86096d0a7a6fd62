// Stand-in for the JVerification one-click sign-in SDK (not served by the package registries).
// This device has no carrier sign-in: checkVerifyEnable and isInitSuccess answer false, and
// loginAuth reports failure, so the app takes its own "other login" path.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /** Result code passed to VerifyListener when one-click sign-in cannot run. */
    public static final int CODE_UNAVAILABLE = 2016;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, "one-click sign-in is not available on this device", null);
    }

    public static void clearPreLoginCache() {
    }
}
