/*
 * Lists staff with one switch each that grants or revokes opening permission for the id passed in
 * the launching Intent. Flipping a switch updates that staff bean and calls
 * presenter.setStaffPermission with the id, the staff id and the new flag; setSuccess reports the
 * result with a toast. Staff load through OpenLockPresenter. A pull-refresh, and every onResume,
 * reload the first page into returnStaffList, which replaces the list. Load-more appends through
 * moreStaffList. Load-more stays enabled only while the list size differs from the entity's count.
 * The search action opens another route, passing the same id.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.RoomStaffEntity;
import com.quick.model.api_service_bean.RoomStaffEntity.DataBean;
import com.quick.modules.doorLock.iview.OpenLockIview;
import com.quick.modules.doorLock.presenter.OpenLockPresenter;
import com.quick.util.StringUtil;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterManager.Path.PATH_OPEN_SETTING)
public class OpenLockSettingActivity extends BaseAppBarLayoutActivity implements OpenLockIview {
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;

    /**
     * Filled from the "id" extra and passed to every presenter call and to the search route.
     */
    @Autowired
    int id;
    OpenLockPresenter presenter;
    /**
     * The adapter's backing list. The presenter callbacks clear it or append to it before
     * notifying the adapter.
     */
    private List <DataBean> staffList = new ArrayList <>();
    FamiliarEasyAdapter adapter;

    @Override
    protected void initView() {
        presenter = new OpenLockPresenter(this);
        adapter = new FamiliarEasyAdapter <DataBean>(this, R.layout.item_staff_power, staffList) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
                DataBean dataBean = staffList.get(i);
                SwitchView switchView = (SwitchView) viewHolder.findView(R.id.switchBtn);
                TextView tv_name = (TextView) viewHolder.findView(R.id.tv_name);
                TextView tv_phone = (TextView) viewHolder.findView(R.id.tv_phone);

                // Names longer than four characters are cut to four plus "...", so "ABCDEF" shows
                // as "ABCD...".
                if (dataBean.getName().length() > 4) {
                    tv_name.setText(dataBean.getName().substring(0, 4) + "...");
                } else {
                    tv_name.setText(dataBean.getName());
                }
                tv_phone.setText(StringUtil.decodePhoneNumber(dataBean.getMobile()));
                // The switch is set from the bean before this row's listener is attached.
                switchView.toggleSwitch(dataBean.isOpen_able());

                switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView view) {
                        // The listener sets the switch itself and updates the bean, so a rebind
                        // shows the new state, then sends the change.
                        switchView.toggleSwitch(true);
                        dataBean.setOpen_able(true);
                        presenter.setStaffPermission(id, dataBean.getId(), true);
                    }

                    @Override
                    public void toggleToOff(SwitchView view) {
                        switchView.toggleSwitch(false);
                        dataBean.setOpen_able(false);
                        presenter.setStaffPermission(id, dataBean.getId(), false);

                    }
                });

            }
        };

        // Load-more starts enabled. returnStaffList then keeps it on only while more staff remain.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);

        setActionRightDrawable(R.mipmap.ic_search_normal, v -> {
            if (Utils.isFastClick()) {
                return;
            }
            ARouter.getInstance().build(RouterManager.Path.PATH_OPEN_SETTING_SEARCH).withInt("id", id).navigation();
        });
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_open_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.open_setting;
    }

    private void getData() {
        presenter.getStaffData(id, "", true);
    }

    private void loadMoreData() {
        presenter.getMoreStaffData(id, "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page whenever the activity comes to the foreground, including the
        // first start.
        getData();
    }

    @Override
    public void returnStaffList(RoomStaffEntity entity) {
        // The refresh indicator stops first, whatever the result. A null entity leaves the list
        // unchanged.
        recyclerView.pullRefreshComplete();
        if (entity != null) {
            staffList.clear();
            // Load-more is turned off, then turned back on only if the list still differs from the
            // count. For example, 20 of 45 enables it, and 45 of 45 leaves it off.
            recyclerView.setLoadMoreEnabled(false);
            if (entity.getData() != null) {
                staffList.addAll(entity.getData());
            }
            adapter.notifyDataSetChanged();
            if (staffList.size() != entity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void moreStaffList(RoomStaffEntity entity) {
        // An empty or missing page turns load-more off. Otherwise the page is appended and the
        // count is checked again.
        recyclerView.loadMoreComplete();
        if (entity != null) {
            if (entity.getData() == null || entity.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                staffList.addAll(entity.getData());
                adapter.notifyDataSetChanged();
                if (staffList.size() != entity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    @Override
    public void setSuccess() {
        showToast("设置成功");
    }


}
