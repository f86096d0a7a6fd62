/*
 * Binds OpenLockSettingActivity's recyclerView field from a view tree after the base class has
 * done its own binding, and clears it on unbind. The one-argument constructor uses the window's
 * decor view as the root. A missing view, or one of the wrong type, makes the lookup throw.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class OpenLockSettingActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private OpenLockSettingActivity target;

  @UiThread
  public OpenLockSettingActivity_ViewBinding(OpenLockSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenLockSettingActivity_ViewBinding(OpenLockSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    OpenLockSettingActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
