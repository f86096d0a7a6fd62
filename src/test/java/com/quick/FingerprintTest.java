package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.modules.fingerInput.ui.FingerInputManageActivity;
import com.quick.modules.fingerInput.ui.SelectPersonActivity;
import com.quick.modules.fingerInput.ui.StartInputActivity;

import org.junit.Test;

import stub.lock.Lock;

public class FingerprintTest extends AppHost {

    private static final String PHONE = "13800138000";

    private RecyclerView list() {
        return ((FamiliarRefreshRecyclerView) screen.findViewById(R.id.recyclerView)).getFamiliarRecyclerView();
    }

    @Test
    public void staffFingerprintIsEnrolledOnTheRoomsLock() {
        int company = backend.addCompany("一号公司");
        backend.addManager(company, "张三", PHONE, "secret1");
        int staff = backend.addStaff(company, "李四", "13900139000", "secret1");
        int room = backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101"));
        Lock lock = Lock.install(app(), backend, "L101");
        signIn(PHONE, "secret1", false);
        click(R.id.lin_open_drawer);
        ((RecyclerView) screen.findViewById(R.id.menu_recyclerView)).getChildAt(3).performClick();
        waitUntil("fingerprint rooms", this::activityStarted);
        assertTrue(next() instanceof FingerInputManageActivity);
        waitUntil("rooms", () -> list().getChildCount() == 1
                && ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() == 1);
        View tile = ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0);
        tile.performClick();
        frames(600);
        tile.findViewById(R.id.lin_share).performClick();
        waitUntil("people", this::activityStarted);
        assertTrue(next() instanceof SelectPersonActivity);
        waitUntil("staff listed", () -> list().getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (texts(list().getChildAt(i)).contains("李四")) {
                frames(600);
                list().getChildAt(i).findViewById(R.id.ll_item).performClick();
            }
        }
        waitUntil("enrolment", this::activityStarted);
        assertTrue(next() instanceof StartInputActivity);
        waitUntil("reader ready", lock::isEnrolling);
        for (int press = 0; press < 3; press++) {
            lock.placeFinger(0);
            frames(300);
        }
        waitUntil("enrolled", () -> "录入指纹成功".equals(((TextView) screen.findViewById(R.id.tv_titile)).getText().toString()));
        assertEquals("[1]", backend.fingerprints(room).toString());
        assertTrue(lock.fingerprints.containsKey(1));
        assertEquals(staff, (int) (Integer) MyApplication.getApplication().getSharedPreferences("app_preferences", 0).getInt("finger_staff_id", -1));
    }
}
