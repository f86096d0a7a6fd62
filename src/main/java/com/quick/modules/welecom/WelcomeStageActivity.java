/*
 * A screen with a single action: a click on the test view finishes the activity. It returns result
 * code 101 to the caller that started it for a result, with the launching intent as the result
 * data.
 */
package com.quick.modules.welecom;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;

@Route(path = RouterManager.Path.PATH_WELCOME_STAGE)
public class WelcomeStageActivity extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_welcome_stage;
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.test)
    public void startStage() {
        setResult(101, getIntent());
        finish();
    }
}
