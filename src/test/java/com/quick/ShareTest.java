/*
 * Drives the room-sharing flow end to end against the test backend held by AppHost. Setup seeds
 * one company with a manager, one place and one room with a lock, and each test signs in as that
 * manager. openCreate walks from the home room tile to the share list and then to the create page.
 * It returns the share-list activity so a test can come back to it after saving. Tests then pick a
 * staff member, enter a visitor's mobile and a date range, or cancel a seeded share, and check
 * both the screen and backend.shares(room).
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quick.common.widget.CustomDateTimePickerView;
import com.quick.modules.shareLock.ui.CreateShareActivity;
import com.quick.modules.shareLock.ui.SelectStaffActivity;
import com.quick.modules.shareLock.ui.ShareLockActivity;
import com.quick.util.DateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppHost {

    /**
     * The manager's mobile; the visitor test reuses it to check that sharing with oneself is
     * refused.
     */
    private static final String PHONE = "13800138000";
    private int company;
    private int room;

    @Before
    public void company() {
        // Ids come back from backend seeding; room is kept so assertions can read that room's
        // shares.
        company = backend.addCompany("一号公司");
        backend.addManager(company, "张三", PHONE, "secret1");
        room = backend.addRoom(backend.addPlace(company, "东门店"), "101", backend.addLock("L101"));
    }

    /** From the home screen: the room tile's share action, then the add action. */
    private Activity openCreate() {
        signIn(PHONE, "secret1", false);
        // The home list holds one row per place, each with a nested RecyclerView of room tiles;
        // both levels must have laid out before the first tile's share button can be clicked.
        waitUntil("rooms", () -> list().getChildCount() > 0
                && ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.lin_share).performClick();
        waitUntil("share list", this::activityStarted);
        Activity shares = next();
        assertTrue(shares instanceof ShareLockActivity);
        // The seeded room starts with no shares, so the empty-list tip must appear before the add
        // action is used.
        waitUntil("empty list", () -> "暂无开锁分享".equals(((TextView) screen.findViewById(R.id.tv_tips)).getText().toString()));
        click(R.id.iv_action);
        waitUntil("create page", this::activityStarted);
        assertTrue(next() instanceof CreateShareActivity);
        // texts collects the visible strings under the root view, so the create page must show its
        // title plus the seeded place and room names.
        assertTrue(texts(screen.findViewById(R.id.tv_store_name).getRootView()).containsAll(Arrays.asList("创建分享", "东门店", "101")));
        // Returns the share list rather than the create page so a caller can returnTo it after the
        // share is saved and check the refreshed list.
        return shares;
    }

    @Test
    public void roomIsSharedWithAPickedStaffMember() {
        // Two staff besides the manager; the picker is expected to list only these two, since the
        // signed-in user is left out.
        backend.addStaff(company, "李四", "13900139000", "secret1");
        backend.addStaff(company, "王五", "13700137000", "secret1");
        Activity shares = openCreate();
        click(R.id.tv_staff);
        waitUntil("staff page", this::activityStarted);
        // screen still refers to the create page until next() advances, so it is captured here for
        // returnTo after the pick.
        Activity create = screen;
        assertTrue(next() instanceof SelectStaffActivity);
        waitUntil("staff listed without the user", () -> list().getChildCount() == 2);
        // Lets 600 ms of wall-clock time pass before typing so the search box's first debounce is
        // over before the query goes in.
        long typing = System.currentTimeMillis() + 600;
        waitUntil("the search box's first debounce", () -> System.currentTimeMillis() > typing);
        // Of the two staff only one name contains this character, so the filtered list shrinks to
        // one row.
        type(R.id.et_search, "王");
        waitUntil("search", () -> list().getChildCount() == 1);
        frames(600);
        list().getChildAt(0).performClick();
        returnTo(create);
        // The picked person shows as name plus a masked mobile keeping the first three and last
        // four digits: 13700137000 becomes 137****7000.
        assertEquals("王五 137****7000", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        // Both unlimited options are chosen, which the backend records as 0-0 for start-end and
        // the list shows as unlimited time.
        click(R.id.rb_start_ul);
        click(R.id.rb_end_ul);
        click(R.id.btn_add_share);
        waitUntil("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // backend.shares formats each share as type, mobile and start-end, so this is one staff
        // share with no time limits.
        assertEquals(Collections.singletonList("STAFF 13700137000 0-0"), backend.shares(room));
        returnTo(shares);
        waitUntil("listed", () -> list().getChildCount() == 1);
        assertTrue(texts(list().getChildAt(0)).containsAll(Arrays.asList("王五", "时间不限")));
    }

    @Test
    public void visitorShareRefusesOwnAndBadNumbersAndKeepsEndAfterStart() {
        openCreate();
        click(R.id.tv_visitor);
        // Gives the phone dialog time to appear before it is looked up by its tag.
        frames(400);
        DialogFragment phone = dialog("edit_phone");
        TextView field = phone.getView().findViewById(R.id.ed_phone);
        // Seven digits is not a full mobile number, so confirm stays disabled.
        field.setText("1380013");
        frames(100);
        assertFalse(phone.getView().findViewById(R.id.btn_confirm).isEnabled());
        // The signed-in manager's own number passes the format check but is refused on confirm
        // with a toast.
        field.setText(PHONE);
        frames(100);
        phone.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("不支持分享给自己", ShadowToast.getTextOfLatestToast());
        field.setText("13600136000");
        frames(100);
        phone.getView().findViewById(R.id.btn_confirm).performClick();
        frames(100);
        // Visitor shares show a visitor label with the masked mobile, 13600136000 as 136****6000.
        assertEquals("临时访客 136****6000", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        // Start is set three days ahead, then end one day earlier (two days ahead), which must be
        // refused; adding five then puts the end seven days ahead, after the start.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        click(R.id.rb_start_auto);
        confirmDay(day);
        day.add(Calendar.DAY_OF_MONTH, -1);
        click(R.id.rb_end_auto);
        confirmDay(day);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        day.add(Calendar.DAY_OF_MONTH, 5);
        confirmDay(day);
        // The end option's label begins with the picked day formatted by DateUtil, showing that
        // the accepted end was applied.
        assertTrue(((TextView) screen.findViewById(R.id.rb_end_auto)).getText().toString().startsWith(DateUtil.formatDate(day.getTimeInMillis())));
        click(R.id.btn_add_share);
        waitUntil("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        String share = backend.shares(room).get(0);
        // A timed share must record neither a zero start nor a zero end, unlike the 0-0 of an
        // unlimited share; the share string is the failure message.
        assertTrue(share, share.startsWith("GUEST 13600136000 ") && !share.endsWith(" 0") && !share.contains(" 0-"));
    }

    /** Picks a day in the date dialog that is open, and confirms it. */
    private void confirmDay(Calendar day) {
        // Waits for the date dialog to open, sets the date directly on the picker view, confirms,
        // then waits for the choice to apply to the page.
        frames(400);
        DialogFragment dialog = dialog("select_time");
        ((CustomDateTimePickerView) dialog.getDialog().findViewById(R.id.datePickerView)).setSelectedDate(day);
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        frames(400);
    }

    @Test
    public void shareIsCancelledFromTheList() {
        // Seeds a visitor share with no time limits so the list has one row as soon as it loads.
        backend.addShare(room, "13600136000");
        signIn(PHONE, "secret1", false);
        waitUntil("rooms", () -> list().getChildCount() > 0
                && ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) list().getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.lin_share).performClick();
        waitUntil("share list", this::activityStarted);
        next();
        waitUntil("the visitor's share listed", () -> list().getChildCount() == 1
                && texts(list().getChildAt(0)).containsAll(Arrays.asList("临时访客", "136****6000", "时间不限")));
        frames(600);
        list().getChildAt(0).performClick();
        frames(600);
        list().getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        waitUntil("cancelled", () -> list().getChildCount() == 0);
        assertTrue(backend.shares(room).isEmpty());
        // Once the last share is gone the empty-list tip is shown again.
        assertEquals("暂无开锁分享", ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString());
    }
}
