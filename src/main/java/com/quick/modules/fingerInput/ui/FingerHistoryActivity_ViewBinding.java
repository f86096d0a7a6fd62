/*
 * Binds FingerHistoryActivity's recyclerView field to the view with id recyclerView and clears it
 * again on unbind. The one-argument constructor binds against the activity window's decor view,
 * and the two-argument constructor lets the base class bind its own views first. unbind can run
 * only once: a second call finds target null and throws IllegalStateException.
 */
package com.quick.modules.fingerInput.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class FingerHistoryActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
    private FingerHistoryActivity target;

    @UiThread
    public FingerHistoryActivity_ViewBinding(FingerHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FingerHistoryActivity_ViewBinding(FingerHistoryActivity target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        FingerHistoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        super.unbind();
    }
}
