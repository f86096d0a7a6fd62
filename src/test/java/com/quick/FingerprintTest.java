/*
 * Robolectric tests cover fingerprint management on a fake backend and stub locks. Each test
 * starts from one company with a manager, one staff member and a single room 101 whose lock is
 * L101. The tests sign in as the manager and open the fingerprint menu. roomAction unfolds that
 * room's tile and taps one of its two actions. One action leads to person selection and enrolment
 * on the stub lock. The other leads to the room's per-person fingerprint list, where deletion
 * runs. History paging and person search use the same seeded data.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quick.modules.fingerInput.ui.FingerHistoryActivity;
import com.quick.modules.fingerInput.ui.FingerInputManageActivity;
import com.quick.modules.fingerInput.ui.RoomDetailActivity;
import com.quick.modules.fingerInput.ui.SelectPersonActivity;
import com.quick.modules.fingerInput.ui.StartInputActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import stub.lock.Lock;

public class FingerprintTest extends AppHost {

    private static final String PHONE = "13800138000";
    /**
     * This is the staff member's id, used as the owner of seeded fingerprints and compared with
     * the id saved after enrolment.
     */
    private int staff;
    private int room;

    @Before
    public void company() {
        int company = backend.addCompany("一号公司");
        backend.addManager(company, "张三", PHONE, "secret1");
        staff = backend.addStaff(company, "李四", "13900139000", "secret1");
        // This room id is the key under which the backend's fingerprint lists are read.
        room = backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101"));
    }

    private void openFingerRooms() {
        assertTrue(openMenu("指纹管理") instanceof FingerInputManageActivity);
    }

    /** Unfolds the first store's first room and taps one of its two actions. */
    private void roomAction(int action) {
        // Waiting for a room tile inside the first store ensures the nested list is bound before
        // the tile is read.
        waitUntil("rooms", () -> list().getChildCount() > 0
                && ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() > 0);
        View tile = ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0);
        tile.performClick();
        // Tapping the tile unfolds it, and the frames give its action views time to appear before
        // one of them is tapped.
        frames(600);
        tile.findViewById(action).performClick();
    }

    @Test
    public void staffFingerprintIsEnrolledOnTheRoomsLock() {
        Lock lock = Lock.install(app(), backend, "L101");
        signIn(PHONE, "secret1", false);
        openFingerRooms();
        roomAction(R.id.lin_share);
        waitUntil("people", this::activityStarted);
        assertTrue(next() instanceof SelectPersonActivity);
        waitUntil("staff listed", () -> list().getChildCount() == 2);
        // The list shows the manager and the staff member; the staff row is picked by its text
        // because the order is not fixed.
        for (int i = 0; i < 2; i++) {
            if (texts(list().getChildAt(i)).contains("李四")) {
                frames(600);
                list().getChildAt(i).findViewById(R.id.ll_item).performClick();
            }
        }
        waitUntil("enrolment", this::activityStarted);
        assertTrue(next() instanceof StartInputActivity);
        // Finger presses start only once the stub lock reports that it is enrolling.
        waitUntil("reader ready", lock::isEnrolling);
        // Three presses of finger 0, each followed by frames, complete one enrolment.
        for (int press = 0; press < 3; press++) {
            lock.placeFinger(0);
            frames(300);
        }
        waitUntil("enrolled", () -> "录入指纹成功".equals(((TextView) screen.findViewById(R.id.tv_titile)).getText().toString()));
        // The backend records fingerprint id 1 for the room, and the lock stores it under the same
        // key.
        assertEquals("[1]", backend.fingerprints(room).toString());
        assertTrue(lock.fingerprints.containsKey(1));
        // The default of -1 makes a missing preference fail, since it can never equal a real staff
        // id.
        assertEquals(staff, (int) (Integer) MyApplication.getApplication().getSharedPreferences("app_preferences", 0).getInt("finger_staff_id", -1));
    }

    @Test
    public void roomsFingerprintsAreDeletedFromTheLockAndTheServer() {
        Lock lock = Lock.install(app(), backend, "L101");
        // Fingerprint 3 is seeded both on the lock and in the backend, so the room's list shows
        // the staff member with one fingerprint.
        lock.fingerprints.put(3, staff);
        backend.addFingerprint(room, staff, 3);
        signIn(PHONE, "secret1", false);
        openFingerRooms();
        roomAction(R.id.lin_open);
        waitUntil("room page", this::activityStarted);
        assertTrue(next() instanceof RoomDetailActivity);
        waitUntil("staff with fingerprints", () -> list().getChildCount() == 1);
        assertTrue(texts(list().getChildAt(0)).containsAll(Arrays.asList("李四", "1个指纹")));
        frames(600);
        list().getChildAt(0).findViewById(R.id.ll_item).performClick();
        waitUntil("confirm", () -> dialog() != null);
        dialog().findViewById(R.id.btn_positive).performClick();
        // Deletion counts only when the backend's list and the on-screen list are both empty; the
        // lock's map is checked after that.
        waitUntil("deleted", () -> backend.fingerprints(room).isEmpty() && list().getChildCount() == 0);
        assertTrue(lock.fingerprints.isEmpty());
    }

    @Test
    public void historyListsAddsAndDeletesPageByPage() {
        // The 25 entries give a first page of 20 and a second page of 5.
        for (int n = 1; n <= 25; n++) {
            backend.addFingerprint(room, staff, n);
        }
        signIn(PHONE, "secret1", false);
        openFingerRooms();
        click(R.id.iv_action);
        waitUntil("history", this::activityStarted);
        assertTrue(next() instanceof FingerHistoryActivity);
        waitUntil("first page", () -> list().getAdapter().getItemCount() == 20);
        assertTrue(texts(list().getChildAt(0)).containsAll(Arrays.asList("东门店", "101", "新增")));
        scrollToEndThroughAnOutage(list(), "stores/fingerprint/history");
        waitUntil("second page", () -> list().getAdapter().getItemCount() == 25);
    }

    @Test
    public void personSearchNarrowsTheStaffList() {
        signIn(PHONE, "secret1", false);
        openFingerRooms();
        roomAction(R.id.lin_share);
        waitUntil("people", this::activityStarted);
        next();
        click(R.id.iv_action);
        waitUntil("search page", this::activityStarted);
        next();
        // 600 ms of wall-clock time must pass before typing, so that the search box's first
        // debounce is over and the typed text triggers a search.
        long typing = System.currentTimeMillis() + 600;
        waitUntil("the search box's first debounce", () -> System.currentTimeMillis() > typing);
        // The text 1390 matches only the staff member's phone, so a single row remains.
        type(R.id.et_search, "1390");
        waitUntil("one match", () -> list().getChildCount() == 1 && texts(list().getChildAt(0)).contains("李四"));
    }
}
