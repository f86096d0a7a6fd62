/*
 * Wires the app bar for ButterKnife: the constructor fills the four view fields on the target and
 * hooks the back area to onBackClick, and unbind reverses both. The single-argument constructor
 * searches the activity's whole decor view.
 */
package com.quick.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;

/**
 * Binds the app bar and routes the back area's click to onBackClick.
 */
public class BaseAppBarLayoutActivity_ViewBinding implements Unbinder {
  private BaseAppBarLayoutActivity target;

  private View linBackView;

  @UiThread
  public BaseAppBarLayoutActivity_ViewBinding(BaseAppBarLayoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseAppBarLayoutActivity_ViewBinding(final BaseAppBarLayoutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all four views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'onBackClick'");
    linBackView = view;
    // The debouncing listener drops taps that come too soon after a previous one, so a quick
    // double tap on back calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAppBarLayoutActivity target = this.target;
    // A second unbind is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.ivAction = null;
    target.ivShadow = null;

    linBackView.setOnClickListener(null);
    linBackView = null;
  }
}
