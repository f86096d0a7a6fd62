/*
 * Connects a SettingActivity to its layout after the base navigation-bar bindings have run. It
 * stores the cache, version and company-name text views and the company row in the activity, and
 * it gives each of seven clickable views a listener that calls the matching activity method. The
 * clickable views are kept in fields so unbind can detach their listeners. unbind clears the
 * activity's fields and those listeners, then lets the base binding clear its own.
 */
package com.quick.modules.setting.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
    private SettingActivity target;

    private View changeCompanyView;
    private View clearCacheView;
    private View logoutView;
    private View feedbackView;
    private View updatePassView;
    private View aboutView;
    private View updateVersionView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the search root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        // The base bindings run first, so the navigation bar's views are set before this screen's.
        super(target, source);

        this.target = target;

        target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
        // One lookup serves both the field and the click handler. findRequiredView fails if the id
        // is missing from the layout, and castView fails with the given description if the view is
        // not a RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.rel_update_company, "field 'relUpdateCompany' and method 'changeCompany'");
        target.relUpdateCompany = Utils.castView(view, R.id.rel_update_company, "field 'relUpdateCompany'", RelativeLayout.class);
        changeCompanyView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been handled and the main thread has moved on. This applies in addition to the
        // activity's own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCompany();
            }
        });

        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);

        // The same local variable is reused for each lookup, so each view must be stored in its
        // own field before the next lookup overwrites the variable.
        view = Utils.findRequiredView(source, R.id.rel_clear, "method 'clearCache'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });

        view = Utils.findRequiredView(source, R.id.rel_feedback, "method 'feedback'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedback();
            }
        });

        view = Utils.findRequiredView(source, R.id.rel_update_pass, "method 'updatePass'");
        updatePassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updatePass();
            }
        });

        view = Utils.findRequiredView(source, R.id.rel_about, "method 'about'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });

        view = Utils.findRequiredView(source, R.id.rel_update_version, "method 'updateVersion'");
        updateVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateVersion();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Fails on a second call because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_cache = null;
        target.relUpdateCompany = null;
        target.tvVersion = null;
        target.tvCompanyName = null;

        changeCompanyView.setOnClickListener(null);
        changeCompanyView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        updatePassView.setOnClickListener(null);
        updatePassView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        updateVersionView.setOnClickListener(null);
        updateVersionView = null;

        // Called last, so the base binding clears its views after this screen's.
        super.unbind();
    }
}
