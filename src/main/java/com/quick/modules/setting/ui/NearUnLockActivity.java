/*
 * Full-screen information page opened through the router. It sets a light status bar with dark
 * icons, pads its own top bar for that bar, and closes when the back area is tapped.
 */
package com.quick.modules.setting.ui;

import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;
import com.quick.util.StatusBarUtil;

/**
 * 靠一靠开锁的说明页
 */
@Route(path = RouterManager.Path.PATH_NEAR_OPEN)
public class NearUnLockActivity extends BaseActivity {

    /**
     * Top bar passed to StatusBarUtil as the action bar view.
     */
    @BindView(R.id.lin_top_bar)
    LinearLayout linTopBar;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_near_unlock;
    }

    @Override
    protected void initView() {
        // Runs in initView after the views are bound, so linTopBar is already available here.
        StatusBarUtil.from(this).setLightStatusBar(true).setActionbarView(linTopBar).process();
    }

    /**
     * The back area has no logic of its own; finishing the activity returns to the previous
     * screen.
     */
    @OnClick(R.id.lin_back)
    public void back() {
        finish();
    }
}
