/*
 * Binds SelectStaffActivity's four @BindView fields from its layout and nulls them on unbind. It
 * implements Unbinder directly, with no base binding to call.
 */
package com.quick.modules.shareLock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;

public class SelectStaffActivity_ViewBinding implements Unbinder {
  private SelectStaffActivity target;

  @UiThread
  public SelectStaffActivity_ViewBinding(SelectStaffActivity target) {
    // Lookups use the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStaffActivity_ViewBinding(SelectStaffActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or the view's type does not match the field. iv_close is expected
    // to be a LinearLayout here.
    target.linTopBar = Utils.findRequiredViewAsType(source, R.id.lin_top_bar, "field 'linTopBar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStaffActivity target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linTopBar = null;
    target.recyclerView = null;
    target.editText = null;
    target.ivClose = null;
  }
}
