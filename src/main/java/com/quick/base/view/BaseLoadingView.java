package com.quick.base.view;

import android.view.View;

/**
 * @类描述: 显示错误信息的View的接口
 */
public interface BaseLoadingView extends BaseNavigationBarView {

    /**
     * 显示加载中View
     */
    void showLoadingView();

    /**
     * 显示错误信息,没网络多等情况
     * @param error 错误信息
     */
    void showErrorView(String error);

    /**
     * 显示数据为0错误
     */
    void showLoadingNothingView(int strId);

    /**
     * 显示数据为错误
     */
    void showLoadingErrorView();

    /**
     * 从根目录中移除指定View
     */
    void removeView(View view);

    /**
     * 判断根目录中有没有包含指定的View
     *
     * @param view View
     */
    boolean hasChildView(View view);


}
