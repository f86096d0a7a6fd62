/*
 * Checks the statistics screens for a manager: company totals, the room picker's paging, and a
 * room's usage chart by week and month. Setup seeds two people, two rooms with locks in one place,
 * and a room in another company that must not be counted. openChart walks from totals to the
 * picker and opens the first room tile's chart. page and bars read the ViewPager's pages and the
 * first bar data set, which is null until the chart has data.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.quick.modules.statistic.ui.StatisticMainActivity;
import com.quick.modules.statistic.ui.StatisticPlaceActivity;
import com.quick.modules.statistic.ui.StatisticRoomActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;

public class StatisticTest extends AppHost {

    private static final String PHONE = "13800138000";
    private int company;
    private int room;

    @Before
    public void company() {
        company = backend.addCompany("一号公司");
        backend.addManager(company, "张三", PHONE, "secret1");
        backend.addStaff(company, "李四", "13900139000", "secret1");
        int place = backend.addPlace(company, "东门店");
        // room is the one whose usage the chart test records.
        room = backend.addRoom(place, "101", backend.addLock("L101"));
        backend.addRoom(place, "102", backend.addLock("L102"));
        // A room in a second company, present so the totals show only the signed-in company's
        // locks.
        backend.addRoom(backend.addPlace(backend.addCompany("二号公司"), "别家店"), "9", backend.addLock("L9"));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs in and opens 数据统计 from the home drawer. */
    private void openTotals() {
        signIn(PHONE, "secret1", false);
        assertTrue(openMenu("数据统计") instanceof StatisticPlaceActivity);
    }

    @Test
    public void totalsCountTheCompanysStaffAndLocks() {
        openTotals();
        // Two persons, the manager and the staff member, and two locks, with the other company's
        // lock left out.
        waitUntil("totals shown", () -> "2".equals(text(screen.getWindow().getDecorView(), R.id.tv_statistic_persons)));
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.tv_statistic_locks));
    }

    @Test
    public void roomPickerAsksAgainForAPageThatFailed() {
        // 20 extra places with one room each make 21 places with setup's; the picker's first page
        // holds 20 and the 21st needs a second page.
        for (int n = 1; n <= 20; n++) {
            backend.addRoom(backend.addPlace(company, "门店" + n), "房" + n, backend.addLock("L" + n));
        }
        openTotals();
        click(R.id.btn_action);
        waitUntil("room picker", this::activityStarted);
        next();
        waitUntil("first page", () -> list().getAdapter().getItemCount() == 20);
        scrollToEndThroughAnOutage(list(), "stores/place");
        waitUntil("second page", () -> list().getAdapter().getItemCount() == 21);
    }

    /** The totals' action, the room picker, then a room's tile. */
    private void openChart() {
        openTotals();
        click(R.id.btn_action);
        waitUntil("room picker", this::activityStarted);
        assertTrue(next() instanceof StatisticMainActivity);
        RecyclerView stores = list();
        // Without extra places the picker shows one place row holding both of its rooms.
        waitUntil("rooms", () -> stores.getChildCount() == 1
                && ((RecyclerView) stores.getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() == 2);
        frames(600);
        ((RecyclerView) stores.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.rel_content).performClick();
        waitUntil("chart", this::activityStarted);
        assertTrue(next() instanceof StatisticRoomActivity);
    }

    private View page(int index) {
        ViewPager pager = screen.findViewById(R.id.vp_chart);
        // Week is page 0 and month page 1; the pager must already have created the page asked for.
        return pager.getChildAt(index);
    }

    private IBarDataSet bars(View page) {
        BarChart chart = page.findViewById(R.id.view_chart);
        return chart.getData() == null ? null : chart.getData().getDataSetByIndex(0);
    }

    @Test
    public void roomChartShowsTheWeekAndMonthAndMovesBetweenPeriods() {
        DateTime today = new DateTime().withTimeAtStartOfDay();
        // A use from 00:10 to 02:25 today is 135 minutes, shown as 2 hours 15 minutes and plotted
        // as 135 on today's bar.
        backend.recordUse(room, today.plusMinutes(10).getMillis(), today.plusMinutes(145).getMillis());
        openChart();
        View week = page(0);
        waitUntil("week drawn", () -> "最高2小时15分钟".equals(text(week, R.id.tv_total)));
        // The week range runs from Monday to Sunday of the current week (Joda days 1 to 7),
        // formatted yyyy.MM.dd.
        assertEquals(today.withDayOfWeek(1).toString("yyyy.MM.dd") + "-" + today.withDayOfWeek(7).toString("yyyy.MM.dd"), text(week, R.id.tv_date_range));
        // Bars are indexed from Monday, so today's bar is getDayOfWeek() - 1; Wednesday is 3,
        // index 2.
        assertEquals(135f, bars(week).getEntryForIndex(today.getDayOfWeek() - 1).getY(), 0);

        frames(600);
        week.findViewById(R.id.rl_date_pre).performClick();
        // The previous week has seven zero bars and an empty total.
        waitUntil("last week", () -> bars(week).getEntryCount() == 7 && bars(week).getEntryForIndex(today.getDayOfWeek() - 1).getY() == 0);
        assertEquals("", text(week, R.id.tv_total));
        frames(600);
        week.findViewById(R.id.rl_date_next).performClick();
        frames(600);
        week.findViewById(R.id.rl_date_next).performClick();
        // Two forward steps from last week reach next week, which has no entries, so the data set
        // is empty.
        waitUntil("next week, which has no rows yet", () -> bars(week).getEntryCount() == 0);
        assertEquals("", text(week, R.id.tv_total));

        ((android.widget.RadioGroup) screen.findViewById(R.id.rg_chart)).getChildAt(1).performClick();
        frames(600);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_chart)).getCurrentItem());
        View month = page(1);
        waitUntil("month drawn", () -> "最高2小时15分钟".equals(text(month, R.id.tv_total)));
        assertTrue(text(month, R.id.tv_date_range).startsWith(today.withDayOfMonth(1).toString("yyyy.MM.dd") + "-"));
        // Month bars are indexed by day of month minus one, so the 15th is index 14.
        assertEquals(135f, bars(month).getEntryForIndex(today.getDayOfMonth() - 1).getY(), 0);
    }
}
