/*
 * Builds a screen from a shared app-bar layout: the subclass's content layout is inflated into the
 * content frame, the superclass hook runs, and the title is set from the subclass's resource.
 * Helpers let subclasses hide the whole bar, show up to two right-hand icon buttons and reach the
 * shadow view, and tapping the back area finishes the activity.
 */
package com.quick.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quick.R;

/**
 * 顶部为带返回键和标题的 AppBar，下方为子类的内容布局
 */
public abstract class BaseAppBarLayoutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.iv_shadow)
    ImageView ivShadow;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_base_app_bar;
    }

    /**
     * 先放入内容布局再绑定，子类的控件也能被绑定
     */
    @Override
    protected void onSetContentViewAfter(Bundle savedInstanceState) {
        FrameLayout content = findViewById(R.id.fl_content);
        // attachToRoot is true, so the inflated layout joins fl_content directly; there is no zero
        // check here, so getCenterViewResId must name a real layout.
        LayoutInflater.from(this).inflate(getCenterViewResId(), content, true);
        super.onSetContentViewAfter(savedInstanceState);
        // Runs after the superclass call because tvTitle is only filled in there.
        tvTitle.setText(getTitleResId());
    }

    protected abstract int getTitleResId();

    protected abstract int getCenterViewResId();

    /**
     * 列表滚动时 AppBar 下的阴影
     */
    protected ImageView getIvShadow() {
        return ivShadow;
    }

    /**
     * 隐藏整个 AppBar（如搜索模式）
     */
    protected void hideNavigationBar() {
        ((View) toolbar.getParent()).setVisibility(View.GONE);
    }

    /**
     * AppBar 右侧的图标按钮
     */
    protected void setActionRightDrawable(int drawableId, View.OnClickListener listener) {
        ivAction.setImageResource(drawableId);
        ivAction.setOnClickListener(listener);
        ivAction.setVisibility(View.VISIBLE);
    }

    /**
     * AppBar 右侧的第二个图标按钮，在 setActionRightDrawable 的左边
     */
    protected void setSubActionRightDrawable(int drawableId, View.OnClickListener listener) {
        // Looked up on every call because this view has no bound field.
        ImageView ivSubAction = findViewById(R.id.iv_sub_action);
        ivSubAction.setImageResource(drawableId);
        ivSubAction.setOnClickListener(listener);
        ivSubAction.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.lin_back)
    protected void onBackClick() {
        finish();
    }
}
