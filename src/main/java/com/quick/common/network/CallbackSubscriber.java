/*
 * Adapts a Retrofit response stream to an HttpCallback. 2xx responses pass their body to
 * onSuccess, a 401 status calls onKickOut, other statuses call onFail with the status code and a
 * message, and transport errors call onFail with -1. The callback must be non-null and is checked
 * once at construction.
 */
package com.quick.common.network;

import android.support.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Rxjava 订阅者，用于处理网络请求的结果
 */
public class CallbackSubscriber<T> implements Observer<Response<T>> {
    /**
     * 请求结果回调
     */
    HttpCallback<T> callback;

    public CallbackSubscriber(@NonNull HttpCallback<T> callback) {
        Preconditions.checkNotNull(callback);
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        int errCode = response.code();
        if (errCode >= 200 && errCode < 300) { // http请求成功
            // The body may be null (Retrofit gives null for a 204), so onSuccess must accept null.
            callback.onSuccess(response.body());
        } else { // http请求失败
            if (errCode == 401) {// 未授权，要求重新登录

                callback.onKickOut();
            } else {
                try {
                    // The error body is expected to be JSON with a message field. A non-JSON body
                    // or a missing key throws, and the fallback passes the HTTP reason phrase
                    // instead, so a plain-text 500 yields onFail(500, reason phrase).
                    JSONObject json = new JSONObject(response.errorBody().string());
                    callback.onFail(errCode, json.get("message").toString());
                } catch (Exception ex) {
                    callback.onFail(errCode, response.message());
                }
            }
        }
    }

    /**
     * Transport errors such as timeouts or lost connectivity reach onFail with code -1.
     */
    @Override
    public void onError(Throwable e) {
        callback.onFail(-1, "网络异常");
    }

    @Override
    public void onComplete() {

    }
}
