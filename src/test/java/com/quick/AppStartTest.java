/*
 * Robolectric tests of app start through AppHost: launch() shows the splash screen, then each test
 * runs the looper with waitUntil until splash finishes, and next() opens the activity it started.
 * They cover a first run, where the consent dialog must be confirmed, a later run with consent
 * already stored, and a start with no network.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quick.modules.login.ui.LoginActivity;
import com.quick.modules.login.ui.SplashActivity;
import com.quick.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppHost {

    /**
     * Looks the fragment up by the tag "ok"; null while the splash screen has not added it.
     */
    private DialogFragment agreementDialog() {
        return (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("ok");
    }

    @Test
    public void firstRunAsksForConsentThenOpensLogin() {
        assertTrue(launch() instanceof SplashActivity);
        // The view is checked too, because texts() and findViewById below need it created.
        waitUntil("agreement dialog", () -> agreementDialog() != null && agreementDialog().getView() != null);
        assertTrue(String.join("", texts(agreementDialog().getView())).contains("《用户协议》和《隐私政策》"));
        assertTrue(PreferencesUtil.getString(app(), "privacy_policy_url").endsWith("/pages/privacy-policy.html"));

        // The next lines check that confirming stored the consent flag and let the splash screen
        // finish.
        agreementDialog().getView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(PreferencesUtil.getBoolean(app(), "user_is_agree"));
        waitUntil("splash to finish", () -> screen.isFinishing());

        LoginActivity login = (LoginActivity) next();
        // Reached from the splash screen, login hides the back button and shows the phone field
        // and the code-login text.
        assertEquals(View.GONE, login.findViewById(R.id.lin_back).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_phone).getVisibility());
        assertTrue(texts(login.getWindow().getDecorView()).contains("验证码登录"));
    }

    @Test
    public void laterRunSkipsTheAgreement() {
        // Consent stored before launch, as an earlier run would leave it; the dialog must then
        // never be added.
        PreferencesUtil.putBoolean(app(), "user_is_agree", true);
        launch();
        waitUntil("splash to finish", () -> screen.isFinishing());
        assertNull(agreementDialog());
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void offlineStartSaysSoAndOpensLogin() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: splash must toast the offline message and still open login, leaving
        // consent unset.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        waitUntil("splash to finish", () -> screen.isFinishing());
        assertEquals("似乎已断开与互联网的连接", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesUtil.getBoolean(app(), "user_is_agree"));
        assertTrue(next() instanceof LoginActivity);
    }
}
