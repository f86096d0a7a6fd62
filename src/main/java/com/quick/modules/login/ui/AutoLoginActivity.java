/*
 * Shows the dialog_login_status layout as a full screen, with no view setup.
 */
package com.quick.modules.login.ui;

import com.quick.R;
import com.quick.base.activity.BaseActivity;

public class AutoLoginActivity extends BaseActivity  {
    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_login_status;
    }

    @Override
    protected void initView() {
    }
}
