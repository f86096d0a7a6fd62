/*
 * Shows the paged list of stores with their rooms, and lets the user open a room's details or scan
 * a lock's barcode to bind it to a store. StorePresenter fetches the pages and calls back
 * returnList for a fresh first page or returnLoadMoreList for a later one. Both callbacks change
 * dataBeanList in place and toggle paging and the empty view. Tapping add on a store saves that
 * store in opdata before the scan starts, because onActivityResult later reads its name and id to
 * open the bind screen.
 */
package com.quick.modules.doorLock.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.base.adapter.DoorManageAdapter;
import com.quick.common.router.RouterManager;
import com.quick.common.widget.qrcode.CustomScannerActivity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.modules.doorLock.presenter.StorePresenter;
import com.quick.modules.main.iview.FragmentIview;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = RouterManager.Path.PATH_STORE_MANAGE)
public class SelectStoreActivity extends BaseAppBarLayoutActivity implements FragmentIview {
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    @BindView(R.id.lin_empty_view)
    LinearLayout linEmptyView;
    StorePresenter presenter;

    DoorManageAdapter adapter;
    /**
     * Rows the adapter renders; each presenter callback changes this list in place and then calls
     * notifyDataSetChanged.
     */
    List<GroupEntity.DataBean> dataBeanList = new ArrayList<>();
    /**
     * The store whose add button started the current barcode scan; it is read when the scan result
     * returns.
     */
    GroupEntity.DataBean opdata;



    @Override
    protected void initView() {
        presenter = new StorePresenter(this);
        getIvShadow().setVisibility(View.VISIBLE);
        adapter = new DoorManageAdapter(this, R.layout.item_door_parent, dataBeanList, new DoorManageAdapter.OnActionClickListener() {

            @Override
            public void addDoor(GroupEntity.DataBean data) {
                // Saved before the scan, since the result arrives later in onActivityResult with
                // no store attached.
                opdata = data;
                IntentIntegrator integrator = new IntentIntegrator(SelectStoreActivity.this);
                integrator.setCaptureActivity(CustomScannerActivity.class);
                // Limits the scanner to CODE_128 barcodes; the decoded text is later used as the
                // lock id.
                integrator.setDesiredBarcodeFormats("CODE_128");
                integrator.initiateScan();
            }

            @Override
            public void checkInfo(String placeName, GroupEntity.Room data) {
                // A quick repeat tap is ignored, so the room screen does not open twice.
                if (Utils.isFastClick()) return;
                ARouter.getInstance().build(RouterManager.Path.PATH_ROOM_INFO)
                    .withSerializable("room", data)
                    .withString("placeName", placeName)
                    .navigation();
            }

        });
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMoreData);

        recyclerView.setAdapter(adapter);

        //滚动到底部时隐藏阴影
        recyclerView.getFamiliarRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last scroll step: true when the latest onScrolled had dy > 0,
            // meaning the list moved toward its end.
            boolean isToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) {
                    return;
                }
                LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPos = ll.findLastCompletelyVisibleItemPosition();
                    int allCount = ll.getItemCount();
                    // The shadow hides only when the last item is fully visible and the last move
                    // was downward. For example, with 10 items, lastPos 9 and isToLast true it
                    // becomes GONE, while lastPos 9 after an upward scroll keeps it VISIBLE.
                    getIvShadow().setVisibility(lastPos == allCount - 1 && isToLast ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isToLast = dy > 0;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen returns to the front, such as after
        // coming back from the bind screen.
        getData();
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        presenter.getStoreList(params);
    }

    private void loadMoreData() {
        HashMap<String, Object> params = new HashMap<>();
        presenter.loadMoreStoreList(params);
    }

    @Override
    public void returnList(GroupEntity entity) {
        // The refresh spinner stops first, so it also ends when entity is null; in that case the
        // current list is kept.
        recyclerView.pullRefreshComplete();
        if (entity != null) {
            dataBeanList.clear();
            // Paging is switched off and turned back on only when fewer rows arrived than the
            // total. With count 25 and 10 rows received it turns back on; with count 10 and 10
            // rows it stays off.
            recyclerView.setLoadMoreEnabled(false);
            if (entity.getData() != null) {
                dataBeanList.addAll(entity.getData());
            }
            adapter.notifyDataSetChanged();
            if (dataBeanList.size() != entity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }

            if (dataBeanList.size() == 0) {
                linEmptyView.setVisibility(View.VISIBLE);
            } else {
                linEmptyView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void returnLoadMoreList(GroupEntity entity) {
        recyclerView.loadMoreComplete();
        if (entity != null) {
            // An empty or missing page ends paging.
            if (entity.getData() == null || entity.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                dataBeanList.addAll(entity.getData());
                adapter.notifyDataSetChanged();
                // Paging continues until the total is reached: 20 rows of 25 keeps load-more on,
                // and the page that brings the list to 25 turns it off.
                if (dataBeanList.size() != entity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
                if (dataBeanList.size() == 0) {
                    linEmptyView.setVisibility(View.VISIBLE);
                } else {
                    linEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void refreshFail() {
        // Stops the spinner only if a refresh is still showing; the list and paging state stay as
        // they were.
        if (recyclerView.isRefreshing()) {
            recyclerView.pullRefreshComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        recyclerView.loadMoreComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those go to the superclass instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String lockId = result.getContents();
            // Empty contents mean the scan was cancelled or read nothing, so no screen opens.
            if (!TextUtils.isEmpty(lockId)) {
                // Opens the bind screen with the scanned lock id plus the name and id of the store
                // saved in opdata.
                ARouter.getInstance()
                    .build(RouterManager.Path.PATH_BIND_LOCK)
                    .withString("lockId", lockId)
                    .withString("name", opdata.getName())
                    .withInt("placeId", opdata.getId())
                    .navigation();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_select_store;
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_store;
    }

    @Override
    public void roomInfo(RoomInfoEntity entity) {

    }

    @Override
    public void roomInfoFail() {

    }
}
