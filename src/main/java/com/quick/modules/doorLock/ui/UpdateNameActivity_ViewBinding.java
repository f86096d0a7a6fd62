/*
 * Binds the name editor's text field, input layout and confirm button into an UpdateNameActivity,
 * routes confirm-button clicks to confirm, and reverses this in unbind. The button view is also
 * kept here so its listener can be removed later, and unbind throws if it is called twice.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class UpdateNameActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private UpdateNameActivity target;

  private View btnConfirmView;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", ClearableEditText.class);
    target.til_layout = Utils.findRequiredViewAsType(source, R.id.til_layout, "field 'til_layout'", TextInputLayout.class);
    // A missing id, or a view that is not a Button, throws an exception here that names the field.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread
    // re-enables clicking; this adds to the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_name = null;
    target.til_layout = null;
    target.btnConfirm = null;

    // The listener reaches the activity, so it is cleared before the view reference is dropped.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    super.unbind();
  }
}
