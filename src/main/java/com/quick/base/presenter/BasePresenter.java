package com.quick.base.presenter;

import android.content.Context;

import com.quick.util.AppUtil;

/**
 *
 * Presenter的基类，所有的Presenter实现此接口
 */

public interface BasePresenter {

    /**
     * 获取Context
     */
    Context context = AppUtil.getContext();

    /**
     * 初始化数据处理
     */
    void onCreate();


    /**
     * 来自activity的onResume方法
     */
    void onResume();

    /**
     * 来自activity的onPause方法
     */
    void onPause();

    /**
     * 来自activity的onDestroy方法
     */
    void onDestroy();

    /**
     * 关闭realm数据库
     */
    void closeRealm();

    /**
     * 取消所有的请求
     */
    void cancelAllRequest();

    /**
     * 根据Tag取消请求
     *
     * @param tag : 请求标签
     */
    void cancelRequest(int tag);

}
