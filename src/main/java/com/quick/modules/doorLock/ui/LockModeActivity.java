/*
 * Lets the user edit a room lock's counter-lock periods and three switches, then writes them to
 * the lock over Bluetooth. Each period is a set of weekdays, either all day or with custom time
 * ranges. The mode requested from LockModePresenter arrives in lockMode, which fills the row list
 * the adapter shows; the weekday and time pickers return through onActivityResult. On confirm,
 * rows and holiday rules are flattened into the workDays and holidayTimes queues and a connection
 * is opened. The broadcast receiver then steps through the on/off command, each work-day entry and
 * each holiday entry, one reply at a time. Replies end in pushLockTime, or in showErrorMsg on
 * timeout, disconnect or a missing version; both disconnect and hand the data back to the
 * presenter.
 */
package com.quick.modules.doorLock.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.AppManager;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.constant.Constant;
import com.quick.common.dialog.BleProgressDialog;
import com.quick.common.dialog.LockTipsDialog;
import com.quick.common.router.RouterManager;
import com.quick.common.service.CommunicationService;
import com.quick.common.service.NearUnlockService;
import com.quick.model.api_request_bean.WorkDaysTime;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.local.DaysTime;
import com.quick.model.local.HolidayTime;
import com.quick.modules.doorLock.iview.LockModeIview;
import com.quick.modules.doorLock.presenter.LockModePresenter;
import com.quick.util.DateUtil;
import com.quick.util.NearUnlockUtil;
import com.quick.util.StringUtil;
import com.quick.util.Utils;
import com.quick.util.lock.BroadcastAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 门锁模式
 */
@Route(path = RouterManager.Path.PATH_LOCK_MODE)
public class LockModeActivity extends BaseNavigationBarActivity implements LockModeIview {
    @BindView(R.id.recyclerView)
    FamiliarRecyclerView recyclerView;
    @BindView(R.id.btn_ensure)
    AppCompatButton btn_ensure;
    /**
     * 开关
     */
    private SwitchView switchBtn1;
    /**
     * switchBtn1 (header) mirrors is_active; switchBtn2 and switchBtn3 (footer) mirror
     * is_sync_holiday and is_default.
     */
    private SwitchView switchBtn2;
    private SwitchView switchBtn3;
    private TextView tv_add_time;
    private LockModePresenter presenter;
    /**
     * Rows shown by the adapter, one per counter-lock period; the adapter holds this same list, so
     * it is changed in place and never reassigned.
     */
    private List<WorkDaysTime.DataBean.CounterLockTimeListBean> data = new ArrayList<>();
    /**
     * Row whose weekday or time picker is open; onActivityResult writes the picked value into this
     * row.
     */
    private int currentPosition = 0;
    /**
     * Position of the entry awaiting a reply while the receiver walks workDays, and later
     * holidayTimes.
     */
    private int workDayIndex = 0;
    private int holidayIndex = 0;
    /**
     * Send queues built on confirm: one entry per weekday (or holiday date) and time range, each
     * tagged with a first, middle or last status.
     */
    private List<DaysTime> workDays = new ArrayList<>();
    private List<HolidayTime> holidayTimes = new ArrayList<>();
    /**
     * Mode delivered by lockMode; null until then, which the switch and confirm handlers check.
     * Its data object is edited and sent back to the presenter.
     */
    private WorkDaysTime postWorkDaysTime;
    private BleProgressDialog dialog;
    /**
     * Total progress steps for the dialog: 1 for the on/off command, plus the steps counted in
     * showProgressDialog.
     */
    private int number = 1;

    @Autowired
    GroupEntity.Room room;

    @Override
    protected void initView() {
        presenter = new LockModePresenter(this);
        View footerView = getLayoutInflater().inflate(R.layout.view_footer_lock_mode, null);
        recyclerView.addFooterView(footerView);
        View headerView = getLayoutInflater().inflate(R.layout.view_header_lock_mode, null);
        recyclerView.addHeaderView(headerView, true);
        switchBtn1 = headerView.findViewById(R.id.switchBtn1);
        tv_add_time = footerView.findViewById(R.id.tv_add_time);
        switchBtn2 = footerView.findViewById(R.id.switchBtn2);
        switchBtn3 = footerView.findViewById(R.id.switchBtn3);
        // The result comes back later through lockMode, which fills data and the switches.
        presenter.getRoomLockMode(room.getId());
        recyclerView.setAdapter(adapter);
        tv_add_time.setOnClickListener(v -> {
            if (Utils.isFastClick()) return;
            // A new row is added only when the last row already has weekdays; it starts in custom
            // mode with no weeks and no time list.
            if (data.size() > 0 && data.get(data.size() - 1).getWeeks() != null && data.get(data.size() - 1).getWeeks().size() > 0) {
                data.add(new WorkDaysTime.DataBean.CounterLockTimeListBean(Constant.MODE_CUSTOM, null, null));
                adapter.notifyDataSetChanged();
                // The add button hides once there are 7 rows.
                tv_add_time.setVisibility(data.size() < 7 ? View.VISIBLE : View.GONE);
            } else {
                showToast("请设置上一反锁时段工作日");
            }
        });

        switchBtn1.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The switch state is set here by hand, and the loaded model is updated to match;
                // until the mode has loaded the switches stay as they are.
                if (postWorkDaysTime == null) return;
                switchBtn1.toggleSwitch(true);
                postWorkDaysTime.getData().setIs_active(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (postWorkDaysTime == null) return;
                switchBtn1.toggleSwitch(false);
                postWorkDaysTime.getData().setIs_active(false);
            }
        });
        switchBtn2.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                if (postWorkDaysTime == null) return;
                switchBtn2.toggleSwitch(true);
                postWorkDaysTime.getData().setIs_sync_holiday(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (postWorkDaysTime == null) return;
                switchBtn2.toggleSwitch(false);
                postWorkDaysTime.getData().setIs_sync_holiday(false);
            }
        });
        switchBtn3.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                if (postWorkDaysTime == null) return;
                switchBtn3.toggleSwitch(true);
                postWorkDaysTime.getData().setIs_default(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (postWorkDaysTime == null) return;
                switchBtn3.toggleSwitch(false);
                postWorkDaysTime.getData().setIs_default(false);
            }
        });
        btn_ensure.setOnClickListener(v -> {
            boolean isFull = true;
            // Every row needs weekdays, and a custom row also needs a time list; an all-day row
            // needs only weekdays.
            for (WorkDaysTime.DataBean.CounterLockTimeListBean listBean : data) {
                if (listBean.getWeeks() == null ||
                        (listBean.getMode().equals(Constant.MODE_CUSTOM) && listBean.getItem_list() == null)) {
                    isFull = false;
                    break;
                }
            }
            // Nothing is sent before the mode has loaded.
            if (!isFull || postWorkDaysTime == null) {
                showToast("请设置完整的数据");
                return;
            }
            // Flattens rows into one entry per weekday and range: an all-day row gives times 1
            // with no range, and a custom row gives times 1..n. For example weekdays [1,2] with
            // ranges a,b give (1,1,a), (1,2,b), (2,1,a), (2,2,b). This local list shadows the
            // field, which receives the tagged copy below.
            List<DaysTime> workDays = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                WorkDaysTime.DataBean.CounterLockTimeListBean listBean = data.get(i);
                for (int j = 0; j < listBean.getWeeks().size(); j++) {
                    int week = listBean.getWeeks().get(j);
                    if (listBean.getMode().equals(Constant.MODE_ALL_DAY)) {
                        workDays.add(new DaysTime(week, 1, null));
                    } else if (listBean.getMode().equals(Constant.MODE_CUSTOM)) {
                        for (int k = 0; k < listBean.getItem_list().size(); k++) {
                            workDays.add(new DaysTime(week, k + 1, listBean.getItem_list().get(k)));
                        }
                    }
                }
            }
            this.workDays.clear();
            // status: 0 first, 1 middle, 2 last
            if (workDays.size() > 0) {
                if (workDays.size() == 1) {
                    this.workDays.add(new DaysTime(0, workDays.get(0).getWeek(), workDays.get(0).getTimes(), workDays.get(0).getListBean()));
                    this.workDays.add(new DaysTime(2, workDays.get(0).getWeek(), workDays.get(0).getTimes(), workDays.get(0).getListBean()));
                } else if (workDays.size() == 2) {
                    this.workDays.add(new DaysTime(0, workDays.get(0).getWeek(), workDays.get(0).getTimes(), workDays.get(0).getListBean()));
                    this.workDays.add(new DaysTime(2, workDays.get(1).getWeek(), workDays.get(1).getTimes(), workDays.get(1).getListBean()));
                } else {
                    for (int i = 0; i < workDays.size(); i++) {
                        int status;
                        if (i == 0) {
                            status = 0;
                        } else if (i == workDays.size() - 1) {
                            status = 2;
                        } else {
                            status = 1;
                        }
                        this.workDays.add(new DaysTime(status, workDays.get(i).getWeek(), workDays.get(i).getTimes(), workDays.get(i).getListBean()));
                    }
                }
            }
            List<HolidayTime> holidays = new ArrayList<>();
            // Each holiday rule's yyyy-MM-dd day becomes a yyMMdd number. Each of its duration
            // strings, split at '-', becomes one begin/end minute range numbered from 1; for
            // example "60-120" gives begin 60 and end 120.
            if (postWorkDaysTime.getData().getLegal_holiday_data().getApp_rule() != null && postWorkDaysTime.getData().getLegal_holiday_data().getApp_rule().size() > 0) {
                List<WorkDaysTime.DataBean.LegalHolidayDataBean.AppRuleBean> holiday = postWorkDaysTime.getData().getLegal_holiday_data().getApp_rule();
                for (int i = 0; i < holiday.size(); i++) {
                    WorkDaysTime.DataBean.LegalHolidayDataBean.AppRuleBean bean = holiday.get(i);
                    String year = DateUtil.formatDate(DateUtil.dateToTimeStamp(bean.getDay(), "yyyy-MM-dd"), "yyMMdd");
                    for (int j = 0; j < bean.getDuration().size(); j++) {
                        String minute = bean.getDuration().get(j);
                        WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean listBean = new WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean();
                        listBean.setBegin_minute(Integer.parseInt(minute.split("-")[0]));
                        listBean.setEnd_minute(Integer.parseInt(minute.split("-")[1]));
                        holidays.add(new HolidayTime(Integer.parseInt(year), j + 1, listBean));
                    }
                }
            }
            this.holidayTimes.clear();
            // Holiday entries get the same first/middle/last tagging as the work-day queue.
            if (holidays.size() > 0) {
                if (holidays.size() == 1) {
                    this.holidayTimes.add(new HolidayTime(0, holidays.get(0).getYear(), holidays.get(0).getTimes(), holidays.get(0).getListBean()));
                    this.holidayTimes.add(new HolidayTime(2, holidays.get(0).getYear(), holidays.get(0).getTimes(), holidays.get(0).getListBean()));
                } else if (holidays.size() == 2) {
                    this.holidayTimes.add(new HolidayTime(0, holidays.get(0).getYear(), holidays.get(0).getTimes(), holidays.get(0).getListBean()));
                    this.holidayTimes.add(new HolidayTime(2, holidays.get(1).getYear(), holidays.get(1).getTimes(), holidays.get(1).getListBean()));
                } else {
                    for (int i = 0; i < holidays.size(); i++) {
                        int status;
                        if (i == 0) {
                            status = 0;
                        } else if (i == holidays.size() - 1) {
                            status = 2;
                        } else {
                            status = 1;
                        }
                        this.holidayTimes.add(new HolidayTime(status, holidays.get(i).getYear(), holidays.get(i).getTimes(), holidays.get(i).getListBean()));
                    }
                }
            }
            // Sends only when there is at least one work-day entry; otherwise the click ends here.
            // The connection's progress arrives as broadcasts handled by mBroadcastReceiver.
            if (this.workDays.size() > 0) {
                showProgressDialog();
                CommunicationService.connect(this, String.valueOf(room.getId()), room.getLock_device().getNumber(),
                        room.getLock_device().getLock_type() == 0 ? true : false, true,
                        room.getLock_device().getBle_main_mac(), null, false);
            }
        });
        // Registers for the Bluetooth and lock-reply broadcasts that drive the send sequence;
        // onDestroy unregisters them.
        initFilter();
        //暂停下近静态开锁服务
        NearUnlockService.stopService();
    }

    /**
     * 进度框
     */
    private void showProgressDialog() {
        // Counts the steps the receiver will report, so that the final updateProgress reaches the
        // total. Example: active with 3 work-day entries and holiday sync on with no holidays
        // gives 1+3+1 = 5. The receiver then reports 1, then 2 to 4 for the work days, then
        // 0+1+3+1 = 5 for the single holiday entry.
        if (postWorkDaysTime.getData().isIs_active()) {
            number += workDays.size();
        }
        // When sync is off or there are no holidays, one holiday step is still counted, because
        // the receiver then sends one placeholder entry.
        if (postWorkDaysTime.getData().isIs_sync_holiday()) {
            if (holidayTimes.size() == 0) {
                number++;
            } else {
                number += holidayTimes.size();
            }
        } else {
            number++;
        }
        dialog = BleProgressDialog.newInstance(number);
        dialog.show(getSupportFragmentManager(), "progress");
    }

    private void initFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.BLE_TIMEOUT);
        filter.addAction(BroadcastAction.BLE_UUID_FOUND);
        filter.addAction(BroadcastAction.BLE_DISCONNECTED);
        filter.addAction(BroadcastAction.COMMUNICATION_TOKEN);
        filter.addAction(BroadcastAction.COMMUNICATION_COUNTER_LOCK_TIME);
        filter.addAction(BroadcastAction.COMMUNICATION_COUNTER_LOCK_WORK_TIME);
        filter.addAction(BroadcastAction.COMMUNICATION_COUNTER_LOCK_HOLIDAY_TIME);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_lock_mode;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lock_mode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the weekday picker: its selection replaces the current row's weeks and may
        // hide the add button. Code 2 is the time picker: its list replaces the row's ranges.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<Integer> mData = data.getIntegerArrayListExtra("selectDays");
            this.data.get(currentPosition).setWeeks(mData);
            adapter.notifyDataSetChanged();
            showAddBtn();
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            ArrayList<WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean> list = data.getParcelableArrayListExtra("list");
            this.data.get(currentPosition).setItem_list(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each row: the mode label, the weekday text, and the ranges joined as "begin至end"
     * separated by "、". It also sets click handlers that open the pickers or change the mode. The
     * listeners are reset on every bind, and each captures that bind's position and bean.
     */
    private FamiliarEasyAdapter adapter = new FamiliarEasyAdapter<WorkDaysTime.DataBean.CounterLockTimeListBean>(this, R.layout.item_lock_mode, data) {
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            WorkDaysTime.DataBean.CounterLockTimeListBean bean = LockModeActivity.this.data.get(position);
            TextView tv_number = (TextView) holder.findView(R.id.tv_number);
            TextView tv_delete = (TextView) holder.findView(R.id.tv_delete);
            RelativeLayout rel_week = (RelativeLayout) holder.findView(R.id.rel_week);
            TextView tv_week = (TextView) holder.findView(R.id.tv_week);
            RelativeLayout rel_time_type = (RelativeLayout) holder.findView(R.id.rel_time_type);
            TextView tv_type = (TextView) holder.findView(R.id.tv_type);
            RelativeLayout rel_time = (RelativeLayout) holder.findView(R.id.rel_time);
            TextView tv_time = (TextView) holder.findView(R.id.tv_time);
            View view_line = holder.findView(R.id.view_line);
            if (TextUtils.equals(bean.getMode(), Constant.MODE_ALL_DAY)) {
                tv_type.setText("全天");
                rel_time.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else {
                tv_type.setText("自定义时段");
                rel_time.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            }
            tv_time.setText("请选择");
            if (bean.getItem_list() != null && bean.getItem_list().size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < bean.getItem_list().size(); i++) {
                    WorkDaysTime.DataBean.CounterLockTimeListBean.ItemListBean listBean = bean.getItem_list().get(i);
                    builder.append(listBean.getBegin_time());
                    builder.append("至");
                    builder.append(listBean.getEnd_time());
                    if (i < bean.getItem_list().size() - 1) {
                        builder.append("、");
                    }
                }
                tv_time.setText(builder.toString());
            }
            // Delete is hidden while only one row remains, so this button cannot empty the list.
            tv_delete.setVisibility(LockModeActivity.this.data.size() > 1 ? View.VISIBLE : View.GONE);
            tv_week.setText(StringUtil.getWeekStr(bean.getWeeks()));
            tv_number.setText("反锁时段" + (position + 1));
            tv_delete.setOnClickListener(v -> {
                if (Utils.isFastClick()) return;
                LockModeActivity.this.data.remove(position);
                adapter.notifyDataSetChanged();
                // Removing a row frees its weekdays, so the add button is shown again.
                tv_add_time.setVisibility(View.VISIBLE);
            });
            rel_week.setOnClickListener(v -> {
                if (Utils.isFastClick()) return;
                currentPosition = position;
                // Weekdays used by other rows go as setDays, separate from this row's own hasDays;
                // the picker's result returns with request code 1.
                ArrayList<Integer> setList = new ArrayList<>();
                for (int i = 0; i < LockModeActivity.this.data.size(); i++) {
                    if (LockModeActivity.this.data.get(i).getWeeks() != null && LockModeActivity.this.data.get(i).getWeeks().size() > 0 && i != position) {
                        setList.addAll(LockModeActivity.this.data.get(i).getWeeks());
                    }
                }
                ARouter.getInstance().build(RouterManager.Path.PATH_WORK_DAYS)
                        .withIntegerArrayList("setDays", setList)
                        .withIntegerArrayList("hasDays", (ArrayList<Integer>) bean.getWeeks())
                        .navigation(LockModeActivity.this, 1);
            });
            rel_time_type.setOnClickListener(v -> {
                if (Utils.isFastClick()) return;
                // Button 1 sets custom mode and button 2 all-day. Only the bean and this row's
                // views change, without a rebind, and a custom row's existing time list stays in
                // the bean.
                LockTipsDialog dialog = LockTipsDialog.newInstance("自定义时段", "全天", false);
                dialog.setOnClickListener(new LockTipsDialog.OnClickListener() {
                    @Override
                    public void onButtonClick1() {
                        tv_type.setText("自定义时段");
                        rel_time.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        bean.setMode(Constant.MODE_CUSTOM);
                    }

                    @Override
                    public void onButtonClick2() {
                        tv_type.setText("全天");
                        rel_time.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                        bean.setMode(Constant.MODE_ALL_DAY);
                    }

                    @Override
                    public void onButtonClick3() {

                    }
                });
                dialog.show(getSupportFragmentManager(), "time");
            });
            rel_time.setOnClickListener(v -> {
                if (Utils.isFastClick()) return;
                currentPosition = position;
                // The picker opens with the row's current ranges; its result returns with request
                // code 2.
                ARouter.getInstance().build(RouterManager.Path.PATH_LOCK_TIME).withParcelableArrayList("data", bean.getItem_list())
                        .navigation(LockModeActivity.this, 2);
            });
        }
    };

    /**
     * 是否顯示添加按鈕
     */
    private void showAddBtn() {
        // Hides the add button once the rows' weekdays add up to 7 or more, counting duplicates.
        List<Integer> ints = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getWeeks() != null && data.get(i).getWeeks().size() > 0) {
                ints.addAll(data.get(i).getWeeks());
            }
        }
        tv_add_time.setVisibility(ints.size() >= 7 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void lockMode(WorkDaysTime bean) {
        // The loaded rows are appended to data rather than replacing it, and the switches are set
        // from the loaded flags.
        postWorkDaysTime = bean;
        data.addAll(postWorkDaysTime.getData().getCounter_lock_time_list());
        switchBtn1.toggleSwitch(postWorkDaysTime.getData().isIs_active());
        switchBtn2.toggleSwitch(postWorkDaysTime.getData().isIs_sync_holiday());
        switchBtn3.toggleSwitch(postWorkDaysTime.getData().isIs_default());
        adapter.notifyDataSetChanged();
        showAddBtn();
    }

    @Override
    public void postTimeSuccess(boolean type) {
        // Jumps the dialog to its full count. After 800 ms on the main thread it closes the
        // dialog, shows a toast chosen by type (true: takes effect next day; false: takes effect
        // now), returns switchBtn1's is_active state to the caller and finishes.
        if (dialog != null && dialog.isVisible()) {
            dialog.updateProgress(number);
        }
        compositeDisposable.add(Observable.just("")
                .delay(800, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (dialog != null && dialog.isVisible()) {
                        dialog.dismiss();
                    }
                    showToast(type ? "蓝牙执行中断，次日生效" : "设置成功，即时生效");
                    Intent intent = new Intent();
                    intent.putExtra("is_active", switchBtn1.isOpened());
                    setResult(RESULT_OK, intent);
                    finish();
                }));
    }

    @Override
    protected void onDestroy() {
        // Restarts the near-unlock service stopped in initView, drops the receiver and closes the
        // lock connection.
        super.onDestroy();
        //开启下近静态开锁服务
        NearUnlockUtil.startNearUnlockServiceWhenOpen(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        disConnect();
    }

    /**
     * Ends the Bluetooth sequence: disconnects, hides progress, stores b as commit_switch with the
     * current rows and hands the data to the presenter. It is called with false after a full run
     * or when the lock is being switched off, and with true after a failed reply.
     */
    private void pushLockTime(boolean b) {
        disConnect();
        hideProgress();
        postWorkDaysTime.getData().setCommit_switch(b);
        postWorkDaysTime.getData().setCounter_lock_time_list(data);
        presenter.pushLockTime(postWorkDaysTime.getData());
    }

    /**
     * 打开或关闭反锁时段功能
     */
    private void setTimeCounterLock() {
        // Sends 0 when is_active is on and 1 when it is off; the reply arrives as
        // COMMUNICATION_COUNTER_LOCK_TIME.
        CommunicationService.setTimeCounterLock(this,
                room.getLock_device().getBle_main_mac(), postWorkDaysTime.getData().isIs_active() ? 0 : 1);
    }

    /**
     * 发送反锁时间时段
     */
    private void sendWorkDayTime(int index) {
        DaysTime days = workDays.get(index);
        int begin_minute;
        int end_minute;
        // All-day entries carry no range, so they go out with begin and end minute 0.
        if (days.getListBean() != null) {
            begin_minute = days.getListBean().getBegin_minute();
            end_minute = days.getListBean().getEnd_minute();
        } else {
            begin_minute = 0;
            end_minute = 0;
        }
        CommunicationService.setCounterLockTime(this, room.getLock_device().getBle_main_mac(), days.getStatus(), days.getWeek(),
                days.getTimes(), begin_minute, end_minute);
    }

    /**
     * 发送法定节假日
     */
    private void sendHolidayTime(int index) {
        HolidayTime holidayTime = holidayTimes.get(index);
        int begin_minute;
        int end_minute;
        // The placeholder entry added by the receiver has no range either, so it goes out with 0
        // and 0.
        if (holidayTime.getListBean() != null) {
            begin_minute = holidayTime.getListBean().getBegin_minute();
            end_minute = holidayTime.getListBean().getEnd_minute();
        } else {
            begin_minute = 0;
            end_minute = 0;
        }
        CommunicationService.setCounterLockHolidayTime(this, room.getLock_device().getBle_main_mac(),
                holidayTime.getStatus(), holidayTime.getYear(), holidayTime.getTimes(), begin_minute, end_minute);
    }


    private void showErrorMsg(String msg) {
        // Same submission as pushLockTime(true), except that hideProgress is not called.
        disConnect();
        postWorkDaysTime.getData().setCommit_switch(true);
        postWorkDaysTime.getData().setCounter_lock_time_list(data);
        presenter.pushLockTime(postWorkDaysTime.getData());
    }

    private void disConnect() {
        // room comes from the intent injection; the check skips disconnecting when it is absent.
        if (room != null) {
            CommunicationService.disconnect(getApplicationContext(), room.getLock_device().getBle_main_mac());
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless AppManager reports this activity as the current one.
            if (!(AppManager.getAppManager().currentActivity() instanceof LockModeActivity)) {
                return;
            }
            String action = intent.getAction();
            // Bluetooth events flagged as near-unlock belong to that other flow and are skipped;
            // the lock-reply actions below have no such check.
            if (BroadcastAction.BLE_TIMEOUT.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_TIMEOUT: " + BroadcastAction.getBleTimeout(intent));
                showErrorMsg("连接超时");
                //蓝牙超时
            } else if (BroadcastAction.BLE_UUID_FOUND.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_UUID_FOUND: " + BroadcastAction.getBleUuidFound(intent));
                //蓝牙UUID找到
            } else if (BroadcastAction.BLE_DISCONNECTED.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_DISCONNECTED: " + BroadcastAction.getBleDisconnected(intent));
                showErrorMsg("蓝牙已经断开");
                // 连接断开
            } else if (BroadcastAction.COMMUNICATION_TOKEN.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Map token = BroadcastAction.getCommunicationToken(intent);
                Log.d("TEST", "COMMUNICATION_TOKEN: " + token);
                // The token reply starts the write. With a version it sends the on/off command;
                // without one the sequence ends through showErrorMsg; a null token is ignored.
                if (token != null) {
                    Object version = token.get("version");
                    if (version != null) {
                        setTimeCounterLock();
                    } else {
                        showErrorMsg("没有获取到设备版本号");
                    }
                }
            } else if (BroadcastAction.COMMUNICATION_COUNTER_LOCK_TIME.equals(action)) {
                // On/off reply: success counts step 1, then sends the first work-day entry when
                // active or submits directly when not. Failure submits with true.
                if (intent.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false)) {
                    if (dialog != null && dialog.isVisible()) {
                        dialog.updateProgress(1);
                    }
                    if (postWorkDaysTime.getData().isIs_active()) {
                        workDayIndex = 0;
                        sendWorkDayTime(workDayIndex);
                    } else {
                        pushLockTime(false);
                    }
                } else {
                    pushLockTime(true);
                }
            } else if (BroadcastAction.COMMUNICATION_COUNTER_LOCK_WORK_TIME.equals(action)) {
                if (intent.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false)) {
                    if (dialog != null && dialog.isVisible()) {
                        // Each work-day success shows progress index+2 (the on/off step plus the
                        // entries done) and sends the next entry; after the last one, the holiday
                        // queue starts at 0.
                        dialog.updateProgress(workDayIndex + 1 + 1);
                    }
                    workDayIndex++;
                    if (workDayIndex < workDays.size()) {
                        sendWorkDayTime(workDayIndex);
                    } else {
                        holidayIndex = 0;
                        // With holiday sync on but no holidays, or with sync off, a single entry
                        // with status 3, year 0, times 1 and no range is sent instead. So at least
                        // one holiday command follows the work days.
                        if (postWorkDaysTime.getData().isIs_sync_holiday()) {
                            if (holidayTimes.size() == 0) {
                                holidayTimes.add(new HolidayTime(3, 0, 1, null));
                            }
                            sendHolidayTime(holidayIndex);
                        } else {
                            holidayTimes.clear();
                            holidayTimes.add(new HolidayTime(3, 0, 1, null));
                            sendHolidayTime(holidayIndex);
                        }
                    }
                } else {
                    pushLockTime(true);
                }
            } else if (BroadcastAction.COMMUNICATION_COUNTER_LOCK_HOLIDAY_TIME.equals(action)) {
                if (intent.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false)) {
                    if (dialog != null && dialog.isVisible()) {
                        // Holiday progress is index + 1 + workDays.size() + 1, so the last holiday
                        // reply reaches the total from showProgressDialog; after it the data is
                        // submitted with false.
                        dialog.updateProgress(holidayIndex + 1 + workDays.size() + 1);
                    }
                    holidayIndex++;
                    if (holidayIndex < holidayTimes.size()) {
                        sendHolidayTime(holidayIndex);
                    } else {
                        pushLockTime(false);
                    }
                } else {
                    pushLockTime(true);
                }
            }
        }
    };
}
