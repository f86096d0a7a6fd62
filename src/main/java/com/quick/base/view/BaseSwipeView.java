package com.quick.base.view;

/**
 * @类描述: 整合View接口,有目的性的简化功能
 */
public interface BaseSwipeView extends BaseLoadingView {

    /**
     * 下拉刷新是否可用
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * 上啦加载是否可用
     */
    void setLoadMoreEnabled(boolean enabled);

    /**
     * 下拉刷新完成
     */
    void pullRefreshComplete();

    /**
     * 滚动条到底时，触发加载更多完成动作
     */
    void loadMoreComplete();
}
