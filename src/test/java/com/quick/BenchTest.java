/*
 * Robolectric tests drive the developer bench screen against the fake backend and a stub lock
 * installed on the device. Before each test, benchLock registers a company, a manager, a store, a
 * room and a lock with an empty number. The bench helper then signs in and starts the bench
 * activity directly. The tests check that opening and closing reach the stub lock while the
 * fingerprint buttons stay silent. They also check that both routing pages show the extras they
 * receive and return a result, and that both update dialogs start a download that fails when the
 * HTTPS proxy points at a closed port.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.quick.modules.welecom.WelcomeProductActivity;
import com.quick.modules.welecom.WelcomeStageActivity;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.lock.Lock;

/** The lock test bench and the two routing pages it opens. */
public class BenchTest extends AppHost {

    private static final String PHONE = "13800138000";
    private Lock lock;

    @Before
    public void benchLock() {
        int company = backend.addCompany("一号公司");
        backend.addManager(company, "张三", PHONE, "secret1");
        // The bench names no lock number, so the backend knows its lock under an empty one.
        backend.addRoom(backend.addPlace(company, "东门店"), "测试间", backend.addLock(""));
        // The lock is kept in a field so that each test can read its opened and enrolling state
        // after tapping the bench buttons.
        lock = Lock.install(app(), "AA:BB:DD:61:12:88", null, "IFcvUjZLP0cwUEFYEWMtKw==", "MDAwMDAw");
    }

    /** Signs in, then starts the bench by its class, as a developer does. */
    private Activity bench() {
        // The manager from benchLock signs in; false is the guest flag, which HomeTest passes
        // through the same call for a visitor.
        signIn(PHONE, "secret1", false);
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context and not from an activity.
        app().startActivity(new Intent(app(), TestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity bench = next();
        assertTrue(bench instanceof TestActivity);
        return bench;
    }

    private void toast(String text) {
        // The wait polls until a toast with exactly this text has been shown, because that toast
        // follows the lock's reply and not the click itself.
        waitUntil(text, () -> ShadowToast.showedToast(text));
    }

    @Test
    public void benchOpensAndClosesTheLockWhileItsFingerprintButtonsNeedALink() {
        bench();
        click(R.id.bt_open);
        toast("开锁成功");
        assertTrue(lock.isOpened());
        click(R.id.bt_close);
        toast("关锁成功");
        assertFalse(lock.isOpened());
        // The open and close links are closed again; the fingerprint buttons use a link that
        // nothing on the bench makes, so the lock hears nothing of them.
        int shown = ShadowToast.shownToastCount();
        click(R.id.bt_add);
        click(R.id.bt_delete);
        // The lambda returns true after a single call of runStartedServices, so this step only
        // gives any service the buttons started one chance to run before the lock is checked.
        waitUntil("services run", () -> {
            runStartedServices();
            return true;
        });
        assertFalse(lock.isEnrolling());
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void routingPagesShowTheirExtrasAndReturnTheirResult() {
        Activity bench = bench();
        click(R.id.bt_product);
        waitUntil("product page", this::activityStarted);
        assertTrue(next() instanceof WelcomeProductActivity);
        String text = ((TextView) screen.findViewById(R.id.text)).getText().toString();
        // Each entry is one extra as the product page prints it, including the toString of the
        // serializable, parcelable and plain objects, a list and a map. Passing the whole text as
        // the message shows the page's content when an entry is missing.
        for (String shown : Arrays.asList("name=老王", "age=18", "girl=true", "url=https://a.b.c", "ser=TestSerializable{name='Titanic', id=555}",
                "pac=TestParcelable{name='jack', id=666}", "obj=TestObj{name='Rose', id=777}", "objList=[TestObj{name='Rose', id=777}]",
                "map={testMap=[TestObj{name='Rose', id=777}]}")) {
            assertTrue(text, text.contains(shown));
        }
        back();
        click(R.id.bt_stage);
        waitUntil("stage page", this::activityStarted);
        assertTrue(next() instanceof WelcomeStageActivity);
        // The stage page's button sends its result back. Once the bench is on screen again, the
        // bench reports that result as the latest toast.
        click(R.id.test);
        returnTo(bench);
        assertEquals("result101", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogsStartADownloadThatFailsOffline() throws Exception {
        int closed;
        // Binding to port 0 lets the system pick a free port, and closing the socket at once
        // leaves a port that nothing listens on, so connections through the proxy are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Offline: the way out goes through a proxy on this machine that is not there.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closed));
        try {
            bench();
            click(R.id.bt_version_force_update);
            AlertDialog force = (AlertDialog) ShadowDialog.getLatestDialog();
            // The forced update dialog must not be cancelable, unlike the ordinary update dialog
            // that is used second.
            assertFalse(shadowOf(force).isCancelable());
            force.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each failed download logs one entry under the AppUpdate tag, so counts of 1 and then
            // 2 tell the two attempts apart.
            waitUntil("download error", () -> ShadowLog.getLogsForTag("AppUpdate").size() == 1);
            click(R.id.bt_version_update);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("second download error", () -> ShadowLog.getLogsForTag("AppUpdate").size() == 2);
            assertTrue(ShadowLog.getLogsForTag("AppUpdate").get(1).msg.contains("appupdate.apk failed"));
        } finally {
            // The proxy properties are cleared in finally so that the dead proxy never leaks into
            // later tests running in the same JVM.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
