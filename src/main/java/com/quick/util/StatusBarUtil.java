/*
 * Configures an activity's status bar with a builder. from creates a new instance, and each setter
 * records a choice. process then applies the choices to the activity's window. A transparent bar
 * lets content draw beneath it and optionally pushes a top bar down by the status bar's height.
 * The light option adds dark icons.
 */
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
    /**
     * When set, process makes the bar transparent and lays content out beneath it.
     */
    private boolean transparentStatusBar;
    /**
     * When set, process asks for dark status bar icons.
     */
    private boolean lightStatusBar;
    /**
     * Top bar that receives extra top padding. It is only used when the bar is transparent.
     */
    private View actionbarView;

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

    /**
     * 顶栏：内容延伸到状态栏下时，顶栏让出状态栏的高度
     */
    public StatusBarUtil setActionbarView(View view) {
        this.actionbarView = view;
        return this;
    }

    /**
     * Applies only the options set before it. Nothing changes if neither flag was set.
     */
    public void process() {
        Window window = activity.getWindow();
        if (transparentStatusBar) {
            // The translucent flag must be cleared and system bar backgrounds drawn for
            // setStatusBarColor to take effect, which needs API 21.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This call replaces all UI flags. It runs before the light flag below, which adds to
            // whatever is set here.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (actionbarView != null) {
                // Looks up the platform's own status_bar_height dimension. An id of 0 means not
                // found, so no padding is added.
                int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
                // Adds to the existing top padding, so running process twice on the same view adds
                // the height twice.
                actionbarView.setPadding(actionbarView.getPaddingLeft(), actionbarView.getPaddingTop() + height,
                        actionbarView.getPaddingRight(), actionbarView.getPaddingBottom());
            }
        }
        if (lightStatusBar) {
            View decor = window.getDecorView();
            // ORs the flag in, keeping the layout flags set above; LIGHT_STATUS_BAR takes effect
            // from API 23.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
