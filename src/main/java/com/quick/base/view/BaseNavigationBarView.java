package com.quick.base.view;

/**
 * BaseNavigationBarView接口，NavigationBar的显示接口
 */

public interface BaseNavigationBarView extends BaseView {

    /**
     * 显示NavigationBar
     */
    void showNavigationBar();

    /**
     * 隐藏NavigationBar
     */
    void hideNavigationBar();

    /**
     * 显示Action右边按钮
     */
    void showActionView();

    /**
     * 隐藏Action右边按钮
     */
    void hideActionView();

    /**
     * 设置Action右边按钮的文字
     */
    void setActionText(int strId);

    /**
     * 设置右边Action的 drawableTop图片
     */
    void setActionRightDrawable(int top);


    /**
     * 显示Back左边按钮
     */
    void showBackView();

    /**
     * 隐藏Back左边按钮
     */
    void hideBackView();

    /**
     * 设置Back的drawableLeft图片
     */
    void setBackLeftDrawable(int left);

    /**
     * 显示中间标题
     */
    void showCenterView();

    /**
     * 影藏中间标题
     */
    void hideCenterView();

    /**
     * 设置中间为标题
     */
    void setTitleText(String str);

    /**
     * 设置中间为标题
     */
    void setTitleText(int strId);

    /**
     * 设置Navigation的背景
     */
    void setNavigationBarBackground(int color);
}
