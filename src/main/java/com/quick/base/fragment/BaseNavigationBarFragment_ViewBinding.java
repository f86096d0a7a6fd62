/*
 * Connects a BaseNavigationBarFragment to its inflated view. The constructor looks up the four bar
 * views by id into the fragment's fields and attaches debouncing click listeners to the action
 * button and the back area, both calling onNavigationBarClick. Each required lookup throws if its
 * id is missing or has the wrong type. unbind clears those fields and listeners, and it can
 * succeed only once; a second call throws IllegalStateException.
 */
package com.quick.base.fragment;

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

public class BaseNavigationBarFragment_ViewBinding implements Unbinder {
  private BaseNavigationBarFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View btnActionView;
  private View llBackView;

  @UiThread
  public BaseNavigationBarFragment_ViewBinding(final BaseNavigationBarFragment target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // btn_action is both a bound field and a click source, so it is looked up once, then cast into
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onNavigationBarClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    btnActionView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationBarClick(v);
      }
    });
    target.rlyNavigationBar = Utils.findRequiredViewAsType(source, R.id.rly_navigation_bar, "field 'rlyNavigationBar'", RelativeLayout.class);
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
    BaseNavigationBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnAction = null;
    target.rlyNavigationBar = null;

    btnActionView.setOnClickListener(null);
    btnActionView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
