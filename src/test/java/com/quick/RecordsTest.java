/*
 * Checks the record screens against backend data. Alerts and unlock records are added to the
 * backend before sign-in, then the alarm list, the unlock history, a tapped push notification and
 * the agreement web page are opened. Each test asserts their contents, intent flags and effects on
 * the backend. Setup makes one company with one manager and one room with a lock. Each test signs
 * in itself, except the agreement test, which does not sign in at all.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.quick.common.web.WebViewActivity;
import com.quick.modules.login.ui.SplashActivity;
import com.quick.modules.main.ui.AlarmActivity;
import com.quick.modules.main.ui.LockHistoryActivity;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.push.Push;

/** Alarms, the unlock history, the push receiver and the web page. */
public class RecordsTest extends AppHost {

    private static final String PHONE = "13800138000";
    private int company;
    private int manager;
    private int room;

    @Before
    public void company() {
        company = backend.addCompany("一号公司");
        manager = backend.addManager(company, "张三", PHONE, "secret1");
        room = backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101"));
    }

    @Test
    public void alarmsAreListedThenReadAndTheirPushCanBeTurnedOff() {
        // Two alerts for the room: the list shows the later one first, and the second row hides
        // its date header because both fall on the same day.
        backend.addAlert(room, "门未关好");
        backend.addAlert(room, "门锁告警（代码 3）");
        signIn(PHONE, "secret1", false);
        // The dot on the home screen marks unread alarms; it must be gone once the alarm list has
        // been opened and left.
        waitUntil("alarm dot", () -> screen.findViewById(R.id.v_alarm_tips).getVisibility() == View.VISIBLE);
        click(R.id.lin_alarm);
        waitUntil("alarm screen", this::activityStarted);
        assertTrue(next() instanceof AlarmActivity);
        waitUntil("alarms", () -> list().getChildCount() == 2);
        assertTrue(texts(list().getChildAt(0)).containsAll(Arrays.asList("东门店", "门锁告警（代码 3）", "101")));
        assertEquals(View.GONE, list().getChildAt(1).findViewById(R.id.tv_header_date).getVisibility());

        // Turning the switch off must show the closed toast and set receive_switch to false on the
        // manager's backend account.
        click(R.id.switchBtn);
        waitUntil("push off", () -> "已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, backend.account(manager, "receive_switch"));

        back();
        waitUntil("dot cleared", () -> screen.findViewById(R.id.v_alarm_tips).getVisibility() == View.GONE);
    }

    @Test
    public void unlockHistoryShowsEachKindByDayNewestFirst() {
        int visitor = backend.addGuest("13600136000", "secret1");
        // Times count from today's midnight: the fingerprint unlock one hour before, so on the
        // previous day, the nearby unlock at 00:01, and a use from 00:03 to 00:04.
        long today = new DateTime().withTimeAtStartOfDay().getMillis();
        backend.recordUnlock(room, "FINGERPRINT", visitor, today - 3600000);
        backend.recordUnlock(room, "BLUETOOTH_NEARBY", manager, today + 60000);
        backend.recordUse(room, today + 180000, today + 240000);
        signIn(PHONE, "secret1", false);
        assertTrue(openMenu("开锁记录") instanceof LockHistoryActivity);
        waitUntil("history", () -> list().getChildCount() == 4);
        // Newest first, the use gives two rows, a close and an app unlock, followed by the nearby
        // unlock and then the fingerprint unlock, which shows the guest label rather than a name.
        String[][] rows = {{"关锁", "东门店", "101"}, {"APP开锁"}, {"靠一靠开锁", "张三"}, {"指纹开锁", "临时访客"}};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(texts(list().getChildAt(i)).toString(), texts(list().getChildAt(i)).containsAll(Arrays.asList(rows[i])));
        }
        // The third row shares its day with the row above and hides the date header; the fourth
        // starts the previous day and shows it.
        assertEquals(View.GONE, list().getChildAt(2).findViewById(R.id.tv_header_date).getVisibility());
        assertEquals(View.VISIBLE, list().getChildAt(3).findViewById(R.id.tv_header_date).getVisibility());
    }

    /** The user taps the newest notification in the shade. */
    private void tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content intent is sent as a tap would send it, and frames are
        // run so the activity it starts is recorded.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        frames(100);
    }

    @Test
    public void tappedNotificationOpensAlarmsOrTheSplashWithoutASession() throws Exception {
        signIn(PHONE, "secret1", false);
        // While signed in, the notification must open the alarm list in a new task; after logout,
        // one with an empty payload must lead to the splash screen with no user info stored.
        Push.notify(app(), "门锁告警", "门未关好", "{\"room\":\"101\"}");
        tapNotification();
        assertTrue(activityStarted());
        Intent opened = shadowOf(app()).peekNextStartedActivity();
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(next() instanceof AlarmActivity);

        MyApplication.getApplication().logout();
        Push.notify(app(), "门锁告警", "门未关好", "");
        tapNotification();
        assertTrue(next() instanceof SplashActivity);
        assertFalse(MyApplication.getApplication().getDbStorage().getUserInfoStorage().hasUserInfo());
    }

    @Test
    public void agreementPageOpensFromTheLoginScreenAndBackClosesIt() {
        // The agreement flag is set before launch, and launch must reach the login screen; next()
        // takes that screen so the click goes to it.
        com.quick.util.PreferencesUtil.putBoolean(app(), "user_is_agree", true);
        launch();
        waitUntil("login screen", this::activityStarted);
        next();
        click(R.id.tv_user_agreement);
        waitUntil("web page", this::activityStarted);
        Activity page = next();
        assertTrue(page instanceof WebViewActivity);
        // The page must load a URL ending in the agreement path, never allow mixed content, show
        // its title and finish on back.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wvInfo)).getLastLoadedUrl().endsWith("/pages/user-agreement.html"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.wvInfo)).getSettings().getMixedContentMode());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        click(R.id.lin_back);
        assertTrue(page.isFinishing());
    }
}
