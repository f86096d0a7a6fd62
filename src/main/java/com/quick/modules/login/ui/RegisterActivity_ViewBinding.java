/*
 * Looks up RegisterActivity's views by id under a source view, stores them in the activity's
 * fields and sends clicks on five of them to the activity's handler methods. unbind undoes all of
 * this. The one-argument constructor uses the window's decor view as the source. Each clickable
 * view is also kept in its own field here, so unbind can detach its listener after the activity's
 * fields are cleared. A lookup throws if its id is missing from the layout, and the quoted field
 * and method names appear in the message.
 */
package com.quick.modules.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.quick.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were cleared, and a second
   * unbind throws.
   */
  private RegisterActivity target;

  /**
   * Holds the back view so its click listener can be removed in unbind. The four fields below do
   * the same for their views.
   */
  private View view2131296560;

  private View view2131296895;

  private View view2131296362;

  private View view2131296968;

  private View view2131296922;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Every id must be present in the activity window's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once, cast into the activity's field, stored here and given its
    // listener, in that order.
    view = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back' and method 'back'");
    target.lin_back = Utils.castView(view, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
    view2131296560 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling the handler.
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
    // Views without handlers are found and cast in one step and are not stored here, because
    // unbind has no listener to remove for them.
    target.edVCode = Utils.findRequiredViewAsType(source, R.id.ed_vcode, "field 'edVCode'", ClearableEditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", ClearableEditText.class);
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'edCompanyName'", ClearableEditText.class);
    target.edCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ed_company_address, "field 'edCompanyAddress'", ClearableEditText.class);
    target.edAdminName = Utils.findRequiredViewAsType(source, R.id.ed_admin_name, "field 'edAdminName'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'register'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.til_verify = Utils.findRequiredViewAsType(source, R.id.til_verify, "field 'til_verify'", TextInputLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin_top_bar, "field 'linearLayout'", LinearLayout.class);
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
  }

  /**
   * Clears the activity's view fields first, then detaches each listener, because the anonymous
   * listeners capture target and would otherwise keep it reachable from the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_back = null;
    target.tvGetCode = null;
    target.edVCode = null;
    target.edPhone = null;
    target.edCompanyName = null;
    target.edCompanyAddress = null;
    target.edAdminName = null;
    target.btn_register = null;
    target.til_verify = null;
    target.linearLayout = null;
    target.tvUserAgreement = null;
    target.tvPrivacyPolicy = null;

    // Listeners are removed through the references stored here, since the activity's own fields
    // are already null at this point.
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;
  }
}
