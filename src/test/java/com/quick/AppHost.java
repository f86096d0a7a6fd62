package com.quick;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.FileDownloader;
import com.quick.common.service.NearUnlockService;
import com.quick.util.PreferencesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.backend.Backend;

/**
 * Runs the app as Android would under Robolectric: the application is the manifest's
 * MyApplication, services that the app starts are created and started, and activities that the
 * app starts are launched. Tests and the start command share it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = {ShadowRouteScan.class, ShadowDeviceSleep.class}, instrumentedPackages = "com.alibaba.android.arouter.utils")
public abstract class AppHost {

    protected final Backend backend = Backend.get();
    protected Activity screen;
    /** Every service start the app asked for, in order. */
    protected final List<Intent> servicesRun = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @Before
    public void resetBackend() {
        backend.reset();
        // The device has its external storage mounted and Bluetooth on, and the user granted what the
        // app asks for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Scanning and connecting in the app return early unless the adapter reports that it is
        // enabled.
        shadowOf(((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.CALL_PHONE);
        // ARouter's log shows which path the app asked for when no screen has it yet.
        ARouter.openLog();
    }

    @After
    public void endProcess() throws Exception {
        // The process ends: its screens and services go, and so do the singletons they used.
        for (ActivityController<? extends Activity> controller : launched) {
            // Screens go before services, as they would when the process ends.
            controller.pause().stop().destroy();
        }
        // This unbinds before the download service is destroyed below, so it is not torn down
        // while still bound.
        FileDownloader.getImpl().unBindService();
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        // Both class names must be on the test classpath, or Class.forName throws and the teardown
        // fails.
        setStatic("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
        setStatic("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance", null);
        if (NearUnlockService.sDisposable != null) {
            NearUnlockService.sDisposable.dispose();
        }
        // Statics die with the process on a device, but outlive one test's application here.
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        com.bumptech.glide.Glide.tearDown();
        // Reset to a fixed value so every test starts from the same state.
        setStatic("com.quick.util.Utils", "lastClickTime", -500L);
        setStatic("com.quick.common.camera.CameraUtil", "instance", null);
        setStatic("com.quick.common.service.NearUnlockService", "sShouldStopService", false);
        setStatic("com.quick.common.service.NearUnlockService", "sNearUnlockWorking", false);
        // The maps are emptied in place, not replaced, so holders of the same instance see them
        // empty.
        clearStatic("com.quick.common.service.CommunicationService", "sBleCommunicationManager");
        clearStatic("com.quick.common.service.OpenCloseLockService", "sLockManager");
        // Warehouse.clear is not public, so it is reached by reflection. It is static, hence
        // invoke(null).
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void clearStatic(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the services the app asked for, then the launcher activity. */
    protected Activity launch() {
        // The binding comes first because the app may bind the download service while its services
        // or launcher start.
        bindDownloadService();
        runStartedServices();
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return show(main);
    }

    /** The download library's service, which the app binds to: Android creates it when it is bound. */
    private void bindDownloadService() {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(
                    "com.liulishuo.filedownloader.services.FileDownloadService$SeparateProcessService");
            ServiceController<? extends Service> controller = Robolectric.buildService(cls).create();
            services.put(cls, controller);
            ComponentName component = new ComponentName(app(), cls);
            // After this, bindService for that component gets the binder of the service created
            // above.
            shadowOf(app()).setComponentNameAndServiceForBindService(component,
                    controller.get().onBind(new Intent().setComponent(component)));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app asked for: one instance per service class, made again after it stopped itself. */
    protected void runStartedServices() {
        Intent intent;
        // The loop keeps polling, so services started by another service's onStartCommand are run
        // too.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            servicesRun.add(intent);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> running = services.get(cls);
                // A service that called stopSelf is destroyed and built again, as Android makes a
                // new instance for the next start.
                if (running != null && shadowOf(running.get()).isStoppedBySelf()) {
                    running.destroy();
                    running = null;
                }
                if (running == null) {
                    running = Robolectric.buildService(cls, intent).create();
                    services.put(cls, running);
                }
                // startId counts up across all services in the test, starting at 1.
                running.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Activity show(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the new screen through create, start and resume before any finished
            // screen is destroyed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // As on a device, activities that finished are stopped and destroyed once the next one shows.
            for (ActivityController<? extends Activity> old : new ArrayList<>(launched)) {
                if (old.get().isFinishing()) {
                    old.pause().stop().destroy();
                    launched.remove(old);
                }
            }
            launched.add(controller);
            screen = controller.get();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity the app started last and makes it the screen. */
    protected Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started; the screen is " + screen);
        }
        return show(intent);
    }

    /** The items of the screen's pull-to-refresh list. */
    protected RecyclerView list() {
        return ((FamiliarRefreshRecyclerView) screen.findViewById(R.id.recyclerView)).getFamiliarRecyclerView();
    }

    /** Scrolls a list to its end while the backend fails the next request to that path, then scrolls to the end again, as a user retries. */
    protected void scrollToEndThroughAnOutage(RecyclerView list, String path) {
        backend.failNext(path);
        // 100000 px reaches the end of any list. frames(600) then lets the failed request finish.
        list.scrollBy(0, 100000);
        frames(600);
        // Moving back 100 px first makes the second scroll a new move to the end, not a scroll
        // already at the end.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    /** Opens the home drawer and taps the menu entry of that name; returns the screen it opens. */
    protected Activity openMenu(String name) {
        click(R.id.lin_open_drawer);
        RecyclerView menu = screen.findViewById(R.id.menu_recyclerView);
        // Only rows that are laid out are searched, and every row whose text matches is tapped.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(name)) {
                menu.getChildAt(i).performClick();
            }
        }
        waitUntil(name, this::activityStarted);
        return next();
    }

    /** Whether the app has started an activity that is not showing yet. */
    protected boolean activityStarted() {
        return shadowOf(app()).peekNextStartedActivity() != null;
    }

    /** Sends the app to the background and brings it back, as the home button and the app icon do. */
    protected void backgroundAndReturn() {
        // Only the top screen is paused, stopped and restarted. Screens under it are untouched.
        ActivityController<? extends Activity> top = launched.get(launched.size() - 1);
        top.pause().stop();
        top.restart().start().resume();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (20 s at most). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // The 20 s limit is wall-clock time. Each turn moves the looper clock by 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Services started by what the looper ran are started before the condition is checked
            // again.
            runStartedServices();
            try {
                // This gives background threads, such as the backend stub, real time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever became due on the last turn before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From a first start to the screen after a password login, through the app's own screens. */
    protected Activity signIn(String phone, String password, boolean guest) {
        // With consent already stored, the splash screen goes straight on to login without the
        // agreement dialog.
        PreferencesUtil.putBoolean(app(), "user_is_agree", true);
        launch();
        waitUntil("login screen", this::activityStarted);
        next();
        click(R.id.tv_change_type);
        type(R.id.ed_phone, phone);
        // The password goes into ed_vcode after tv_change_type has switched the login mode.
        type(R.id.ed_vcode, password);
        if (guest) {
            click(R.id.cb_guest);
        }
        click(R.id.btn_login);
        waitUntil("the screen after login", this::activityStarted);
        return next();
    }

    /** Types into a field of the screen, as the keyboard would. */
    protected void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps a view of the screen, a moment after the last tap as a person would, and lets the main looper run what the tap posted. */
    protected void click(int id) {
        // The 500 ms gap keeps taps spaced as a person's would be.
        frames(500);
        View view = screen.findViewById(id);
        // performClick would still run the listener on a disabled view, so the test refuses a tap
        // that a user could not make.
        if (!view.isEnabled()) {
            throw new AssertionError(screen.getResources().getResourceEntryName(id) + " is disabled");
        }
        view.performClick();
        frames(600);
    }

    /** Lets time pass on the main looper, drawing the screen each frame as the display would. */
    protected void frames(int millis) {
        View root = screen.getWindow().getDecorView();
        // createBitmap rejects zero sizes, so each side is at least 1 px before the first layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // 16 ms steps are about 60 frames a second. For example, frames(600) runs 38 steps, which
        // is 608 ms.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The back key: the screen finishes and the one under it shows again. */
    protected void back() {
        // This needs at least two screens in launched, or the get below fails.
        ActivityController<? extends Activity> top = launched.remove(launched.size() - 1);
        top.get().finish();
        top.pause().stop().destroy();
        ActivityController<? extends Activity> under = launched.get(launched.size() - 1);
        under.pause().stop().restart().start().resume();
        screen = under.get();
    }

    /** The screen has finished: its result goes back to the screen that started it, which shows again, and it is destroyed. */
    protected void returnTo(Activity caller) {
        // The screen must have called finish(). Its result code and data go to the caller with the
        // screen's own intent.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        launched.remove(launched.size() - 1).pause().stop().destroy();
        screen = caller;
    }

    /** Whether the app asked ARouter for a path that has no screen yet (ARouter logs the miss). */
    protected static boolean routeRequested(String path) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ARouter writes the missing path in brackets. This needs openLog(), which
            // resetBackend calls.
            if (item.msg != null && item.msg.contains("[" + path + "]")) {
                return true;
            }
        }
        return false;
    }

    /** Drags a wheel picker of a dialog up by some rows, as a finger would. */
    protected static void turnWheel(View wheel, int rows) {
        // One row is 32 sp. At a scaledDensity of 2 that is 64 px, so 3 rows move the finger from
        // y 300 to 108.
        float row = 32 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // There are no move events: the wheel sees a down, then an up 100 ms later.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 - rows * row, 0));
    }

    /** The dialog on top, if one is showing. */
    protected Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked. It counts as null once it has been dismissed.
        return d != null && d.isShowing() ? d : null;
    }

    /** The dialog fragment of the screen with that tag, once it has its view or dialog. */
    protected DialogFragment dialog(String tag) {
        DialogFragment d = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
        // Null until the fragment has a view or dialog, since it is found by its tag before either
        // exists.
        return d != null && (d.getView() != null || d.getDialog() != null) ? d : null;
    }

    /** The text of every visible TextView (buttons and fields included) under a view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Both INVISIBLE and GONE subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().length() > 0 ? tv.getText().toString()
                    : tv.getHint() != null ? "[" + tv.getHint() + "]" : "";
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
