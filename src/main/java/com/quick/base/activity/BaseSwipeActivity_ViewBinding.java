/*
 * Butter Knife binding that sets and clears BaseSwipeActivity's swipeTarget after the
 * navigation-bar binding has handled the parent class's fields.
 */
package com.quick.base.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;

public class BaseSwipeActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
    private BaseSwipeActivity target;

    @UiThread
    public BaseSwipeActivity_ViewBinding(BaseSwipeActivity target) {
        // Without an explicit source view, the views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseSwipeActivity_ViewBinding(BaseSwipeActivity target, View source) {
        super(target, source);

        this.target = target;

        // This throws if the layout has no swipe_target view or if that view is not a
        // FamiliarRefreshRecyclerView.
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", FamiliarRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseSwipeActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;

        super.unbind();
    }
}
