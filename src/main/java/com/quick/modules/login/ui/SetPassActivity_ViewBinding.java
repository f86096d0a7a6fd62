/*
 * Binds the set-password screen's views to a SetPassActivity. It finds the password field and
 * three clickable views under a root view and stores the field references on the activity.
 * Debounced clicks on those views are routed to login, skip and back. unbind reverses all of this,
 * and a second call fails.
 */
package com.quick.modules.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.quick.R;

public class SetPassActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private SetPassActivity target;

  /**
   * Kept only so unbind can detach the click listeners it added.
   */
  private View tvLoginView;
  private View tvSkipView;
  private View ivBackView;

  @UiThread
  public SetPassActivity_ViewBinding(SetPassActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPassActivity_ViewBinding(final SetPassActivity target, View source) {
    this.target = target;

    target.edPass = Utils.findRequiredViewAsType(source, R.id.ed_pass, "field 'edPass'", ClearableEditText.class);
    View view;
    // One view backs both the tvLogin field and the login click, so it is looked up once and then
    // cast to Button.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", Button.class);
    tvLoginView = view;
    // A debouncing listener keeps a burst of rapid taps from calling login more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'skip'");
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields so a repeated unbind hits the check above instead of
    // dereferencing null views.
    this.target = null;

    target.edPass = null;
    target.tvLogin = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
