/*
 * Adds loading, load-failed, empty and error overlays to the navigation-bar screen, placed under
 * the bar so it stays visible. At most one overlay is attached to the root at a time: each show
 * method hides the content view and, if its own overlay is not already attached, detaches the
 * other three and inflates a fresh one. showCenterView restores the content and detaches them all.
 * The first render and the reload button both show the loading overlay and then call loadData.
 */
package com.quick.base.activity;

import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quick.R;
import com.quick.base.view.BaseLoadingView;

/**
 * 包含LoadingView 的 Activity（Fragment 的同类是 BaseLoadingFragment）
 */

public abstract class BaseLoadingActivity extends BaseNavigationBarActivity implements BaseLoadingView {

    /**
     * Each overlay field keeps its last inflated view after being detached, and is null until that
     * overlay is first shown.
     */
    private View loadingView;

    private View loadingErrorView;

    private View loadingNothingView;

    private View errorView;

    @Override
    protected void onInitViewAfter() {
        // The loading overlay goes up before loadData starts, so any show call made by loadData
        // replaces it.
        showLoadingView();
        loadData();
    }

    private void addLoadingView() {
        loadingView = LayoutInflater.from(this).inflate(R.layout.include_common_loading,null);
        // RelativeLayout params with BELOW require the root to be a RelativeLayout holding
        // rly_navigation_bar; the overlay fills the space under the bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,R.id.rly_navigation_bar);
        getRootView().addView(loadingView,params);
    }

    private void addLoadingErrorView() {
        loadingErrorView = LayoutInflater.from(this).inflate(R.layout.include_common_loading_error,null);
        LinearLayout tvReload = (LinearLayout) loadingErrorView.findViewById(R.id.tv_reload);
        // Retry returns to the loading overlay and calls loadData again, the same steps as the
        // first render.
        tvReload.setOnClickListener(v -> {
            showLoadingView();
            loadData();
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,R.id.rly_navigation_bar);
        getRootView().addView(loadingErrorView,params);
    }

    private void addLoadingNothingView(int textResId) {
        loadingNothingView = LayoutInflater.from(this).inflate(R.layout.include_common_loading_nothing,null);
        TextView tvReload = (TextView) loadingNothingView.findViewById(R.id.tv_nothing);
        tvReload.setText(textResId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,R.id.rly_navigation_bar);
        getRootView().addView(loadingNothingView,params);
    }

    private void addErrorView(String error) {
        errorView = LayoutInflater.from(this).inflate(R.layout.include_common_error,null);
        TextView tvError = (TextView) errorView.findViewById(R.id.tv_error);
        tvError.setText(error);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,R.id.rly_navigation_bar);
        getRootView().addView(errorView,params);
    }

    public boolean hasChildView(View view){
        // indexOfChild returns -1 for any view that is not a direct child, including a null field,
        // so this is false before the first inflate.
        return getRootView().indexOfChild(view) >= 0;
    }

    public void removeView(View view){
        if(hasChildView(view)){
            getRootView().removeView(view);
        }
    }

    protected abstract void loadData();

    protected abstract void fetchData();

    @Override
    public void showLoadingView() {
        super.hideCenterView();
        if(!hasChildView(loadingView)) {
            removeView(loadingErrorView);
            removeView(loadingNothingView);
            removeView(errorView);
            this.addLoadingView();
        }
    }

    @Override
    public void showLoadingErrorView() {
        super.hideCenterView();
        if(!hasChildView(loadingErrorView)) {
            removeView(loadingView);
            removeView(loadingNothingView);
            removeView(errorView);
            this.addLoadingErrorView();
        }
    }

    @Override
    public void showLoadingNothingView(@StringRes int nothing) {
        super.hideCenterView();
        // An overlay that is already attached is kept as is, so a second call with different text
        // leaves the old text on screen; showErrorView behaves the same way.
        if(!hasChildView(loadingNothingView)) {
            removeView(loadingView);
            removeView(loadingErrorView);
            removeView(errorView);
            this.addLoadingNothingView(nothing);
        }
    }

    @Override
    public void showErrorView(String error) {
        super.hideCenterView();
        if(!hasChildView(errorView)) {
            removeView(loadingView);
            removeView(loadingErrorView);
            removeView(loadingNothingView);
            addErrorView(error);
        }
    }

    @Override
    public void showCenterView() {
        super.showCenterView();
        removeView(loadingView);
        removeView(loadingErrorView);
        removeView(loadingNothingView);
        removeView(errorView);
    }
}
