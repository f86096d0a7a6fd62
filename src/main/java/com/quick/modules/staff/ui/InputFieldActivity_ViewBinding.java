/*
 * Binds InputFieldActivity's views. The constructor finds the edit field and its TextInputLayout
 * in the given root and fails if either is missing or of the wrong type. It also routes clicks on
 * the save button to saveInfo through a debouncing listener. unbind drops these references and the
 * listener, then lets the base binding release its own; a second call throws.
 */
package com.quick.modules.staff.ui;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class InputFieldActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private InputFieldActivity target;

  private View view7f090056;

  @UiThread
  public InputFieldActivity_ViewBinding(InputFieldActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputFieldActivity_ViewBinding(final InputFieldActivity target, View source) {
    // The base binding runs before this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    target.edit_field = Utils.findRequiredViewAsType(source, R.id.edit_field, "field 'edit_field'", ClearableEditText.class);
    target.til_edit_field = Utils.findRequiredViewAsType(source, R.id.til_edit_field, "field 'til_edit_field'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'saveInfo'");
    // The save button is kept only so unbind can detach its listener.
    view7f090056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo();
      }
    });
  }

  @Override
  public void unbind() {
    InputFieldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.edit_field = null;
    target.til_edit_field = null;

    view7f090056.setOnClickListener(null);
    view7f090056 = null;

    super.unbind();
  }
}
