package com.quick.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式：from(activity).setXxx(..).process()
 */
public class StatusBarUtil {

    private final Activity activity;
    private boolean transparentStatusBar;
    private boolean lightStatusBar;

    private StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil from(Activity activity) {
        return new StatusBarUtil(activity);
    }

    /**
     * 内容延伸到透明的状态栏下
     */
    public StatusBarUtil setTransparentStatusbar(boolean transparent) {
        this.transparentStatusBar = transparent;
        return this;
    }

    /**
     * 浅色状态栏：深色图标文字
     */
    public StatusBarUtil setLightStatusBar(boolean light) {
        this.lightStatusBar = light;
        return this;
    }

    public void process() {
        Window window = activity.getWindow();
        if (transparentStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (lightStatusBar) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
