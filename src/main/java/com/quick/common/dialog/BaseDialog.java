/*
 * Serves as a base for plain Dialog subclasses that supply a layout id and a view setup step.
 * onCreate sets the layout and sizes the window. It then runs the before hook, initView and the
 * after hook in that order. Subclasses override the hooks or initWindow to change a step.
 */
package com.quick.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    /**
     * 布局的资源id
     */
    protected abstract @LayoutRes
    int getContentViewResId();

    /**
     * 布局的view初始化
     */
    protected abstract void initView();

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout id of 0 skips the whole sequence, so neither the window sizing nor initView
        // runs.
        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
            onSetContentViewAfter();
            onInitViewBefore();
            initView();
            onInitViewAfter();
        }
    }

    /**
     * Runs right after setContentView so the window is sized before views are set up; an override
     * that does not call super drops the sizing.
     */
    protected void onSetContentViewAfter() {
        initWindow();
    }

    /**
     * 设置dialog显示的样式：居中显示，宽度为屏幕宽度的0.8
     */
    protected void initWindow() {
        Window window = getWindow();
        // 居中显示
        window.setGravity(Gravity.CENTER);

        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // For example, a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels; the height
        // stays as the attributes already had it.
        p.width = (int) (dm.widthPixels * 0.8); // 宽度设置成屏幕的0.8
        window.setAttributes(p);
    }

    /**
     * View初始化前调用
     */
    protected void onInitViewBefore() {

    }

    /**
     * View初始化后调用
     */
    protected void onInitViewAfter() {

    }
}
