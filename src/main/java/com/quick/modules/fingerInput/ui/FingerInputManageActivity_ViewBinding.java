/*
 * Binds the finger-input screen's recycler view and empty-view layout onto the activity's fields,
 * and clears them again on unbind. The one-argument constructor binds against the window's decor
 * view. unbind may run only once; a second call throws.
 */
package com.quick.modules.fingerInput.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

/**
 * Adds the list and empty-view bindings on top of the bindings from the app-bar base class.
 */
public class FingerInputManageActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private FingerInputManageActivity target;

  @UiThread
  public FingerInputManageActivity_ViewBinding(FingerInputManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerInputManageActivity_ViewBinding(FingerInputManageActivity target, View source) {
    // The superclass binds first, so its views are set before this class assigns its own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.linEmptyView = Utils.findRequiredViewAsType(source, R.id.lin_empty_view, "field 'linEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FingerInputManageActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linEmptyView = null;

    // The superclass bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
