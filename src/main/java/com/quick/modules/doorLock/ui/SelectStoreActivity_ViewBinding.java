/*
 * Binds the store-selection screen's list and empty-state views into a SelectStoreActivity after
 * the base app-bar binding has bound its own, and clears them again in unbind.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class SelectStoreActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private SelectStoreActivity target;

  @UiThread
  public SelectStoreActivity_ViewBinding(SelectStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStoreActivity_ViewBinding(SelectStoreActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required; a missing id or a view of another type throws an exception during
    // binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.linEmptyView = Utils.findRequiredViewAsType(source, R.id.lin_empty_view, "field 'linEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectStoreActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linEmptyView = null;

    super.unbind();
  }
}
