/*
 * Delays the first-load work until the fragment both has its view set up and is visible to the
 * user, and runs that work at most once per view.
 */
package com.quick.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 懒加载的基类
 */

public abstract class BaseLazyLoadingFragment extends BaseLoadingFragment {
    private boolean isViewInitiated;
    private boolean isVisibleToUser;
    private boolean hasLoadedOnce;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        onLazyLoading();
    }

    /**
     * The two flags can arrive in either order, so both onActivityCreated and setUserVisibleHint
     * call this. The first call that finds both true runs the parent's onInitViewAfter and sets
     * hasLoadedOnce.
     */
    protected void onLazyLoading() {
        if (isVisibleToUser && isViewInitiated && !hasLoadedOnce) {
            super.onInitViewAfter();
            hasLoadedOnce = true;
        }
    }

    /**
     * Left empty, so an ordinary call to onInitViewAfter does nothing and the load runs only
     * through onLazyLoading.
     */
    @Override
    protected void onInitViewAfter() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again for the same fragment loads again.
        isViewInitiated = false;
        hasLoadedOnce = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onActivityCreated is stored here and acted on there.
        this.isVisibleToUser = isVisibleToUser;
        onLazyLoading();
    }

    public boolean isHasLoadedOnce() {
        return hasLoadedOnce;
    }
}
