/*
 * Screen reached through the router path PATH_ABOUT. It fills the navigation-bar base layout with
 * its own centre view and title, then writes the build's version into a TextView.
 */
package com.quick.modules.setting.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.BuildConfig;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.router.RouterManager;

/**
 * 关于我们：应用名称和版本
 */
@Route(path = RouterManager.Path.PATH_ABOUT)
public class AboutActivity extends BaseNavigationBarActivity {

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_about;
    }

    /**
     * Both values come from BuildConfig at compile time; a version name 1.2.0 with code 12 shows
     * as 版本号V1.2.0 (12).
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_version)).setText("版本号V" + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
    }
}
