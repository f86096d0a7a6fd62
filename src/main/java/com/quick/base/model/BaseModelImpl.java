/*
 * Cancels what the protected requests list and disposable hold; nothing in this class adds to
 * either, so only calls and subscriptions placed there elsewhere are stopped.
 */
package com.quick.base.model;

import android.content.Context;

import com.quick.util.AppUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * BaseModel接口的实现，所有的Model实现继承此类
 */

public class BaseModelImpl implements BaseModel {

    /**
     * 保存所有的Call
     */
    protected List<Call> requests = new ArrayList<>();

    protected Context context = AppUtil.getContext();
    protected CompositeDisposable disposable = new CompositeDisposable();


    @Override
    public void cancelRequest(int tag) {
        // Cancels the saved calls whose request carries this tag; calls already canceled are skipped.
        for (Call call : requests) {
            // The tag is boxed as an Integer before comparing, so a request tagged with a Long or
            // String never matches.
            if (Integer.valueOf(tag).equals(call.request().tag()) && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    @Override
    public void cancelAllRequest() {
        for (Call call : requests) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        // A disposed CompositeDisposable disposes anything added afterwards at once.
        disposable.dispose();
    }
}
