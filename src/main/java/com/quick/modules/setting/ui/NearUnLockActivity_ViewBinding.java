/*
 * Connects a NearUnLockActivity to its layout. The constructor finds the top bar and back button
 * under the given root view, stores the bar in the activity and sends back-button clicks to its
 * back method, and unbind later undoes this. The one-argument constructor searches from the
 * window's decor view, so the activity's layout must already be set.
 */
package com.quick.modules.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;

public class NearUnLockActivity_ViewBinding implements Unbinder {
    private NearUnLockActivity target;

    private View linBackView;

    @UiThread
    public NearUnLockActivity_ViewBinding(NearUnLockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NearUnLockActivity_ViewBinding(final NearUnLockActivity target, View source) {
        this.target = target;

        target.linTopBar = Utils.findRequiredViewAsType(source, R.id.lin_top_bar, "field 'linTopBar'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
        linBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NearUnLockActivity target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linTopBar = null;

        linBackView.setOnClickListener(null);
        linBackView = null;
    }
}
