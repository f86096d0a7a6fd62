/*
 * Robolectric tests cover the home screen that appears after sign-in, using the fake backend. The
 * before method seeds only a company and its manager, so each test adds the stores, rooms, shares
 * or alerts it needs. The home helper signs in and waits until the store list has finished
 * refreshing and shows either store cards or the empty view. The tests then check store and room
 * display, paging, the empty state, the room tile actions and the drawer menus for a manager and
 * for a guest. They also cover the camera photo upload, the near-unlock switch and the alarm dot,
 * comparing the screen with the backend and the app's local storage.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.jpush.android.api.JPushInterface;

import com.quick.common.service.NearUnlockService;
import com.quick.common.service.OpenCloseLockService;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.modules.main.ui.AlarmActivity;
import com.quick.modules.main.ui.MainActivity;
import com.quick.modules.shareLock.ui.ShareLockActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppHost {

    private static final String PHONE = "13800138000";
    /**
     * These ids are kept so that tests can add stores to the company and read the manager's
     * account fields in the backend.
     */
    private int company;
    private int manager;

    @Before
    public void company() {
        company = backend.addCompany("一号公司");
        manager = backend.addManager(company, "张三", PHONE, "secret1");
    }

    private MainActivity home(String phone, boolean guest) {
        Activity activity = signIn(phone, "secret1", guest);
        assertTrue(activity instanceof MainActivity);
        // The list must be done refreshing and must show either rows or the empty view, so that
        // callers can read either state.
        waitUntil("home list", () -> !refreshView().isRefreshing() && screen.findViewById(R.id.recyclerView) != null
                && (stores().getChildCount() > 0 || screen.findViewById(R.id.lin_empty_view).getVisibility() == View.VISIBLE));
        return (MainActivity) activity;
    }

    private FamiliarRefreshRecyclerView refreshView() {
        return screen.findViewById(R.id.recyclerView);
    }

    private RecyclerView stores() {
        return list();
    }

    private RecyclerView rooms(int store) {
        // This returns the inner room list of the store card at the given position.
        return stores().getChildAt(store).findViewById(R.id.recyclerView);
    }

    @Test
    public void homeListsTheStoresAndKeepsTheRoomsForNearUnlock() {
        int east = backend.addPlace(company, "东门店");
        backend.addRoom(east, "101", backend.addLock("L101"));
        int west = backend.addPlace(company, "西门店");
        for (String room : new String[]{"201", "202", "203", "204"}) {
            backend.addRoom(west, room, backend.addLock("L" + room));
        }
        // A store without rooms is not listed, so only two cards appear.
        backend.addPlace(company, "空门店");
        home(PHONE, false);
        assertEquals(2, stores().getChildCount());
        assertEquals("东门店", texts(stores().getChildAt(0)).get(0));
        // The folded card shows three of the four rooms, and the visible arrow marks that there
        // are more.
        assertEquals("[201, 202, 203]", texts(rooms(1)).toString());
        assertEquals(View.VISIBLE, stores().getChildAt(1).findViewById(R.id.iv_arrow).getVisibility());
        // Local storage keeps the full room list for near unlock, so the second store there holds
        // all four rooms, including the one hidden on screen.
        waitUntil("room list kept", () -> MyApplication.getApplication().getDbStorage().getRoomStorage().getRoomList().isPresent());
        GroupEntity kept = (GroupEntity) MyApplication.getApplication().getDbStorage().getRoomStorage().getRoomList().get();
        assertEquals(4, kept.getData().get(1).getRooms().size());
    }

    @Test
    public void storeListAsksAgainForAPageThatFailed() {
        for (int n = 1; n <= 21; n++) {
            // Each store gets a room because stores without rooms are left off the home list; 21
            // stores give a first page of 20 and a second page of 1.
            backend.addRoom(backend.addPlace(company, "门店" + n), "房" + n, backend.addLock("L" + n));
        }
        home(PHONE, false);
        waitUntil("first page", () -> stores().getAdapter().getItemCount() == 20);
        // The failing path includes the manager's id, which is the path of the manager's store
        // list.
        scrollToEndThroughAnOutage(stores(), "stores/staff/" + manager + "/place");
        waitUntil("second page", () -> stores().getAdapter().getItemCount() == 21);
    }

    @Test
    public void companyWithoutRoomsOffersToAddOne() {
        home(PHONE, false);
        assertEquals("还没有房间", ((android.widget.TextView) screen.findViewById(R.id.tv_empty)).getText().toString());
        click(R.id.iv_add_room);
        waitUntil("store management", this::activityStarted);
        assertTrue(next() instanceof com.quick.modules.doorLock.ui.SelectStoreActivity);
    }

    @Test
    public void roomTileOpensSharesAndSetsTheLock() {
        int room = backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101"));
        home(PHONE, false);
        rooms(0).getChildAt(0).performClick();
        // Tapping the tile reveals its action row; the three taps below all use views of that same
        // tile.
        waitUntil("room actions", () -> rooms(0).getChildAt(0).findViewById(R.id.lin_action).getVisibility() == View.VISIBLE);

        rooms(0).getChildAt(0).findViewById(R.id.lin_open).performClick();
        // Opening goes through OpenCloseLockService, and the last service intent must be that
        // service, carrying the room id as a string extra.
        waitUntil("lock service", () -> servicesRun.stream().anyMatch(i -> i.getComponent().getClassName().equals(OpenCloseLockService.class.getName())));
        Intent open = servicesRun.get(servicesRun.size() - 1);
        assertEquals(OpenCloseLockService.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(room), open.getStringExtra("com.linknow.service.extra.ID"));

        rooms(0).getChildAt(0).findViewById(R.id.lin_share).performClick();
        waitUntil("share list", this::activityStarted);
        assertEquals(ShareLockActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        rooms(0).getChildAt(0).findViewById(R.id.iv_lock).performClick();
        waitUntil("lock menu", () -> lockMenu() != null);
        lockMenu().getDialog().findViewById(R.id.tv_lock).performClick();
        // Choosing the lock option from the lockTips dialog sets the lock's mode and reports
        // success by toast.
        waitUntil("lock mode set", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private DialogFragment lockMenu() {
        DialogFragment d = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("lockTips");
        // This returns null unless the fragment exists and its dialog is showing, so a wait on it
        // covers both the fragment being added and the dialog being shown.
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    @Test
    public void drawerShowsTheUserAndTheMenusTheyMayUse() {
        home(PHONE, false);
        click(R.id.lin_open_drawer);
        View drawer = screen.findViewById(R.id.drawer_content);
        assertTrue(texts(drawer).containsAll(java.util.Arrays.asList("张三", "管理员", "一号公司")));
        RecyclerView menu = screen.findViewById(R.id.menu_recyclerView);
        // The full manager menu appears in this order, so index 4 is the open-history entry tapped
        // below.
        assertEquals("[门店管理, 告警信息, 数据统计, 指纹管理, 开锁记录, 设置, 员工管理]", texts(menu).toString());
        menu.getChildAt(4).performClick();
        waitUntil("history screen", this::activityStarted);
    }

    @Test
    public void visitorSeesOnlyItsOwnMenuAndTheRoomsSharedWithIt() {
        backend.addGuest("13900139000", "secret1");
        // Only the room shared with the guest's phone is listed; the room in the second store
        // stays hidden.
        backend.addShare(backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101")), "13900139000");
        backend.addRoom(backend.addPlace(company, "西门店"), "201", backend.addLock("L201"));
        home("13900139000", true);
        waitUntil("the shared room", () -> stores().getChildCount() == 1);
        assertEquals("[101]", texts(rooms(0)).toString());
        // The guest's menu has a single entry, and its role label is checked the same way.
        assertEquals("[设置]", texts(screen.findViewById(R.id.menu_recyclerView)).toString());
        assertEquals("[访客]", "[" + ((android.widget.TextView) screen.findViewById(R.id.tv_role)).getText() + "]");
    }

    @Test
    public void photoFromTheCameraBecomesTheUsersPhoto() throws Exception {
        home(PHONE, false);
        click(R.id.iv_header);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A small PNG is written to the path the camera helper chose. The result then carries no
        // data, because with EXTRA_OUTPUT the camera writes to that file and returns no image.
        File shot = new File(com.quick.common.camera.CameraUtil.getInstance(screen).getChoicePicturePath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("photo stored", () -> backend.account(manager, "photo") != null);
        // The stored photo must also reach the session copy in local storage, so the two values
        // are compared.
        waitUntil("photo in the session", () -> backend.account(manager, "photo").equals(
                MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().get().getData().getPhoto()));
    }

    @Test
    public void nearUnlockSwitchFollowsTheBackend() {
        home(PHONE, false);
        click(R.id.switchBtn);
        // The first click must set the backend field to ON and leave the switch opened.
        waitUntil("switch on", () -> "ON".equals(backend.account(manager, "nearby_switch"))
                && ((ch.ielse.view.SwitchView) screen.findViewById(R.id.switchBtn)).isOpened());
        click(R.id.switchBtn);
        waitUntil("switch off", () -> "OFF".equals(MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().get().getData().getNearby_switch()));
        // Switching off also sets NearUnlockService's static stop flag.
        assertTrue(NearUnlockService.sShouldStopService);
        assertFalse(((ch.ielse.view.SwitchView) screen.findViewById(R.id.switchBtn)).isOpened());
    }

    @Test
    public void unreadAlarmShowsTheDotAndPushIsRegistered() {
        // An alert on the room gives the manager an unread alarm for the dot.
        backend.addAlert(backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101")), "门未关好");
        home(PHONE, false);
        waitUntil("alarm dot", () -> screen.findViewById(R.id.v_alarm_tips).getVisibility() == View.VISIBLE);
        // The backend must hold the same registration id that the push SDK reports for this app.
        assertEquals(JPushInterface.getRegistrationID(app()), backend.account(manager, "jpush_registration_id"));
        click(R.id.lin_alarm);
        waitUntil("alarm screen", this::activityStarted);
        assertTrue(next() instanceof AlarmActivity);
    }
}
