/*
 * Adds pull-to-refresh and load-more to the lazy-loading fragment, using a
 * FamiliarRefreshRecyclerView bound from the layout. Before views are initialised the list is
 * configured with load-more off and this fragment as both listeners. When lazy loading fires,
 * isAutoRefresh decides between the widget's auto refresh and the parent's lazy-loading path.
 * Subclasses implement loading and fetching and call pullRefreshComplete or loadMoreComplete to
 * stop the indicators.
 */
package com.quick.base.fragment;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.view.BaseSwipeView;

/**
 * 下拉刷新,FamiliarRecyclerView实现
 */

public abstract class BaseSwipeFragment extends BaseLazyLoadingFragment implements
        BaseSwipeView, FamiliarRefreshRecyclerView.OnPullRefreshListener,
        FamiliarRefreshRecyclerView.OnLoadMoreListener{

    @BindView(R.id.swipe_target)
    protected FamiliarRefreshRecyclerView swipeTarget;

    @Override
    protected void onInitViewBefore() {
        super.onInitViewBefore();
        // Load-more stays off until a subclass calls setLoadMoreEnabled(true).
        swipeTarget.setLoadMoreEnabled(false);
        swipeTarget.setOnPullRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
        swipeTarget.setColorSchemeResources(R.color.mm_green_color);
    }

    @Override
    protected void onLazyLoading() {
        if(isAutoRefresh()){
            // With auto refresh the widget's own refresh is started in place of the parent's
            // lazy-loading path.
            swipeTarget.autoRefresh();
        }else {
            super.onLazyLoading();
        }
    }

    protected abstract boolean isAutoRefresh();

    protected abstract void loadData(boolean isRefresh);

    @Override
    protected void loadData() {
        loadData(true);
    }

    protected abstract void fetchData(boolean isRefresh);

    @Override
    public abstract void onPullRefresh();

    @Override
    public void pullRefreshComplete() {
        swipeTarget.pullRefreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        swipeTarget.loadMoreComplete();
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        swipeTarget.setPullRefreshEnabled(enable);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        swipeTarget.setLoadMoreEnabled(enable);
    }

    public void onPause(){
        super.onPause();
        // swipeTarget is null when views are not bound; isRefreshing decides which indicator to
        // stop, so no spinner remains when the page pauses.
        if(swipeTarget != null) {
            if (swipeTarget.isRefreshing()) {
                swipeTarget.pullRefreshComplete();
            } else {
                swipeTarget.loadMoreComplete();
            }
        }
    }
}
