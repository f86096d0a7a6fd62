/*
 * Robolectric tests cover store management and per-room lock settings against the fake backend.
 * storeManagement seeds one company with a manager, one store and rooms 101 to 103, each with its
 * own lock. It then signs in, opens the first drawer entry and waits until the store list shows
 * one store card holding three room tiles. The helpers reach into that single card: stores returns
 * its outer list, tiles an inner list of the first card, names that list's texts, and roomDetail
 * installs a stub lock for L101 and opens that room's detail page. Other tests navigate straight
 * to a page by router path with hand-built extras. Each test checks the screen, the backend's
 * stored values or the stub lock's recorded state.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.client.android.Intents;
import com.quick.common.router.RouterManager;
import com.quick.model.api_request_bean.WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean;
import com.quick.common.widget.qrcode.CustomScannerActivity;
import com.quick.modules.doorLock.ui.BindLockActivity;
import com.quick.modules.doorLock.ui.RoomInfoActivity;
import com.quick.modules.doorLock.ui.SelectStoreActivity;

import org.junit.Before;
import org.junit.Test;

import stub.lock.Lock;

public class DoorLockTest extends AppHost {

    private static final String PHONE = "13800138000";
    /**
     * This is the store's id, which the binding test uses to read back the store's room names.
     */
    private int place;

    @Before
    public void storeManagement() {
        int company = backend.addCompany("一号公司");
        backend.addManager(company, "张三", PHONE, "secret1");
        place = backend.addPlace(company, "东门店");
        for (String room : new String[]{"101", "102", "103"}) {
            backend.addRoom(place, room, backend.addLock("L" + room));
        }
        signIn(PHONE, "secret1", false);
        click(R.id.lin_open_drawer);
        ((RecyclerView) screen.findViewById(R.id.menu_recyclerView)).getChildAt(0).performClick();
        waitUntil("store management", this::activityStarted);
        assertTrue(next() instanceof SelectStoreActivity);
        // Waiting for the three tiles as well as the one card ensures the card's rooms are bound,
        // which every helper below relies on.
        waitUntil("stores", () -> stores().getChildCount() == 1 && tiles(R.id.recyclerView).getChildCount() == 3);
    }

    private RecyclerView stores() {
        return ((FamiliarRefreshRecyclerView) screen.findViewById(R.id.recyclerView)).getFamiliarRecyclerView();
    }

    private RecyclerView tiles(int list) {
        // This always reads the first store card, so these helpers assume the single store seeded
        // in storeManagement.
        return stores().getChildAt(0).findViewById(list);
    }

    private String names(int list) {
        return texts(tiles(list)).toString();
    }

    @Test
    public void storeCardKeepsAllItsRoomsAcrossRedraws() {
        // The folded card shows only two rooms, each tile giving its number followed by its closed
        // state; the third room is held back for the unfold list.
        assertEquals("[101, 关, 102, 关]", names(R.id.recyclerView));
        // Two rounds of notifyDataSetChanged and drawing rebind the card; the same assertion
        // afterwards proves that rebinding neither drops nor duplicates a room.
        for (int redraw = 0; redraw < 2; redraw++) {
            stores().getAdapter().notifyDataSetChanged();
            frames(100);
        }
        assertEquals("[101, 关, 102, 关]", names(R.id.recyclerView));
        // The arrow unfolds the card, and the remaining room 103 then appears in the separate
        // unfold list.
        stores().getChildAt(0).findViewById(R.id.iv_arrow).performClick();
        frames(600);
        assertEquals("[103, 关]", names(R.id.unfoldRecyclerView));
    }

    @Test
    public void scannedLockIsBoundToANewRoomWhoseDetailOpens() {
        // L900 is a lock number that no room owns yet; its stub is installed so that the bind page
        // can check it.
        String number = backend.addLock("L900");
        Lock lock = Lock.install(app(), backend, number);
        // Child 0 of the tile list starts the scanner for a result, whereas roomDetail uses child
        // 1 for room 101, so the room tiles start at index 1.
        tiles(R.id.recyclerView).getChildAt(0).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The scan is answered by handing the pending for-result intent a result that carries the
        // lock number, as the scanner activity would.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, number));
        waitUntil("bind page", this::activityStarted);
        assertTrue(next() instanceof BindLockActivity);
        waitUntil("lock checked", () -> number.equals(((TextView) screen.findViewById(R.id.tv_id)).getText().toString()));
        // The add button is still disabled at this point, before a room name has been set through
        // the setName dialog.
        assertFalse(screen.findViewById(R.id.btn_add_lock).isEnabled());

        click(R.id.tv_room_name);
        DialogFragment nameDialog = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("setName");
        ((TextView) nameDialog.getDialog().findViewById(R.id.ed_text)).setText("财务室");
        nameDialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        frames(600);
        // With a name entered, adding binds the lock; the backend then lists the new room under
        // this store and the stub lock is left in mode 0.
        click(R.id.btn_add_lock);
        waitUntil("room detail", this::activityStarted);
        assertTrue(next() instanceof RoomInfoActivity);
        assertTrue(backend.roomNames(place).contains("财务室"));
        assertEquals(0, lock.mode);
        waitUntil("detail shown", () -> texts(screen.getWindow().getDecorView()).contains(number));
    }

    /** Opens the detail of the store's first room (101). */
    private Lock roomDetail() {
        // The lock is installed before the tile is tapped, so the detail page can reach it as soon
        // as it opens.
        Lock lock = Lock.install(app(), backend, "L101");
        tiles(R.id.recyclerView).getChildAt(1).performClick();
        waitUntil("room detail", this::activityStarted);
        assertTrue(next() instanceof RoomInfoActivity);
        // Waiting for L101 in the window's text ensures the detail page has loaded before callers
        // tap its rows.
        waitUntil("detail shown", () -> texts(screen.getWindow().getDecorView()).contains("L101"));
        return lock;
    }

    @Test
    public void roomDetailRenamesAndSwitchesCommonUse() {
        roomDetail();
        int room = (Integer) backend.roomId("L101");
        click(R.id.tv_door_name);
        waitUntil("name dialog", () -> dialog("updateName") != null);
        ((TextView) dialog("updateName").getDialog().findViewById(R.id.ed_text)).setText("会议室");
        dialog("updateName").getDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil("renamed", () -> "会议室".equals(backend.room(room, "name")));
        // The current flag is read first, so that the wait below accepts a change in either
        // direction.
        boolean common = (Boolean) backend.room(room, "common_use");
        click(R.id.switchBtn);
        waitUntil("common use switched", () -> !backend.room(room, "common_use").equals(common));
    }

    @Test
    public void logSyncOffersTheLogPages() {
        Lock lock = roomDetail();
        // Closing the door on the stub lock leaves an entry to sync; the zero pending count below
        // shows the sync took it.
        lock.shutDoor();
        click(R.id.rel_sync_log);
        // When the sync finishes, a dialog offers the log pages; its positive button opens the
        // lock history page.
        waitUntil("sync done", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("查看开锁日志"));
        assertEquals(0, lock.pendingLogs());
        dialog().findViewById(R.id.btn_positive).performClick();
        waitUntil("history page", this::activityStarted);
        assertEquals(com.quick.modules.main.ui.LockHistoryActivity.class.getName(), next().getClass().getName());
    }

    /** Asks to delete the room on its detail page and confirms, up to the question whether to clear the lock. */
    private void deleteUpToTheClearQuestion() {
        click(R.id.tv_delete);
        waitUntil("confirm", () -> dialog("delete") != null);
        DialogFragment first = dialog("delete");
        first.getView().findViewById(R.id.btn_confirm).performClick();
        // The clear question reuses the delete tag, so it is told apart from the first dialog by
        // identity.
        waitUntil("clear-the-lock question", () -> dialog("delete") != null && dialog("delete") != first);
        assertTrue(texts(dialog("delete").getView()).contains("确定删除该房间门锁上的所有指纹？"));
    }

    @Test
    public void deletingTheRoomClearsTheLockFirst() {
        Lock lock = roomDetail();
        int room = (Integer) backend.roomId("L101");
        // The raised alarm leaves entries pending on the lock; a pending count of 0 after the room
        // is gone shows they were read before deletion.
        lock.raiseAlarm(3);
        deleteUpToTheClearQuestion();
        dialog("delete").getView().findViewById(R.id.btn_confirm).performClick();
        // The backend answers null for a deleted room's name, which is how deletion is detected
        // here.
        waitUntil("room deleted", () -> backend.room(room, "name") == null);
        assertEquals(0, lock.pendingLogs());
    }

    @Test
    public void roomIsStillDeletedWhenTheLockCannotBeCleared() {
        Lock lock = roomDetail();
        int room = (Integer) backend.roomId("L101");
        deleteUpToTheClearQuestion();
        // The lock's radio is turned off only after the question appears, so that only the
        // clearing step fails and the earlier steps do not.
        lock.mainRadioOn = false;
        dialog("delete").getView().findViewById(R.id.btn_confirm).performClick();
        waitUntil("room deleted", () -> backend.room(room, "name") == null);
        // The toast reports that the room was deleted while the lock's fingerprints were left in
        // place.
        assertEquals("房门已删除，门锁指纹未清空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeListAsksAgainForAPageThatFailed() {
        int company = backend.staffCompany(PHONE);
        // Adding stores 2 to 22 gives 22 with the seeded one, so the first page holds 20 stores
        // and the second page the last 2.
        for (int n = 2; n <= 22; n++) {
            backend.addPlace(company, "门店" + n);
        }
        ((FamiliarRefreshRecyclerView) screen.findViewById(R.id.recyclerView)).autoRefresh();
        waitUntil("first page", () -> stores().getAdapter().getItemCount() == 20);
        scrollToEndThroughAnOutage(stores(), "stores/place");
        // Reaching 22 items after the outage on the stores/place path shows that the failed second
        // page is requested again.
        waitUntil("second page", () -> stores().getAdapter().getItemCount() == 22);
    }

    @Test
    public void lockModeWaitsForTheRoomsModeBeforeSwitchingOrSending() {
        roomDetail();
        // The request for the room's current mode fails once, so the mode page opens without that
        // mode.
        backend.failNext("stores/counter-lock/room/" + backend.roomId("L101"));
        click(R.id.rel_lock_mode_set);
        waitUntil("lock mode", this::activityStarted);
        next();
        frames(600);
        click(R.id.switchBtn1);
        // Without the room's mode, the switch does not turn on and saving is refused with the
        // incomplete-data toast.
        assertFalse(((ch.ielse.view.SwitchView) screen.findViewById(R.id.switchBtn1)).isOpened());
        click(R.id.btn_ensure);
        assertEquals("请设置完整的数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openRightsSwitchOffAStaffMember() {
        // A second staff member gives the rights list two rows; this member's id is the one
        // expected in the room's denied field.
        int other = backend.addStaff(backend.staffCompany(PHONE), "李四", "13900139000", "secret1");
        roomDetail();
        int room = (Integer) backend.roomId("L101");
        click(R.id.rel_open_set);
        waitUntil("open rights", this::activityStarted);
        next();
        RecyclerView staff = ((FamiliarRefreshRecyclerView) screen.findViewById(R.id.recyclerView)).getFamiliarRecyclerView();
        waitUntil("staff listed", () -> staff.getChildCount() == 2);
        // Row order is not fixed, so the row is chosen by the text it shows.
        View row = staff.getChildAt(texts(staff.getChildAt(0)).contains("李四") ? 0 : 1);
        assertTrue(((ch.ielse.view.SwitchView) row.findViewById(R.id.switchBtn)).isOpened());
        row.findViewById(R.id.switchBtn).performClick();
        waitUntil("right removed", () -> String.valueOf(backend.room(room, "denied")).contains(String.valueOf(other)));
    }

    /** Sets a time of the time page to a whole hour through its wheel dialog. */
    private void pickHour(int row, int hour) {
        click(row);
        // Only wheel1 is turned, so the remaining wheels keep their position and the time set is a
        // whole hour.
        turnWheel(dialog("select_time").getDialog().findViewById(R.id.wheel1), hour);
        dialog("select_time").getDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void lockModeScheduleIsWrittenToTheLockThenSaved() {
        Lock lock = roomDetail();
        int room = (Integer) backend.roomId("L101");
        click(R.id.rel_lock_mode_set);
        waitUntil("lock mode", this::activityStarted);
        Activity lockMode = next();
        waitUntil("first period", () -> texts(screen.getWindow().getDecorView()).contains("反锁时段1"));
        click(R.id.switchBtn1);
        click(R.id.rel_week);
        waitUntil("weekday page", this::activityStarted);
        next();
        RecyclerView days = screen.findViewById(R.id.recyclerView);
        // Children 0 and 2 are Monday and Wednesday, which the mode page then shows as one joined
        // weekday label.
        days.getChildAt(0).findViewById(R.id.iv_check).performClick();
        days.getChildAt(2).findViewById(R.id.iv_check).performClick();
        click(R.id.btn_ensure);
        returnTo(lockMode);
        click(R.id.rel_time);
        waitUntil("time page", this::activityStarted);
        next();
        pickHour(R.id.rel_start_time, 8);
        pickHour(R.id.rel_end_time, 18);
        click(R.id.btn_ensure);
        returnTo(lockMode);
        frames(300);
        // Hours 8 and 18 from the wheels are shown as the range 08:00 to 18:00.
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("周一、周三", "08:00至18:00")));
        click(R.id.btn_ensure);
        // Back leaves the progress showing while the schedule goes to the lock.
        android.app.Dialog progress = dialog("progress").getDialog();
        // Pressing back on the progress dialog must leave it showing until the lock and the
        // backend have both answered.
        progress.onBackPressed();
        assertTrue(progress.isShowing());
        waitUntil("schedule saved", () -> backend.schedule(room) != null);
        // Days 1 and 3 each carry the span from minute 480 to minute 1080, since 8 × 60 = 480 and
        // 18 × 60 = 1080.
        assertEquals("[1#1 480-1080, 3#1 480-1080]", lock.weekly.toString());
        assertTrue(String.valueOf(backend.schedule(room)).contains("begin_time=08:00"));
    }

    @Test
    public void weekdaysOfOtherPeriodsShowAsSetAndThisPeriodsStartTicked() {
        // Day 1 is passed as setDays and day 2 as hasDays. Monday then shows the status label
        // instead of a check box, and confirming without a tap returns only day 2.
        ARouter.getInstance().build(RouterManager.Path.PATH_WORK_DAYS).withIntegerArrayList("setDays", new java.util.ArrayList<>(java.util.Arrays.asList(1)))
                .withIntegerArrayList("hasDays", new java.util.ArrayList<>(java.util.Arrays.asList(2))).navigation();
        waitUntil("weekday page", this::activityStarted);
        Activity page = next();
        frames(300);
        View monday = ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(View.VISIBLE, monday.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, monday.findViewById(R.id.iv_check).getVisibility());
        click(R.id.btn_ensure);
        assertEquals(java.util.Arrays.asList(2), shadowOf(page).getResultIntent().getIntegerArrayListExtra("selectDays"));
    }

    /**
     * Each range holds both the clock text and the minutes since midnight; for example, 22:00 is
     * 22 × 60 = 1320 and 06:00 is 360.
     */
    private static ItemListBean range(String begin, int beginMinute, String end, int endMinute) {
        ItemListBean range = new ItemListBean();
        range.setBegin_time(begin);
        range.setBegin_minute(beginMinute);
        range.setEnd_time(end);
        range.setEnd_minute(endMinute);
        return range;
    }

    @Test
    public void timeRangesPastMidnightTakeNoFurtherRange() {
        java.util.ArrayList<ItemListBean> ranges = new java.util.ArrayList<>();
        // This range ends at 06:00, before its start at 22:00, so it runs past midnight.
        ranges.add(range("22:00", 1320, "06:00", 360));
        ARouter.getInstance().build(RouterManager.Path.PATH_LOCK_TIME).withSerializable("data", ranges).navigation();
        waitUntil("time ranges", this::activityStarted);
        next();
        click(R.id.tv_add_time);
        // Once a range reaches the next day, adding another is refused with a toast and the list
        // keeps its single range.
        assertEquals("时间已设置到次日，请另设置反锁时段", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, ranges.size());
        Activity page = screen;
        click(R.id.btn_ensure);
        // Confirming still finishes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void earlyMorningRangeClashesWithARangePastMidnight() {
        java.util.ArrayList<ItemListBean> ranges = new java.util.ArrayList<>();
        // The empty first range is the one the time page edits, while the overnight range sits at
        // index 1.
        ranges.add(new ItemListBean());
        ranges.add(range("22:00", 1320, "06:00", 360));
        ARouter.getInstance().build(RouterManager.Path.PATH_LOCK_TIME).withSerializable("data", ranges).navigation();
        waitUntil("time ranges", this::activityStarted);
        next();
        pickHour(R.id.rel_start_time, 1);
        // 01:00 falls inside 22:00 to 06:00, so the pick is rejected with the clash toast and
        // range 0 keeps a null start.
        assertEquals("与【22:00 - 06:00】时段冲突", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, ranges.get(0).getBegin_time());
    }

    @Test
    public void renamePageRenamesTheRoom() {
        int room = (Integer) backend.roomId("L101");
        // The rename page needs only the room's id from this object; the type and the old name are
        // passed as separate extras.
        com.quick.model.api_service_bean.GroupEntity.Room target = new com.quick.model.api_service_bean.GroupEntity.Room();
        target.setId(room);
        ARouter.getInstance().build(RouterManager.Path.PATH_LOCK_UPDATENAME).withSerializable("room", target).withInt("type", 1)
                .withString("name", "101").navigation();
        waitUntil("rename page", this::activityStarted);
        next();
        type(R.id.edit_name, "前台");
        click(R.id.btn_confirm);
        waitUntil("renamed", () -> "前台".equals(backend.room(room, "name")));
    }
}
