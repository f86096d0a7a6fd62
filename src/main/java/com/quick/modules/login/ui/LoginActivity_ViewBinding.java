/*
 * Wires LoginActivity's annotated view fields and click handlers to views found under a layout
 * root, and undoes that wiring in unbind. The constructor looks up each required view by id and
 * casts it into the matching field. For the seven clickable views it also installs a debouncing
 * listener that calls the activity's handler. unbind nulls the fields, detaches those listeners
 * and may be called only once.
 */
package com.quick.modules.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.quick.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these seven fields keeps one clickable view so unbind can remove its listener; they
   * are set only in the two-argument constructor.
   */
  private View view2131296560;

  private View view2131296895;

  private View view2131296359;

  private View view2131296869;

  private View view2131296968;

  private View view2131296922;

  private View view2131296362;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set or
   * the required-view lookups fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing from source, or bound to a view of the wrong type, makes the lookup throw with
   * the field or method name in its message, so layout changes must keep these ids and view types.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back' and method 'back'");
    target.lin_back = Utils.castView(view, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
    view2131296560 = view;
    // DebouncingOnClickListener ignores further clicks on every view it guards until the main
    // thread re-enables it after this one, so a double tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'getVcode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetCode'", Button.class);
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVcode();
      }
    });
    // The two entry fields have no click handler, so they go straight into the activity's fields
    // and are not kept for unbind.
    target.edVCode = Utils.findRequiredViewAsType(source, R.id.ed_vcode, "field 'edVCode'", ClearableEditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.til_verify = Utils.findRequiredViewAsType(source, R.id.til_verify, "field 'til_verify'", TextInputLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_type, "field 'tvChangeType' and method 'changeLoginType'");
    target.tvChangeType = Utils.castView(view, R.id.tv_change_type, "field 'tvChangeType'", TextView.class);
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLoginType();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin_top_bar, "field 'linearLayout'", LinearLayout.class);
    target.cbGuest = Utils.findRequiredViewAsType(source, R.id.cb_guest, "field 'cbGuest'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement' and method 'goUserAgreement'");
    target.tvUserAgreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'goPrivacyPolicy'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    view2131296922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPrivacyPolicy();
      }
    });
    // The register button has a handler but no field in the activity, so only its view is kept.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  /**
   * Clears the target first and throws on a second call, so nothing is released twice; afterwards
   * the activity's view fields are null and any code touching them will throw
   * NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_back = null;
    target.tvGetCode = null;
    target.edVCode = null;
    target.edPhone = null;
    target.btn_login = null;
    target.til_verify = null;
    target.tvType = null;
    target.tvChangeType = null;
    target.linearLayout = null;
    target.cbGuest = null;
    target.tvUserAgreement = null;
    target.tvPrivacyPolicy = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // holds.
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}
