/*
 * Binds recyclerView and btn_ensure of LockModeActivity from the layout, after the base class has
 * bound its views. No click listeners are attached. unbind nulls both fields and then calls the
 * base unbind, and a second call throws.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class LockModeActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private LockModeActivity target;

  /**
   * Searches from the window's decor view, so ids anywhere in the activity layout are found.
   */
  @UiThread
  public LockModeActivity_ViewBinding(LockModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockModeActivity_ViewBinding(LockModeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRecyclerView.class);
    target.btn_ensure = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'btn_ensure'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    LockModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btn_ensure = null;

    super.unbind();
  }
}
