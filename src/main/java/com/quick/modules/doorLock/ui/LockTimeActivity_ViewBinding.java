/*
 * Binds LockTimeActivity's recyclerView and btn_ensure fields from a view tree after the base
 * class has done its own binding, and clears them again on unbind. The one-argument constructor
 * uses the window's decor view as the root. A required view that is missing, or of the wrong type,
 * makes the lookup throw.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class LockTimeActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private LockTimeActivity target;

  @UiThread
  public LockTimeActivity_ViewBinding(LockTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockTimeActivity_ViewBinding(LockTimeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRecyclerView.class);
    target.btn_ensure = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'btn_ensure'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    LockTimeActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btn_ensure = null;

    super.unbind();
  }
}
