/*
 * Covers the login screen's paths against the test backend: SMS code, password, guest and staff
 * roles, a company picker, first-password setup, and keeping or dropping a stored session across
 * launches. Setup marks the user agreement as accepted so launch goes from the splash straight to
 * login. loggedInAs is the common finish for most tests: it waits for user info in DbStorage,
 * checks the stored token and user info carry the expected account id, and expects the home
 * activity next. Login type and mode are read back from preferences.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.db.DbStorage;
import com.quick.modules.login.ui.LoginActivity;
import com.quick.modules.login.ui.RegisterActivity;
import com.quick.modules.login.ui.SelectCompanyActivity;
import com.quick.modules.login.ui.SetPassActivity;
import com.quick.modules.main.ui.MainActivity;
import com.quick.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppHost {

    private static final String PHONE = "13800138000";

    /**
     * The app's DbStorage holds the auth token and user info kept after a login.
     */
    private DbStorage storage() {
        return MyApplication.getApplication().getDbStorage();
    }

    @Before
    public void toLoginScreen() {
        // With the agreement flag already set, launch skips the agreement and the splash finishes
        // into the login page.
        PreferencesUtil.putBoolean(app(), "user_is_agree", true);
        launch();
        waitUntil("splash to finish", () -> screen.isFinishing());
        assertTrue(next() instanceof LoginActivity);
    }

    private void loggedInAs(int accountId) {
        // User info is stored asynchronously, so this waits before reading; the token's embedded
        // user info and the separate user info must both name the same account.
        waitUntil("session to be kept", () -> storage().getUserInfoStorage().hasUserInfo());
        AuthToken token = storage().getAuthStorage().getAuth().get();
        assertEquals(accountId, token.getData().getUserInfo().getId());
        assertEquals(accountId, storage().getUserInfoStorage().getInfo().get().getData().getId());
        waitUntil("home", this::activityStarted);
        assertTrue(next() instanceof MainActivity);
    }

    /**
     * Requests an SMS code for PHONE and waits for the success toast; the backend records the code
     * so lastSmsCode can read it.
     */
    private void getCode() {
        type(R.id.ed_phone, PHONE);
        click(R.id.tv_getcode);
        waitUntil("code to be sent", () -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeLogsInAndWrongCodeIsRefused() {
        int staff = backend.addStaff(backend.addCompany("一号公司"), "张三", PHONE, "secret1");
        getCode();
        // Picks a code that cannot match whatever the backend sent: 111111 if the real code is
        // 000000, otherwise 000000.
        type(R.id.ed_vcode, "000000".equals(backend.lastSmsCode(PHONE)) ? "111111" : "000000");
        // typing the code leaves get-code waiting out its countdown
        assertFalse(screen.findViewById(R.id.tv_getcode).isEnabled());
        click(R.id.btn_login);
        waitUntil("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave no stored auth.
        assertFalse(storage().getAuthStorage().hasAuth());

        type(R.id.ed_vcode, backend.lastSmsCode(PHONE));
        click(R.id.btn_login);
        loggedInAs(staff);
        assertEquals("TENANT_STAFF", PreferencesUtil.getString(app(), "login_type"));
    }

    @Test
    public void passwordLoginAsGuest() {
        int guest = backend.addGuest(PHONE, "secret1");
        // tv_change_type switches to password login; the password is then typed into the same
        // ed_vcode field.
        click(R.id.tv_change_type);
        type(R.id.ed_phone, PHONE);
        type(R.id.ed_vcode, "secret1");
        click(R.id.cb_guest);
        click(R.id.btn_login);
        loggedInAs(guest);
        assertEquals("GUEST", PreferencesUtil.getString(app(), "login_type"));
        assertTrue(PreferencesUtil.getBoolean(app(), "login_mode"));
    }

    @Test
    public void accountWithBothRolesIsAskedWhich() {
        // The same mobile and password exist as a guest and as staff, so login must ask which role
        // to use through a dialog tagged loginStatus.
        backend.addGuest(PHONE, "secret1");
        int staff = backend.addStaff(backend.addCompany("一号公司"), "张三", PHONE, "secret1");
        click(R.id.tv_change_type);
        type(R.id.ed_phone, PHONE);
        type(R.id.ed_vcode, "secret1");
        click(R.id.btn_login);
        waitUntil("role dialog", () -> roleDialog() != null);
        roleDialog().getView().findViewById(R.id.rb_staff).performClick();
        roleDialog().getView().findViewById(R.id.btn_confirm).performClick();
        loggedInAs(staff);
        assertEquals("TENANT_STAFF", PreferencesUtil.getString(app(), "login_type"));
    }

    private DialogFragment roleDialog() {
        // Returns the fragment only once its view exists, so callers can wait for non-null and
        // then reach its buttons.
        DialogFragment d = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("loginStatus");
        return d != null && d.getView() != null ? d : null;
    }

    @Test
    public void registeredCompanySetsItsFirstPassword() {
        click(R.id.btn_register);
        assertTrue(next() instanceof RegisterActivity);
        type(R.id.ed_company_name, "新公司");
        type(R.id.ed_company_address, "长江路1号");
        type(R.id.ed_admin_name, "李四");
        type(R.id.ed_phone, PHONE);
        click(R.id.tv_getcode);
        // Waits for the backend to have issued a code rather than for a toast.
        waitUntil("code to be sent", () -> backend.lastSmsCode(PHONE) != null);
        type(R.id.ed_vcode, backend.lastSmsCode(PHONE));
        click(R.id.btn_register);
        waitUntil("set-password page", () -> activityStarted());
        assertTrue(next() instanceof SetPassActivity);

        // Five characters leave the login button disabled; six are then accepted and lead on to
        // home.
        type(R.id.ed_pass, "12345");
        assertFalse(screen.findViewById(R.id.tv_login).isEnabled());
        type(R.id.ed_pass, "123456");
        click(R.id.tv_login);
        waitUntil("session to be kept", () -> storage().getUserInfoStorage().hasUserInfo());
        assertEquals(PHONE, storage().getUserInfoStorage().getInfo().get().getData().getMobile());
        // The registered company's name must reach the stored user info.
        assertEquals("新公司", storage().getUserInfoStorage().getInfo().get().getData().getCompany().getName());
        waitUntil("home", this::activityStarted);
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void firstPasswordCanBeSkipped() {
        // A null password seeds staff with no password, which sends a code login to the
        // set-password page.
        int staff = backend.addStaff(backend.addCompany("一号公司"), "王五", PHONE, null);
        getCode();
        type(R.id.ed_vcode, backend.lastSmsCode(PHONE));
        click(R.id.btn_login);
        waitUntil("set-password page", () -> activityStarted());
        assertTrue(next() instanceof SetPassActivity);
        click(R.id.tv_skip);
        loggedInAs(staff);
    }

    @Test
    public void storedSessionLogsInAtStartUntilLogout() {
        int staff = backend.addStaff(backend.addCompany("一号公司"), "张三", PHONE, "secret1");
        click(R.id.tv_change_type);
        type(R.id.ed_phone, PHONE);
        type(R.id.ed_vcode, "secret1");
        click(R.id.btn_login);
        loggedInAs(staff);

        // A second launch with the session stored goes straight to home without the login page.
        launch();
        waitUntil("home", this::activityStarted);
        assertTrue(next() instanceof MainActivity);

        // logout clears the stored auth, so the next launch ends back at login.
        MyApplication.getApplication().logout();
        assertFalse(storage().getAuthStorage().hasAuth());
        launch();
        waitUntil("splash to finish", () -> screen.isFinishing());
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void sessionTheBackendNoLongerKnowsEndsAtLogin() {
        int staff = backend.addStaff(backend.addCompany("一号公司"), "张三", PHONE, "secret1");
        click(R.id.tv_change_type);
        type(R.id.ed_phone, PHONE);
        type(R.id.ed_vcode, "secret1");
        click(R.id.btn_login);
        loggedInAs(staff);

        // The backend drops its sessions while the app keeps its token; on launch the app must
        // clear both auth and user info and show login.
        backend.forgetSessions();
        launch();
        waitUntil("login screen", () -> activityStarted());
        assertFalse(storage().getAuthStorage().hasAuth());
        assertFalse(storage().getUserInfoStorage().hasUserInfo());
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void personInTwoCompaniesPicksOne() {
        // The same person and password in two companies; the password login leads to a company
        // picker listing both.
        backend.addStaff(backend.addCompany("一号公司"), "张三", PHONE, "secret1");
        int second = backend.addStaff(backend.addCompany("二号公司"), "张三", PHONE, "secret1");
        click(R.id.tv_change_type);
        type(R.id.ed_phone, PHONE);
        type(R.id.ed_vcode, "secret1");
        click(R.id.btn_login);
        waitUntil("company page", () -> activityStarted());
        assertTrue(next() instanceof SelectCompanyActivity);
        RecyclerView list = ((FamiliarRefreshRecyclerView) screen.findViewById(R.id.recyclerView)).getFamiliarRecyclerView();
        waitUntil("companies", () -> list.getChildCount() == 2);
        // The second row's strings are only the second company's name, and picking it logs in as
        // that company's staff id.
        assertEquals("[二号公司]", texts(list.getChildAt(1)).toString());
        list.getChildAt(1).performClick();
        loggedInAs(second);
        assertNotEquals(null, storage().getUserInfoStorage().getInfo().get().getData().getCompany());
    }
}
