/*
 * Lists stores with their rooms in a list that supports pull-to-refresh and load more, and opens
 * either a room's detail screen or the person selection screen. initView sets a toolbar action
 * that opens the history screen and creates the presenter. initAdapter then wires the
 * FingerPageAdapter, the list listeners and a scroll shadow, and loads page 1. Room taps call
 * getRoomInfoById with type 0 or 1, and the presenter returns the room to roomInfoOnClick, which
 * routes by that type. returnList replaces dataBeanList and returnLoadMoreList appends to it, and
 * each one toggles the empty view and load more against the server count.
 */
package com.quick.modules.fingerInput.ui;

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
import com.quick.modules.fingerInput.adapter.FingerPageAdapter;
import com.quick.modules.fingerInput.iview.FingerInputManagerIview;
import com.quick.modules.fingerInput.presenter.FingerInputManagePresenter;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = RouterManager.Path.PATH_FINGER_INPUT_MANAGER)
public class FingerInputManageActivity extends BaseAppBarLayoutActivity implements FingerInputManagerIview {
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    @BindView(R.id.lin_empty_view)
    LinearLayout linEmptyView;
    FingerPageAdapter adapter;
    FingerInputManagePresenter presenter;
    List<GroupEntity.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_finger_input_manage;
    }

    @Override
    protected int getTitleResId() {
        return R.string.finger_manage;
    }

    @Override
    protected void initView() {
        // isFastClick drops rapid repeat taps before navigating to the history screen.
        setActionRightDrawable(R.mipmap.ic_finger_history, (view) -> {
            if (Utils.isFastClick()) {
                return;
            }
            ARouter.getInstance().build(RouterManager.Path.PATH_FINGER_HISTORY).navigation();
        });
        presenter = new FingerInputManagePresenter(this);
        // The shadow starts out visible; the scroll listener hides it only at the end of the list.
        getIvShadow().setVisibility(View.VISIBLE);
        initAdapter();
    }

    public void initAdapter() {
        adapter = new FingerPageAdapter(this, R.layout.item_door_parent, dataBeanList, new FingerPageAdapter.OnActionClickListener() {
            @Override
            public void onLeftAction(GroupEntity.Room room) {
                // The left action requests type 0 (room detail) and the right action requests type
                // 1 (person selection), matching the branches in roomInfoOnClick.
                if (Utils.isFastClick()) {
                    return;
                }
                presenter.getRoomInfoById(room.getId(),0);
            }

            @Override
            public void onRightAction(GroupEntity.Room room) {
                if (Utils.isFastClick()) {
                    return;
                }
                presenter.getRoomInfoById(room.getId(),1);
            }
        });
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);
        recyclerView.setAdapter(adapter);
        recyclerView.getFamiliarRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set by onScrolled: true when the last scroll moved down (dy > 0).
            boolean isToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isFinishing()) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Checked when a drag starts and when scrolling stops. With 10 items, for
                    // example, the shadow is hidden only when item 9 is fully visible and the last
                    // movement was downward; otherwise it shows again.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int all = layoutManager.getItemCount();
                        // hide the shadow once scrolled down to the last item
                        getIvShadow().setVisibility(lastCompletelyVisibleItemPosition == all - 1 && isToLast ? View.GONE : View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isToLast = dy > 0;
            }
        });
        getData();
    }

    public void getData() {
        // Each refresh sends a new empty map, so no filters carry over from one refresh to the
        // next.
        HashMap<String, Object> map = new HashMap<>();
        presenter.getStoreList(map);
    }

    @Override
    public void returnList(GroupEntity entity) {
        if (entity != null) {
            recyclerView.pullRefreshComplete();
            dataBeanList.clear();
            recyclerView.setLoadMoreEnabled(false);
            if (entity.getData() != null) {
                dataBeanList.addAll(entity.getData());
            }
            // clearOptReview is called on refresh but not on load more.
            adapter.clearOptReview();
            adapter.notifyDataSetChanged();

            // The empty view shows only when the refreshed list has no rows, for example when the
            // count is 0.
            if (dataBeanList.size() > 0) {
                linEmptyView.setVisibility(View.GONE);
            } else {
                linEmptyView.setVisibility(View.VISIBLE);
            }
            // Same count rule as the history screen: load more is turned back on while the number
            // of rows held differs from the total.
            if (dataBeanList.size() != entity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }

        }
    }

    @Override
    public void returnLoadMoreList(GroupEntity entity) {
        // The indicator stops before the null check; an empty page turns load more off until the
        // next refresh turns it back on.
        recyclerView.loadMoreComplete();
        if (entity != null) {

            if (entity.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                dataBeanList.addAll(entity.getData());
                adapter.notifyDataSetChanged();

                if (dataBeanList.size() > 0) {
                    linEmptyView.setVisibility(View.GONE);
                } else {
                    linEmptyView.setVisibility(View.VISIBLE);
                }
                if (dataBeanList.size() != entity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    private void loadMoreData() {
        // Each load more passes a new map, which the presenter fills with the page and has-room
        // keys.
        presenter.loadMoreStoreList(new HashMap<>());
    }

    @Override
    public void refreshFail() {
        // A failed refresh keeps the existing rows and the paging state.
        if (recyclerView.isRefreshing()) {
            recyclerView.pullRefreshComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        recyclerView.loadMoreComplete();
    }

    /**
     * Left empty because room data reaches this screen through roomInfoOnClick instead.
     */
    @Override
    public void roomInfo(RoomInfoEntity entity) {
    }

    @Override
    public void roomInfoOnClick(RoomInfoEntity entity, int type) {
       // Types other than 0 or 1 navigate nowhere; both routes pass the room data as the
       // serializable extra roomInfo.
       if(type==0){
           ARouter.getInstance().build(RouterManager.Path.PATH_ROOM_DETAIL)
                   .withSerializable("roomInfo",entity.getData())
                   .navigation();
       }else if(type==1){
           ARouter.getInstance().build(RouterManager.Path.PATH_SELECT_PERSON)
                   .withSerializable("roomInfo",entity.getData())
                   .navigation();
       }
    }

    /**
     * Empty: a failed room lookup changes nothing on this screen.
     */
    @Override
    public void roomInfoFail() {

    }


}
