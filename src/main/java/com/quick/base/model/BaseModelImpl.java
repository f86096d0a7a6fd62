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
    public void cancelRequest(int position) {
        // The argument is a list index, not a tag; an index outside requests throws. Calls already
        // canceled are skipped.
        Call call = requests.get(position);
        if (!call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public void cancelAllRequest() {
        for (Call call : requests) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        // Disposing the composite also disposes every subscription added later, so this model
        // cannot start new Rx work afterward.
        disposable.dispose();
    }
}
