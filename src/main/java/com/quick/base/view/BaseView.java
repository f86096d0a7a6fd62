/*
 * Contract for screens that a presenter drives: toasts, a progress indicator, confirm and choice
 * dialogs, and the root layout. Int overloads take string resource ids, and String overloads take
 * the text itself.
 */
package com.quick.base.view;

import android.content.DialogInterface;
import android.view.ViewGroup;

public interface BaseView {
    void isNetworkReachable();

    void showToast(int resId);

    void showToast(String toast);

    void showProgress();

    /**
     * Here hintText is a resource id, unlike the String overload below.
     */
    void showProgress(int hintText);

    void showProgress(String hintText);

    void hideProgress();

    boolean isProgressShowing();

    /**
     * 直接通过id显示确认对话框
     *
     * @param msg      的提示完全
     * @param listener 确定之后的操作
     */
    void showConfirmDialog(int msg, DialogInterface.OnClickListener listener);

    /**
     * All three texts are resource ids; the String overload further down takes the same arguments
     * as plain text.
     */
    void showChoiceDialog(int title, int msg, int text, DialogInterface.OnClickListener listener);

    /**
     * 找不到合适id时使用
     *
     * @param msg      的提示完全
     * @param listener 确定之后的操作
     */
    void showConfirmDialog(String msg, DialogInterface.OnClickListener listener);

    void showChoiceDialog(String title, String msg, String text, DialogInterface.OnClickListener listener);

    /**
     * 获取跟布局
     *
     * @return 根布局
     */
    ViewGroup getRootView();

}
