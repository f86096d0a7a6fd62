/*
 * Shows the share list for one room. The room and store name arrive as extras; initView builds the
 * adapter and starts the first fetch through ShareLockPresenter. The presenter answers through the
 * ShareLockIview callbacks shareList, moreList and deleteSuccess, which change the shareList that
 * the adapter displays. Pull-to-refresh replaces the list and load-more appends to it. The add
 * button opens the create-share screen, and the list is refreshed when that screen returns
 * RESULT_OK. Opening a row's action area closes the row opened before it.
 */
package com.quick.modules.shareLock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.base.adapter.ShareListAdapter;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.ShareLockEntity;
import com.quick.modules.shareLock.iview.ShareLockIview;
import com.quick.modules.shareLock.presenter.ShareLockPresenter;
import com.quick.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享开关锁。
 */

@Route(path = RouterManager.Path.PATH_SHARE_LOCK)
public class ShareLockActivity extends BaseAppBarLayoutActivity implements ShareLockIview{
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    private ShareListAdapter adapter;
    /**
     * The list given to ShareListAdapter; the callbacks change this list and then call the
     * adapter's notify methods.
     */
    private List<ShareLockEntity.DataBean> shareList = new ArrayList<>();
    private ShareLockPresenter presenter;
    /**
     * Index and item of the row whose action area was last opened, kept so it can be closed when
     * another row opens.
     */
    private int optPosition = 0;
    private ShareLockEntity.DataBean optData;

    @Autowired
    GroupEntity.Room room;

    @Autowired
    String storeName;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_share_lock;
    }

    @Override
    protected int getTitleResId() {
        return R.string.share_lock_activity;
    }


    @Override
    protected void initView() {
        presenter = new ShareLockPresenter(this);
        // Each row's delete action hands its bean to presenter.deleteShare; deleteSuccess later
        // removes it from the list.
        adapter = new ShareListAdapter(this, R.layout.item_share_person, shareList, bean -> presenter.deleteShare(bean));
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        // Refresh and load-more both go through the room null check in getData and loadMore.
        recyclerView.setOnPullRefreshListener(this::getData);
        recyclerView.setOnLoadMoreListener(this::loadMore);
        getData();
        // Request code 1 is the one onActivityResult checks; storeName and room are passed on
        // under the same extra keys this screen reads.
        setActionRightDrawable(R.mipmap.ic_add_person, view -> {
            if (Utils.isFastClick()) return;
            ARouter.getInstance().build(RouterManager.Path.PATH_CREATE_SHARE)
                    .withString("storeName",storeName)
                    .withSerializable("room",room)
                    .navigation(ShareLockActivity.this,1);
        });
        // The lambda's optPosition parameter shadows the field, so the clicked index is the bare
        // name and the previously opened index is this.optPosition. Example: with row 0 open,
        // clicking row 2 opens row 2, closes row 0 and records 2.
        recyclerView.setOnItemClickListener((view, view1, optPosition) -> {
            if (Utils.isFastClick()) return;
            ShareLockEntity.DataBean dataBean = shareList.get(optPosition);
            // Clicking a row that is already open only closes it; optData and optPosition keep
            // pointing at it.
            if (dataBean.isShowAction()) {
                dataBean.setShowAction(false);
                adapter.notifyItemChanged(optPosition);
            } else {
                dataBean.setShowAction(true);
                adapter.notifyItemChanged(optPosition);
                // Compared by id, so reopening the recorded item does not close it again right
                // after opening it.
                if (optData != null && optData.getId() != dataBean.getId()) {
                    optData.setShowAction(false);
                    adapter.notifyItemChanged(this.optPosition);
                }
                this.optPosition = optPosition;
                optData = dataBean;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-share screen refreshes; a cancelled return leaves
        // the list unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getData();
        }
    }

    private void getData() {
        // With no room extra nothing is requested and the list stays as it is.
        if (room != null) {
            presenter.getShareList(room.getId());
        }
    }

    private void loadMore() {
        if (room != null) {
            presenter.getMoreShareList(room.getId());
        }
    }

    @Override
    public void shareList(ShareLockEntity entity) {
        recyclerView.pullRefreshComplete();
        // Load-more is switched off first and turned back on only when the list size differs from
        // the reported total. For example, 10 rows of a count of 25 re-enables it, while 25 of 25
        // keeps it off.
        recyclerView.setLoadMoreEnabled(false);
        shareList.clear();
        if (entity.getData() != null) {
            shareList.addAll(entity.getData());
            if (shareList.size() != entity.getCount()) {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty image and the tips text both follow the list size after every refresh.
        ivNull.setVisibility(shareList.size() != 0 ? View.GONE : View.VISIBLE);
        tvTips.setText(shareList.size() == 0 ? "暂无开锁分享" : "分享中...");


    }

    @Override
    public void moreList(ShareLockEntity entity) {
        // When entity is null, only the footer stops and the empty-state views are set again.
        recyclerView.loadMoreComplete();
        if (entity != null) {
            // An empty or missing page ends paging even if count still reports more rows.
            if (entity.getData() == null || entity.getData().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            } else {
                shareList.addAll(entity.getData());
                adapter.notifyDataSetChanged();
                if (shareList.size() < entity.getCount()) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
        ivNull.setVisibility(shareList.size() != 0 ? View.GONE : View.VISIBLE);
        tvTips.setText(shareList.size() == 0 ? "暂无开锁分享" : "分享中...");
    }

    @Override
    public void deleteSuccess(ShareLockEntity.DataBean data) {
        // List.remove(Object) matches by equals, so a row is removed only if the bean passed in
        // equals one in the list.
        shareList.remove(data);
        adapter.notifyDataSetChanged();
        ivNull.setVisibility(shareList.size() == 0 ? View.VISIBLE : View.GONE);
        tvTips.setText(shareList.size() == 0 ? "暂无开锁分享" : "分享中...");
    }

    @Override
    public void addSuccess() {

    }
}
