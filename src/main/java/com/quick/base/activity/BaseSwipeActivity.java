/*
 * Gives list screens a pull-to-refresh list bound from the layout's swipe_target view and forwards
 * the list's refresh and load-more signals to subclasses. Setup runs in two steps:
 * onInitViewBefore wires the list, then onInitViewAfter either starts an automatic refresh or
 * defers to the base class. The no-argument loadData and fetchData calls reach the abstract
 * overloads with true. onPause closes any indicator still showing.
 */
package com.quick.base.activity;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.view.BaseSwipeView;

public abstract class BaseSwipeActivity extends BaseLoadingActivity implements BaseSwipeView,
        FamiliarRefreshRecyclerView.OnPullRefreshListener, FamiliarRefreshRecyclerView.OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    protected FamiliarRefreshRecyclerView swipeTarget;

    @Override
    protected void onInitViewBefore() {
        super.onInitViewBefore();
        // Load-more starts switched off, so only pull-to-refresh works until a subclass calls
        // setLoadMoreEnabled(true).
        swipeTarget.setLoadMoreEnabled(false);
        swipeTarget.setOnPullRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
        swipeTarget.setColorSchemeResources(R.color.mm_green_color);
    }

    @Override
    public void onInitViewAfter() {
        // With auto refresh on, the base class's onInitViewAfter is skipped entirely.
        if (isAutoRefresh()) {
            swipeTarget.autoRefresh();
            return;
        }
        super.onInitViewAfter();
    }


    @Override
    protected void loadData() {
        loadData(true);
    }

    @Override
    protected void fetchData() {

        fetchData(true);
    }

    @Override
    public void pullRefreshComplete() {
        swipeTarget.pullRefreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        swipeTarget.loadMoreComplete();
    }

    @Override
    public void setRefreshEnabled(boolean isEnable) {
        swipeTarget.setPullRefreshEnabled(isEnable);
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnable) {
        swipeTarget.setLoadMoreEnabled(isEnable);
    }

    protected abstract boolean isAutoRefresh();

    protected abstract void loadData(boolean showProgress);

    @Override
    public abstract void onPullRefresh();

    @Override
    public void onPause() {
        super.onPause();
        // swipeTarget is null once the view binding's unbind has run.
        if (swipeTarget != null) {
            // Only one indicator is closed: the pull-refresh one while refreshing, otherwise the
            // load-more one.
            if (swipeTarget.isRefreshing()) {
                swipeTarget.pullRefreshComplete();
            } else {
                swipeTarget.loadMoreComplete();
            }
        }
    }

    protected abstract void fetchData(boolean showDialog);
}
