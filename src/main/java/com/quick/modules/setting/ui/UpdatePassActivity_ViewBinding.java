/*
 * Connects an UpdatePassActivity to its layout after the base navigation-bar bindings have run.
 * Both edit fields are stored in the activity. The code link and the confirm button are also
 * stored, and each gets a click listener that calls getVcode or confirm. unbind clears the four
 * fields and both listeners before the base binding clears its own.
 */
package com.quick.modules.setting.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class UpdatePassActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
    private UpdatePassActivity target;

    private View getVcodeView;
    private View confirmView;

    @UiThread
    public UpdatePassActivity_ViewBinding(UpdatePassActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePassActivity_ViewBinding(final UpdatePassActivity target, View source) {
        super(target, source);

        this.target = target;

        target.edPass = Utils.findRequiredViewAsType(source, R.id.ed_pass, "field 'edPass'", ClearableEditText.class);
        target.edVCode = Utils.findRequiredViewAsType(source, R.id.ed_vcode, "field 'edVCode'", ClearableEditText.class);
        // A single lookup fills the field and receives the listener; castView fails with the given
        // description if the view is not a TextView.
        View view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'getVcode'");
        target.tvGetCode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetCode'", TextView.class);
        getVcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVcode();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", AppCompatButton.class);
        // Kept so unbind can remove this listener.
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePassActivity target = this.target;
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edPass = null;
        target.edVCode = null;
        target.tvGetCode = null;
        target.btnConfirm = null;

        getVcodeView.setOnClickListener(null);
        getVcodeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        // The base bindings are cleared last, after this screen's.
        super.unbind();
    }
}
