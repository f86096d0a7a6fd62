/*
 * Exercises staff management as a company manager: listing, searching, paging after a failed
 * request, editing and deleting a member, adding one, and the input page that posts its value on
 * the EventBus. Setup seeds the manager and one other staff member. openStaff signs in and opens
 * the drawer entry, openRow clicks rows by name, enter types into a tagged edit dialog and reports
 * whether confirm was enabled, and pickDepartment turns the department wheel. Assertions read
 * backend.staff(company), formatted as name, mobile and bracketed departments.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.common.router.RouterManager;
import com.quick.model.event.InputFieldSuccess;
import com.quick.modules.staff.ui.InputFieldActivity;
import com.quick.modules.staff.ui.StaffDetailActivity;
import com.quick.modules.staff.ui.StaffManagerActivity;
import com.quick.modules.staff.ui.StaffNewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StaffTest extends AppHost {

    private static final String PHONE = "13800138000";
    private int company;

    @Before
    public void company() {
        // The manager signs in; the other staff member is the one edited and deleted later.
        company = backend.addCompany("一号公司");
        backend.addManager(company, "张三", PHONE, "secret1");
        backend.addStaff(company, "李四", "13900139000", "secret1");
    }

    /** Signs in and opens 员工管理 from the home drawer. */
    private void openStaff() {
        signIn(PHONE, "secret1", false);
        assertTrue(openMenu("员工管理") instanceof StaffManagerActivity);
        waitUntil("listed", () -> list().getChildCount() > 0);
    }

    private void openRow(String name) {
        // Lets the list settle, then clicks ll_item on every row whose texts contain the name; if
        // no row matches nothing is clicked.
        frames(600);
        for (int i = 0; i < list().getChildCount(); i++) {
            if (texts(list().getChildAt(i)).contains(name)) {
                list().getChildAt(i).findViewById(R.id.ll_item).performClick();
            }
        }
    }

    /** Types into the edit dialog with that tag; returns whether its confirm button took it. */
    private boolean enter(int row, String tag, String text) {
        click(row);
        frames(300);
        ((TextView) dialog(tag).getDialog().findViewById(R.id.ed_text)).setText(text);
        frames(100);
        View confirm = dialog(tag).getDialog().findViewById(R.id.btn_confirm);
        // A disabled confirm means the dialog rejected the text, such as a seven-digit mobile; the
        // dialog stays open, so callers dismiss it before trying again.
        if (!confirm.isEnabled()) {
            return false;
        }
        confirm.performClick();
        frames(300);
        return true;
    }

    /** Turns the department wheel by some rows and confirms. */
    private void pickDepartment(int rows) {
        click(R.id.rl_department);
        frames(300);
        // The first wheel of the department dialog moves by rows; callers here pass 1 and then
        // expect the single seeded department to be chosen.
        turnWheel(dialog("select_department").getDialog().findViewById(R.id.wheel1), rows);
        dialog("select_department").getDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void staffAreListedAndSearched() {
        backend.addStaff(company, "王五", "13700137000", "secret1");
        openStaff();
        // Three rows: the manager and the two seeded staff.
        assertEquals(3, list().getChildCount());
        // Mobiles are masked in the list, 13900139000 shown as 139****9000.
        assertTrue(texts(list().getChildAt(1)).containsAll(Arrays.asList("李四", "139****9000")));
        click(R.id.iv_sub_action);
        waitUntil("search page", this::activityStarted);
        next();
        // The sub action opens the staff list again with the search bar shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_search).getVisibility());
        waitUntil("listed", () -> list().getChildCount() == 3);
        // Text typed before the search box's first debounce has elapsed would not be searched, so
        // 600 ms of wall-clock time pass first.
        long typing = System.currentTimeMillis() + 600;
        waitUntil("the search box's first debounce", () -> System.currentTimeMillis() > typing);
        type(R.id.et_search, "王");
        waitUntil("search", () -> list().getChildCount() == 1);
        assertTrue(texts(list().getChildAt(0)).contains("王五"));
    }

    @Test
    public void staffListAsksAgainForAPageThatFailed() {
        // n from 10 to 28 adds 19 staff, which with the two from setup makes 21, one more than the
        // first page of 20.
        for (int n = 10; n < 29; n++) {
            // Appending n gives eleven-digit mobiles such as 13700137010.
            backend.addStaff(company, "员工" + n, "137001370" + n, "secret1");
        }
        openStaff();
        long typing = System.currentTimeMillis() + 600;
        waitUntil("the search box's first debounce", () -> System.currentTimeMillis() > typing);
        waitUntil("first page", () -> list().getAdapter().getItemCount() == 20);
        // The helper is given the staff list's endpoint path; the second page must still arrive
        // afterwards, raising the count to 21.
        scrollToEndThroughAnOutage(list(), "stores/staff/simpleList");
        waitUntil("second page", () -> list().getAdapter().getItemCount() == 21);
    }

    @Test
    public void staffDetailEditsAndDeletes() {
        backend.addDepartment(company, "销售部");
        openStaff();
        openRow("张三");
        waitUntil("own detail", this::activityStarted);
        assertTrue(next() instanceof StaffDetailActivity);
        waitUntil("shown", () -> "13800138000".equals(((TextView) screen.findViewById(R.id.tv_phone)).getText().toString()));
        // On the signed-in manager's own detail the name row is disabled and delete is hidden.
        assertFalse(screen.findViewById(R.id.rl_name).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_delete).getVisibility());
        back();

        openRow("李四");
        waitUntil("detail", this::activityStarted);
        assertTrue(next() instanceof StaffDetailActivity);
        waitUntil("shown", () -> "13900139000".equals(((TextView) screen.findViewById(R.id.tv_phone)).getText().toString()));
        // The staff member has no department yet.
        assertEquals("无", ((TextView) screen.findViewById(R.id.tv_department)).getText().toString());
        assertTrue(enter(R.id.rl_name, "setName", "李小四"));
        waitUntil("renamed", () -> "员工信息更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // A seven-digit mobile is refused, so the open dialog must be dismissed before the next
        // attempt.
        assertFalse(enter(R.id.rl_phone, "setPhone", "1390013"));
        dialog("setPhone").dismiss();
        assertTrue(enter(R.id.rl_phone, "setPhone", "13600136000"));
        pickDepartment(1);
        // The new name, new mobile and chosen department all end up in the backend as one staff
        // line.
        waitUntil("saved", () -> backend.staff(company).contains("李小四 13600136000 [销售部]"));
        waitUntil("shown", () -> "销售部".equals(((TextView) screen.findViewById(R.id.tv_department)).getText().toString()));

        click(R.id.tv_delete);
        // dialog() without a tag finds the confirmation dialog; its positive button performs the
        // delete.
        waitUntil("confirm", () -> dialog() != null);
        dialog().findViewById(R.id.btn_positive).performClick();
        waitUntil("deleted", () -> screen.isFinishing());
        assertEquals("删除员工成功", ShadowToast.getTextOfLatestToast());
        // Only the manager remains, with no departments.
        assertEquals(Arrays.asList("张三 13800138000 []"), backend.staff(company));
        back();
        waitUntil("list refreshed", () -> list().getChildCount() == 1);
    }

    @Test
    public void staffIsAddedOnlyWithNameAndGoodMobile() {
        backend.addDepartment(company, "销售部");
        openStaff();
        click(R.id.iv_action);
        waitUntil("new staff page", this::activityStarted);
        assertTrue(next() instanceof StaffNewActivity);
        // Add stays disabled until both a valid mobile and a name are set; the mobile alone is not
        // enough.
        assertFalse(screen.findViewById(R.id.bt_new).isEnabled());
        assertFalse(enter(R.id.rl_phone, "setPhone", "12345"));
        dialog("setPhone").dismiss();
        assertTrue(enter(R.id.rl_phone, "setPhone", "13600136000"));
        assertFalse(screen.findViewById(R.id.bt_new).isEnabled());
        assertTrue(enter(R.id.rl_name, "setName", "赵六"));
        pickDepartment(1);
        click(R.id.bt_new);
        waitUntil("added", () -> screen.isFinishing());
        assertTrue(backend.staff(company).contains("赵六 13600136000 [销售部]"));
    }

    /** Collects what the input page posts. */
    public static class Posted {
        /**
         * Events received while registered, kept in arrival order.
         */
        final List<String> values = new ArrayList<>();

        @Subscribe
        public void onInputFieldSuccess(InputFieldSuccess success) {
            // Each event becomes keyName=inputValue, for example mobile=13600136000.
            values.add(success.getKeyName() + "=" + success.getInputValue());
        }
    }

    @Test
    public void inputPageRefusesABadMobileAndPostsAGoodOne() {
        Posted posted = new Posted();
        // Registered before navigating so the posted event is caught; the finally block
        // unregisters even if an assertion fails, so the default bus does not keep this
        // subscriber.
        EventBus.getDefault().register(posted);
        try {
            signIn(PHONE, "secret1", false);
            // Opens the input page by router path with its extras; the seven-digit default value
            // makes the first save fail the mobile format check.
            ARouter.getInstance().build(RouterManager.Path.PATH_INPUT_FIELD).withString("keyName", "mobile").withString("title", "手机号")
                    .withInt("fieldType", 3).withString("defaultValue", "1360013").navigation(screen);
            waitUntil("input page", this::activityStarted);
            assertTrue(next() instanceof InputFieldActivity);
            assertTrue(texts(screen.getWindow().getDecorView()).contains("手机号"));
            click(R.id.bt_save);
            assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
            type(R.id.edit_field, "13600136000");
            click(R.id.bt_save);
            // Exactly one event is posted, only after the valid mobile, and the page then
            // finishes.
            assertEquals(Arrays.asList("mobile=13600136000"), posted.values);
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }
}
