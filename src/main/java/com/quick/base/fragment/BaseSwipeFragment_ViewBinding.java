/*
 * Extends the navigation bar binding with the swipe list. The parent constructor binds the bar
 * first, then swipe_target is looked up into the fragment's field. unbind clears that field and
 * then calls the parent unbind, which clears the bar bindings.
 */
package com.quick.base.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;

public class BaseSwipeFragment_ViewBinding extends BaseNavigationBarFragment_ViewBinding {
  private BaseSwipeFragment target;

  @UiThread
  public BaseSwipeFragment_ViewBinding(BaseSwipeFragment target, View source) {
    super(target, source);

    // Keeps its own typed reference apart from the parent's, so each level checks separately for a
    // repeated unbind.
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", FamiliarRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseSwipeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;

    super.unbind();
  }
}
