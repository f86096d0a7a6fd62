/*
 * Gives a screen a navigation bar with a back button, title and one action button, and puts the
 * subclass's content layout below it. Content is attached before the superclass hook runs and the
 * title is set after it. The other methods toggle visibility, text and icons of the bar parts;
 * taps on the back area and the action button reach onNavigationBarClick, which passes them to
 * onBackClick or onActionClick for subclasses to override.
 */
package com.quick.base.activity;

import android.os.Bundle;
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
 * 包含NavigationBar的Activity：顶部返回、标题和右侧操作按钮，下方为子类的内容布局
 */
public abstract class BaseNavigationBarActivity extends BaseActivity implements BaseNavigationBarView {

    @BindView(R.id.btn_back)
    protected TextView btnBack;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.btn_action)
    protected Button btnAction;
    @BindView(R.id.rly_navigation_bar)
    protected RelativeLayout rlyNavigationBar;

    /**
     * Null when getCenterViewResId returns 0; showCenterView and hideCenterView then do nothing.
     */
    private View centerView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_base_navigation_bar;
    }

    /**
     * 先加入内容布局再绑定，子类的控件也能被绑定
     */
    @Override
    protected void onSetContentViewAfter(Bundle savedInstanceState) {
        if (getCenterViewResId() != 0) {
            // Inflated with a null parent and attached with BELOW params, so the root must be a
            // RelativeLayout and the content starts under the bar.
            centerView = LayoutInflater.from(this).inflate(getCenterViewResId(), null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.rly_navigation_bar);
            getRootView().addView(centerView, params);
        }
        super.onSetContentViewAfter(savedInstanceState);
        // A title id of 0 leaves the layout's own title text untouched.
        if (getTitleResId() != 0) {
            setTitleText(getTitleResId());
        }
    }

    protected abstract int getTitleResId();

    protected abstract int getCenterViewResId();

    @OnClick({R.id.ll_back, R.id.btn_action})
    protected void onNavigationBarClick(View view) {
        if (view.getId() == R.id.ll_back) {
            onBackClick();
        } else if (view.getId() == R.id.btn_action) {
            onActionClick();
        }
    }

    protected void onBackClick() {
        finish();
    }

    protected void onActionClick() {
    }

    @Override
    protected String getPageName() {
        // Reports the title text when there is one, otherwise falls back to the superclass result.
        return getTitleResId() == 0 ? super.getPageName() : getString(getTitleResId());
    }

    @Override
    public void showNavigationBar() {
        rlyNavigationBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNavigationBar() {
        rlyNavigationBar.setVisibility(View.GONE);
    }

    @Override
    public void showActionView() {
        btnAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideActionView() {
        // INVISIBLE, unlike the GONE used for the bar, keeps the button's space in the layout.
        btnAction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setActionText(@StringRes int strId) {
        btnAction.setText(strId);
        // Clears any icon left by setActionRightDrawable, which in turn clears the text, so the
        // button shows one or the other.
        btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActionRightDrawable(@DrawableRes int drawableId) {
        btnAction.setText("");
        btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        btnAction.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧图标按钮，点击交给 listener
     */
    public void setActionRightDrawable(@DrawableRes int drawableId, View.OnClickListener listener) {
        setActionRightDrawable(drawableId);
        // Replaces the bound listener, so afterwards taps on the action button go to listener and
        // no longer reach onActionClick.
        btnAction.setOnClickListener(listener);
    }

    @Override
    public void showBackView() {
        btnBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackView() {
        btnBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setBackLeftDrawable(@DrawableRes int drawableId) {
        btnBack.setText("");
        btnBack.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        btnBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCenterView() {
        if (centerView != null) {
            centerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCenterView() {
        if (centerView != null) {
            centerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleText(String str) {
        tvTitle.setText(str);
    }

    @Override
    public void setTitleText(@StringRes int strId) {
        tvTitle.setText(strId);
    }

    @Override
    public void setNavigationBarBackground(int color) {
        // The value is applied as a resource id, not an ARGB color.
        rlyNavigationBar.setBackgroundResource(color);
    }
}
