/*
 * Connects the navigation bar's four view fields to the activity and sends taps on both the back
 * area and the action button to onNavigationBarClick, which tells them apart by view id. unbind
 * clears the fields and listeners and may run only once.
 */
package com.quick.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;

/**
 * Binds navigation bar views to the activity and routes both bar clicks to onNavigationBarClick.
 */
public class BaseNavigationBarActivity_ViewBinding implements Unbinder {
  private BaseNavigationBarActivity target;

  private View btnActionView;
  private View llBackView;

  @UiThread
  public BaseNavigationBarActivity_ViewBinding(BaseNavigationBarActivity target) {
    // The activity form searches the whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNavigationBarActivity_ViewBinding(final BaseNavigationBarActivity target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The action button is both a field and a click target, so it is looked up once and then cast;
    // a missing id or wrong type throws an exception naming this field and method.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onNavigationBarClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationBarClick(v);
      }
    });
    target.rlyNavigationBar = Utils.findRequiredViewAsType(source, R.id.rly_navigation_bar, "field 'rlyNavigationBar'", RelativeLayout.class);
    // ll_back has no field; its view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onNavigationBarClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationBarClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNavigationBarActivity target = this.target;
    // Throws on a second call, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnAction = null;
    target.rlyNavigationBar = null;

    // Listeners are cleared so the views no longer hold a reference to the activity after
    // unbinding.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
