/*
 * Attaches AlarmActivity's four annotated view fields to views found under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * The parent binding runs first, so base-class fields are bound before these and released after
 * them.
 */
package com.quick.modules.main.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class AlarmActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private AlarmActivity target;

  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.relPush = Utils.findRequiredViewAsType(source, R.id.rel_push, "field 'relPush'", RelativeLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'", SwitchView.class);
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.relPush = null;
    target.tv_empty = null;
    target.switchBtn = null;

    // Parent fields are released only after this class's own.
    super.unbind();
  }
}
