/*
 * Shows a paged, pull-to-refresh list of alarm records and, when the warn-push menu entry is
 * visible, a switch that turns alarm push on or off. initView builds an adapter over the shared
 * dataBeans list, wires refresh and load-more to AlarmPresenter, and requests the first page. The
 * presenter answers through returnList, which replaces the list, and loadMore, which appends to
 * it; each then notifies the adapter. Paging stays enabled while the held list is shorter than the
 * count in the latest response. The switch is read back through getPushEnable and written through
 * putAlertPushConf, and JPush is resumed or stopped on the device at the same moment.
 */
package com.quick.modules.main.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.constant.Constant;
import com.quick.common.factories.IMenu;
import com.quick.common.factories.MenuFactory;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.AlarmInfoEntity;
import com.quick.model.api_service_bean.BooleanValueBean;
import com.quick.modules.main.iview.AlarmIview;
import com.quick.modules.main.presenter.AlarmPresenter;
import com.quick.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：报警信息页面
 */
@Route(path = RouterManager.Path.PATH_ALARM_INFO)
public class AlarmActivity extends BaseAppBarLayoutActivity implements AlarmIview {


    /**
     * Serves both pull-to-refresh and load-more; its load-more flag is recomputed after each
     * response arrives.
     */
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    /**
     * Row holding the push switch; hidden unless the warn-push menu entry is visible.
     */
    @BindView(R.id.rel_push)
    RelativeLayout relPush;

    /**
     * Visible only while dataBeans is empty after a response.
     */
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.switchBtn)
    SwitchView switchBtn;
    /**
     * Raw type backed by dataBeans, so every change to that list must be followed by a notify
     * call.
     */
    FamiliarEasyAdapter adapter;
    /**
     * Single list shared by the adapter and both presenter callbacks: cleared and refilled on
     * refresh, appended on load-more.
     */
    private List<AlarmInfoEntity.DataBean> dataBeans = new ArrayList<>();
    AlarmPresenter presenter;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_alarm_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.alarm_info;
    }


    /**
     * The presenter is created first because getData and the switch listener below both call into
     * it.
     */
    @Override
    protected void initView() {
        presenter = new AlarmPresenter(this);

        // Rows bind from dataBeans by position, which lets the header check read the previous
        // element.
        adapter = new FamiliarEasyAdapter<AlarmInfoEntity.DataBean>(this, R.layout.adapter_alarm_history_list_item, dataBeans) {


            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                final AlarmInfoEntity.DataBean dataBean = dataBeans.get(position);
                TextView tvHeaderDate = (TextView) holder.findView(R.id.tv_header_date);
                final TextView tvName = (TextView) holder.findView(R.id.tv_name);
                final TextView tvMessage = (TextView) holder.findView(R.id.tv_message);
                final TextView tvDate = (TextView) holder.findView(R.id.tv_date);
                final TextView tvRoomName = (TextView) holder.findView(R.id.tv_room_name);

                // Text is set and visibility reset to VISIBLE on every bind, because a recycled
                // holder may still carry GONE from an earlier row.
                tvHeaderDate.setText(DateUtil.formatDate(dataBean.getCreated_at(), "yyyy年MM月dd日"));
                tvHeaderDate.setVisibility(View.VISIBLE);
                // Show the date header only on the first item of each day
                if (position != 0) {
                    // For example, two items created at 09:00 and 18:00 on the same day give the
                    // same formatted string, so the second hides its header; an item from another
                    // day keeps it.
                    if (TextUtils.equals(DateUtil.formatDate(dataBean.getCreated_at(), "yyyy年MM月dd日"), DateUtil.formatDate(dataBeans.get(position - 1).getCreated_at(), "yyyy年MM月dd日"))) {
                        tvHeaderDate.setVisibility(View.GONE);
                    } else {
                        tvHeaderDate.setVisibility(View.VISIBLE);
                    }
                }
                // Place and room are optional; the else branches write blank text so recycled rows
                // keep no old name.
                if (dataBean.getPlace() != null && !TextUtils.isEmpty(dataBean.getPlace().getName())) {
                    tvName.setText(dataBean.getPlace().getName());
                } else {
                    tvName.setText("");
                }
                tvMessage.setText(dataBean.getMessage());
                // Only hour and minute go on the row, since the day is carried by the header.
                tvDate.setText(DateUtil.formatDate(dataBean.getCreated_at(), "HH:mm"));

                if (dataBean.getRoom() != null && !TextUtils.isEmpty(dataBean.getRoom().getName())) {
                    tvRoomName.setText(dataBean.getRoom().getName());
                } else {
                    tvRoomName.setText("");
                }


            }


        };

        // A pull refresh calls getData, whose response reaches returnList and replaces the list;
        // load-more responses reach loadMore and append.
        recyclerView.setOnPullRefreshListener(this::getData);

        recyclerView.setOnLoadMoreListener(() -> {
            loadMoreData();
        });
        // Enabled up front; returnList turns it off again if the first response already holds
        // every record.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        getData();

        // Each toggle passes the new setting to the presenter, sets the switch to match, and
        // resumes or stops JPush locally right away rather than in response to the presenter.
        switchBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                presenter.putAlertPushConf(true);
                view.toggleSwitch(true);
                JPushInterface.resumePush(getApplicationContext());
            }

            @Override
            public void toggleToOff(SwitchView view) {
                presenter.putAlertPushConf(false);
                view.toggleSwitch(false);
                JPushInterface.stopPush(getApplicationContext());
            }
        });

        // The stored push setting is fetched only when the menu entry is visible, so a hidden row
        // never triggers the request.
        IMenu menu = MenuFactory.getMenu(Constant.KEY_APP_WARN_PUSH);
        relPush.setVisibility(menu.isVisible() ? View.VISIBLE : View.GONE);
        if (menu.isVisible()) {
            presenter.getAlertPushConf();
        }


    }

    /**
     * Called by the presenter after a push setting change; the toast reads as switched on or
     * switched off.
     */
    @Override
    public void pushEnableResult(boolean enable) {
        showToast(enable ? "已开启" : "已关闭");
    }

    private void getData() {
        presenter.getList();
    }

    private void loadMoreData() {
        presenter.loadMore();
    }


    /**
     * Reusing this running activity with a new intent reloads the list instead of keeping the old
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData();
    }


    /**
     * 初始化数据或者刷新数据
     *
     * @param alarmInfoEntity
     */
    @Override
    public void returnList(AlarmInfoEntity alarmInfoEntity) {
        // Load-more is disabled first and re-enabled only if fewer items are held than the total;
        // for example, 20 received with count 35 keeps paging on, while 35 of 35 leaves it off.
        recyclerView.pullRefreshComplete();
        dataBeans.clear();
        recyclerView.setLoadMoreEnabled(false);
        // A null data list counts as empty, which leaves dataBeans empty and shows the empty view.
        if (alarmInfoEntity.getData() != null) {
            dataBeans.addAll(alarmInfoEntity.getData());
        }
        adapter.notifyDataSetChanged();
        if (dataBeans.size() < alarmInfoEntity.getCount()) {
            recyclerView.setLoadMoreEnabled(true);
        }
        tv_empty.setVisibility(dataBeans.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMore(AlarmInfoEntity alarmInfoEntity) {
        recyclerView.loadMoreComplete();
        // An empty or missing page ends paging even if count says more exist, which stops endless
        // load attempts.
        if (alarmInfoEntity.getData() == null || alarmInfoEntity.getData().isEmpty()) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            // For example, holding 20, a page of 15 with count 35 brings the size to 35, which is
            // not below count, so paging turns off.
            dataBeans.addAll(alarmInfoEntity.getData());
            adapter.notifyDataSetChanged();
            if (dataBeans.size() < alarmInfoEntity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            } else {
                recyclerView.setLoadMoreEnabled(false);
            }
        }
        // Rechecked after every page so the empty view follows the list.
        tv_empty.setVisibility(dataBeans.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置显示状态
     *
     * @param booleanValueBean
     */
    @Override
    public void getPushEnable(BooleanValueBean booleanValueBean) {
        // Sets the switch to the stored push setting returned by the presenter.
        switchBtn.toggleSwitch(booleanValueBean.isData());
    }
}
