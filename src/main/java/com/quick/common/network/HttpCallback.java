package com.quick.common.network;

/**
 * Rxjava 中使用
 * http 回调抽象类
 */
public abstract class HttpCallback<T> {
    /**
     * 取消回调
     */
    public abstract void onCancel();

    /**
     * 成功回调
     *
     * @param data http 请求返回值
     */
    public abstract void onSuccess(T data);

    /**
     * 失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息描述
     */
    public abstract void onFail(int errorCode, String errorMsg);

    /**
     * 未授权（401）时的回调
     *
     */
    public void onKickOut() {
    }
}
