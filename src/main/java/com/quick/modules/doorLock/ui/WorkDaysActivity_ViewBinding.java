/*
 * Binds WorkDaysActivity's recyclerView and btn_ensure by id after the base binding has run, and
 * clears them again on unbind. Each view is looked up as a required view of the stated type.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class WorkDaysActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private WorkDaysActivity target;

  @UiThread
  public WorkDaysActivity_ViewBinding(WorkDaysActivity target) {
    // Binds against the activity window's decor view as the source hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkDaysActivity_ViewBinding(WorkDaysActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRecyclerView.class);
    target.btn_ensure = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'btn_ensure'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    WorkDaysActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    // Child fields are cleared before super.unbind, so the base binding's fields are cleared last.
    target.btn_ensure = null;

    super.unbind();
  }
}
