/*
 * Lists stores in a pull-to-refresh list with paging and opens the room statistics screen when an
 * entry is tapped. Refresh and load-more go through StatisticMainPresenter, whose callbacks
 * replace or extend dataBeanList, the list the adapter shows, and toggle the empty view. Load-more
 * stays enabled only while the number of loaded items differs from the count in the response. A
 * scroll listener hides the toolbar shadow once the last item is fully visible after scrolling
 * down.
 */
package com.quick.modules.statistic.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.modules.statistic.adapter.StatisticPageAdapter;
import com.quick.modules.statistic.iview.StatisticMainIview;
import com.quick.modules.statistic.presenter.StatisticMainPresenter;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = RouterManager.Path.PATH_STATISTIC_MAIN)
public class StatisticMainActivity extends BaseAppBarLayoutActivity implements StatisticMainIview {
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    @BindView(R.id.lin_empty_view)
    LinearLayout linEmptyView;

    StatisticMainPresenter presenter;
    StatisticPageAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<GroupEntity.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected int getTitleResId() {
        return R.string.select_room;
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_finger_input_manage;
    }

    @Override
    protected void initView() {
        presenter = new StatisticMainPresenter(this);
        getIvShadow().setVisibility(View.VISIBLE);
        initAdapter();
    }


    public void initAdapter() {
        // Taps that Utils.isFastClick flags are dropped; otherwise the room statistics route opens
        // with the room id under "id".
        adapter = new StatisticPageAdapter(this, R.layout.item_door_parent, dataBeanList, room -> {
            if (Utils.isFastClick()) return;
            ARouter.getInstance().build(RouterManager.Path.PATH_STATISTIC_ROOM).withInt("id", room.getId()).navigation();
        });
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnPullRefreshListener(() -> getData());
        recyclerView.setOnLoadMoreListener(() -> loadMoreData());
        recyclerView.setAdapter(adapter);
        recyclerView.getFamiliarRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the latest scroll step moved down; the shadow is hidden only when
            // the last item is fully visible and that step was downward, and shown again on any
            // other drag or idle state.
            boolean isToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isFinishing()) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = layoutManager.getItemCount();
                        getIvShadow().setVisibility(lastItemPosition == (itemCount - 1) && isToLast ? View.GONE : View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isToLast = dy > 0 ? true : false;
            }
        });
        getData();
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        presenter.getStoreList(map);
    }

    private void loadMoreData() {
        Map<String, Object> map = new HashMap<>();
        presenter.loadMoreStoreList(map);
    }

    @Override
    public void returnList(GroupEntity t) {
        if (t != null) {
            recyclerView.pullRefreshComplete();
            dataBeanList.clear();
            // Load-more is switched off while the page is applied and back on only if more items
            // remain, e.g. 20 shown of a count of 45; a first page holding every item keeps it
            // off.
            recyclerView.setLoadMoreEnabled(false);
            if (t.getData() != null)
                dataBeanList.addAll(t.getData());
            adapter.notifyDataSetChanged();
            if (dataBeanList.size() > 0) {
                linEmptyView.setVisibility(View.GONE);
            } else {
                linEmptyView.setVisibility(View.VISIBLE);
            }
            if (dataBeanList.size() != t.getCount())
                recyclerView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void returnLoadMoreList(GroupEntity t) {
        // The loading footer ends first, so it stops even when the response is null.
        recyclerView.loadMoreComplete();
        if (t != null) {
            // An empty page means nothing more to load, even if the count says otherwise.
            if (t.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                dataBeanList.addAll(t.getData());
                adapter.notifyDataSetChanged();
                if (dataBeanList.size() > 0) {
                    linEmptyView.setVisibility(View.GONE);
                } else {
                    linEmptyView.setVisibility(View.VISIBLE);
                }
                // With pages of 20 and a count of 45, loads reach 40 (still enabled) and then 45
                // (disabled).
                if (dataBeanList.size() != t.getCount())
                    recyclerView.setLoadMoreEnabled(true);
                else
                    recyclerView.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void refreshFail() {
        if (recyclerView.isRefreshing())
            recyclerView.pullRefreshComplete();
    }

    @Override
    public void loadMoreFail() {
        recyclerView.loadMoreComplete();
    }

    /**
     * Room info callbacks from the interface do nothing on this screen.
     */
    @Override
    public void roomInfo(RoomInfoEntity roomInfoEntity) {

    }

    @Override
    public void roomInfoFail() {

    }
}
