/*
 * Attaches LockHistoryActivity's list field and empty-text field to views found under a root view,
 * and clears them on unbind. The one-argument constructor uses the window's decor view as that
 * root. The parent binding runs first and is released last.
 */
package com.quick.modules.main.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class LockHistoryActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private LockHistoryActivity target;

  @UiThread
  public LockHistoryActivity_ViewBinding(LockHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockHistoryActivity_ViewBinding(LockHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws when either id is absent or has another type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    LockHistoryActivity target = this.target;
    // Unbinding twice is rejected rather than repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_empty = null;

    super.unbind();
  }
}
