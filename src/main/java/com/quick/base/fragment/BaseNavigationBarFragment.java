/*
 * Provides a page layout with a navigation bar (back button, title, action button) and lets
 * subclasses place a content view under it. After inflation, the layout named by
 * getCenterViewResId is inflated and added below the bar, then the parent's post-inflation step
 * runs and the title from getTitleResId is applied; a zero id skips either step. Bar clicks go to
 * onBackClick and onActionClick for subclasses to override. The remaining methods restyle or
 * toggle parts of the bar, and hideCenterView and showCenterView toggle the content view that the
 * loading subclass layers its overlays over.
 */
package com.quick.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quick.R;
import com.quick.base.view.BaseNavigationBarView;

/**
 * 包含NavigationBar的Fragment
 */

public abstract class BaseNavigationBarFragment extends BaseFragment implements BaseNavigationBarView {

    @BindView(R.id.btn_back)
    protected TextView btnBack;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.btn_action)
    protected Button btnAction;
    @BindView(R.id.rly_navigation_bar)
    protected RelativeLayout rlyNavigationBar;

    /**
     * Content view placed below the bar; it stays null when getCenterViewResId returns 0, which
     * the show and hide methods check for.
     */
    private View centerView;

    @Override
    protected int getViewResId() {
        return R.layout.activity_common_base_navigation_bar;
    }

    @Override
    protected void onInflateViewAfter(View inflateView) {
        // getCenterViewResId and getTitleResId are each called twice here, so they should return
        // the same value on every call.
        if(getCenterViewResId() != 0){
            addCenterView(getCenterViewResId());
        }
        super.onInflateViewAfter(inflateView);
        if(getTitleResId() != 0){
            setTitleText(getTitleResId());
        }

    }

    protected abstract int getTitleResId();

    protected abstract int getCenterViewResId();

    @OnClick({R.id.ll_back, R.id.btn_action})
    protected void onNavigationBarClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackClick();
                break;
            case R.id.btn_action:
                onActionClick();
                break;
            default:
                break;
        }
    }

    /**
     * Empty by default, so back clicks do nothing unless a subclass overrides this.
     */
    protected void onBackClick() {

    }

    protected void onActionClick() {

    }

    private void addCenterView(int centerViewResId) {
        // A null parent means the XML root params are ignored; the params below fill the space
        // under the bar.
        centerView = LayoutInflater.from(getContext()).inflate(centerViewResId,null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,R.id.rly_navigation_bar);
        getRootView().addView(centerView,params);
    }

    @Override
    protected String getPageName() {
        // The page name is the title string when a title id is set, otherwise the parent's name;
        // for example, a title id of 0 falls back to super.getPageName().
        if (getTitleResId() == 0) {
            return super.getPageName();
        }
        return getString(getTitleResId());
    }

    @Override
    @CallSuper
    public final void hideBackView() {
        // INVISIBLE rather than GONE, so the button still keeps its space in the bar.
        btnBack.setVisibility(View.INVISIBLE);
    }

    @Override
    @CallSuper
    public final void showBackView() {
        btnBack.setVisibility(View.VISIBLE);
    }

    @Override
    @CallSuper
    public final void setTitleText(@StringRes int textId) {
        tvTitle.setText(textId);
    }

    @CallSuper
    public void setTitleText(String title){
        tvTitle.setText(title);
    }

    @Override
    @CallSuper
    public final void setBackLeftDrawable(@DrawableRes int drawableId){
        // Text is cleared so only the icon shows, the left padding moves the icon in from the
        // edge, and the button is made visible in case it was hidden.
        btnBack.setText("");
        btnBack.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        btnBack.setPadding(getResources().getDimensionPixelOffset(R.dimen.common_large_padding), 0, 0, 0);
        btnBack.setVisibility(View.VISIBLE);
    }

    @Override
    @CallSuper
    public final void setActionText(@StringRes int actionTextId) {
        btnAction.setText(actionTextId);
        // 否者icon会覆盖文字
        btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Resets the right padding that setActionRightDrawable adds, so switching from icon to
        // text leaves no gap.
        btnAction.setPadding(0, 0, 0, 0);
        btnAction.setVisibility(View.VISIBLE);
    }

    @CallSuper
    public void setActionRightDrawable(@DrawableRes int drawableId){
        // Mirrors setActionText: the text is cleared and the icon is drawn on the right with small
        // right padding, so each method undoes the other's styling.
        btnAction.setText("");
        btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        btnAction.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.common_small_padding), 0);
        btnAction.setVisibility(View.VISIBLE);
    }

    @Override
    @CallSuper
    public final void hideActionView() {
        btnAction.setVisibility(View.INVISIBLE);
    }

    @Override
    @CallSuper
    public final void showActionView() {
        btnAction.setVisibility(View.VISIBLE);
    }

    @Override
    @CallSuper
    public final void setNavigationBarBackground(@DrawableRes int drawableId) {
        rlyNavigationBar.setBackgroundResource(drawableId);
    }

    @Override
    @CallSuper
    public final void hideNavigationBar() {
        // GONE, unlike the INVISIBLE used for the buttons, frees the space the bar took up.
        rlyNavigationBar.setVisibility(View.GONE);
    }

    @Override
    @CallSuper
    public final void showNavigationBar() {
        rlyNavigationBar.setVisibility(View.VISIBLE);
    }

    public void hideCenterView(){
        // Does nothing when no centre view was added.
        if(centerView != null){
            centerView.setVisibility(View.GONE);
        }
    }

    public void showCenterView(){
        if(centerView != null) {
            centerView.setVisibility(View.VISIBLE);
        }
    }
}
