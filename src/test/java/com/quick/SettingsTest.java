/*
 * Checks the settings screens of a signed-in manager against the backend. It covers what the
 * settings page shows, cache clearing, the call and update dialogs, logout, a password change with
 * a texted code, the near-unlock page, switching companies and the about page. Setup makes one
 * company and its manager. Tests sign in, reach settings through the home drawer, and assert
 * screens, toasts, started intents and backend state.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quick.modules.login.ui.SelectCompanyActivity;
import com.quick.modules.login.ui.SplashActivity;
import com.quick.modules.main.ui.MainActivity;
import com.quick.modules.setting.ui.AboutActivity;
import com.quick.modules.setting.ui.NearUnLockActivity;
import com.quick.modules.setting.ui.SettingActivity;
import com.quick.modules.setting.ui.UpdatePassActivity;
import com.quick.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppHost {

    private static final String PHONE = "13800138000";
    private int company;
    private int manager;

    @Before
    public void company() {
        company = backend.addCompany("一号公司");
        manager = backend.addManager(company, "张三", PHONE, "secret1");
    }

    /**
     * Reads the text of a TextView on the current screen.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens 设置 from the home drawer of the signed-in user. */
    private void openSettings() {
        assertTrue(openMenu("设置") instanceof SettingActivity);
    }

    @Test
    public void settingsShowTheSessionClearTheCacheCallAndCheckForUpdates() throws Exception {
        signIn(PHONE, "secret1", false);
        // A 2048-byte file in the picture cache is shown as 2.00KB, that is 2048 / 1024 to two
        // decimals; after clearing, the size label shows the empty-cache text.
        File cache = FileUtils.getPicCache(app());
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            out.write(new byte[2048]);
        }
        openSettings();
        assertEquals("版本号V1.3.3", text(R.id.tv_version));
        assertEquals("一号公司", text(R.id.tv_company_name));
        assertEquals("2.00KB", text(R.id.tv_cache));
        click(R.id.rel_clear);
        waitUntil("cache cleared", () -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无缓存", text(R.id.tv_cache));

        // Confirming the feedback dialog must start a dial intent for the service number.
        click(R.id.rel_feedback);
        dialog("reset").getView().findViewById(R.id.btn_confirm).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        // With nothing published the check reports up to date; a version published with code 155,
        // above the 154 shown on the about page, must then be offered in a dialog showing its
        // notes.
        click(R.id.rel_update_version);
        waitUntil("up to date", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        backend.publishVersion(155, "修复问题", false);
        click(R.id.rel_update_version);
        waitUntil("upgrade offered", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("修复问题"));
    }

    @Test
    public void logoutEndsTheSessionAtTheSplash() {
        signIn(PHONE, "secret1", false);
        openSettings();
        click(R.id.tv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("splash", this::activityStarted);
        Intent splash = shadowOf(app()).peekNextStartedActivity();
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(next() instanceof SplashActivity);
        assertFalse(MyApplication.getApplication().getDbStorage().getUserInfoStorage().hasUserInfo());
    }

    @Test
    public void passwordIsChangedWithTheTextedCode() {
        signIn(PHONE, "secret1", false);
        openSettings();
        click(R.id.rel_update_pass);
        waitUntil("password page", this::activityStarted);
        assertTrue(next() instanceof UpdatePassActivity);
        click(R.id.tv_getcode);
        waitUntil("code sent", () -> backend.lastSmsCode(PHONE) != null);
        // Confirm must stay disabled both for the five-letter password with the right code and for
        // newpass1 with the five-digit code 12345; only newpass1 with the texted code is
        // submitted.
        type(R.id.ed_pass, "short");
        type(R.id.ed_vcode, backend.lastSmsCode(PHONE));
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());
        type(R.id.ed_pass, "newpass1");
        type(R.id.ed_vcode, "12345");
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());
        type(R.id.ed_vcode, backend.lastSmsCode(PHONE));
        click(R.id.btn_confirm);
        // A successful change must be stored on the backend and return to the splash screen.
        waitUntil("changed", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass1", backend.account(manager, "password"));
        assertTrue(next() instanceof SplashActivity);
    }

    @Test
    public void nearUnlockHintOpensItsPage() {
        signIn(PHONE, "secret1", false);
        // The near-unlock hint is tapped on the home screen, not in settings.
        click(R.id.tv_near_open);
        waitUntil("near-unlock page", this::activityStarted);
        assertTrue(next() instanceof NearUnLockActivity);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("靠一靠开锁"));
        click(R.id.lin_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void companyIsSwitchedFromSettings() {
        // Adding the same phone and password as staff of a second company makes sign-in stop at
        // the company picker, which must list two rows.
        backend.addStaff(backend.addCompany("二号公司"), "张三", PHONE, "secret1");
        assertTrue(signIn(PHONE, "secret1", false) instanceof SelectCompanyActivity);
        RecyclerView companies = list();
        waitUntil("companies", () -> companies.getChildCount() == 2);
        frames(600);
        companies.getChildAt(0).performClick();
        waitUntil("home", this::activityStarted);
        assertTrue(next() instanceof MainActivity);
        openSettings();
        click(R.id.rel_update_company);
        waitUntil("company picker", this::activityStarted);
        assertTrue(next() instanceof SelectCompanyActivity);
        RecyclerView again = list();
        waitUntil("companies", () -> again.getChildCount() == 2);
        frames(600);
        // Picking the second row from settings must change the stored company to the second one.
        again.getChildAt(1).performClick();
        waitUntil("home again", this::activityStarted);
        assertTrue(next() instanceof MainActivity);
        assertEquals("二号公司", MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().get().getData().getCompany().getName());
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        signIn(PHONE, "secret1", false);
        openSettings();
        click(R.id.rel_about);
        waitUntil("about page", this::activityStarted);
        assertTrue(next() instanceof AboutActivity);
        // The about page must show its title, the app name and version 1.3.3 with code 154.
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("关于我们", "门锁管理", "版本号V1.3.3 (154)")));
    }
}
