/*
 * Turns Retrofit responses delivered through RxJava into app-level outcomes. In onNext, a 2xx
 * response whose BaseEntity code is 200 goes to the subclass's onHandleSuccess; every other
 * outcome ends in onHandleError, which hides whichever progress view was supplied and toasts any
 * message. Business codes inside a 2xx body and HTTP status codes of failed responses are handled
 * on separate paths, and a 401 on either path sends the user to the login screen via restartLogin.
 * Transport failures reach onError and become a BaseError with code -1. Subclasses override the
 * empty hooks for 404, 4001, 400 and failure codes.
 */
package com.quick.common.network;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quick.AppManager;
import com.quick.MyApplication;
import com.quick.base.entity.BaseEntity;
import com.quick.base.entity.BaseError;
import com.quick.base.view.BaseNavigationBarView;
import com.quick.base.view.BaseView;
import com.quick.modules.login.ui.LoginActivity;
import com.quick.util.AppUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/**
 * 访问网络结果观察者基类，处理通用错误，如400，401，404等
 *
 */
public abstract class BaseObserver<T> implements Observer<Response<T>> {

    /**
     * Each constructor sets at most one of these two views; hideProgress uses the navigation bar
     * view first if both are non-null.
     */
    BaseView baseView;
    BaseNavigationBarView baseNavigationBarView;

    public BaseObserver() {
    }

    public BaseObserver(BaseNavigationBarView baseNavigationBarView) {
        this.baseNavigationBarView = baseNavigationBarView;
    }

    public BaseObserver(BaseView baseView){
        this.baseView = baseView;

        baseView.isNetworkReachable();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        int errCode = response.code();

        if (errCode >= 200 && errCode < 300) { // http请求成功
            // The cast requires T to be a BaseEntity subtype; any other body type throws
            // ClassCastException here.
            BaseEntity result = (BaseEntity) response.body();
            // A null body or any code other than 200 takes the else branch, which always ends with
            // onHandleError(null). That call hides progress but shows no second toast, because the
            // message was already toasted in this branch.
            if (result != null && result.getCode() == 200) {
                onHandleSuccess(response.body());
            }
            else {
                if (result != null && result.getCode() == 401) {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        Toast.makeText(AppUtil.getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // restartLogin does nothing when the login activity is already the current
                    // activity.
                    restartLogin();
                } else if(result!=null){
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        Toast.makeText(AppUtil.getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    // 404 and 4001 here are business codes read from the body, distinct from the
                    // HTTP status checked in the failure path. Their hooks run after the message
                    // toast.
                    if (result != null && result.getCode() == 404) {
                        handle404Code();
                    }
                    if (result != null && result.getCode() == 4001) {
                        handle4001Code();
                    }

                }
                onHandleError(null);
            }
        } else { // http请求失败
            Log.e("http error", response.errorBody().toString());
            BaseError baseError = null;
            try {
                // string() consumes the error body, so it can be read only once. handle400Code
                // runs for any status whose body parses, not just 400. An unparseable body leaves
                // baseError null, and the status checks below still run.
                String errorMessages = response.errorBody().string();
                Gson gson = new Gson();
                baseError = gson.fromJson(errorMessages, BaseError.class);
                if (baseError != null) {
                    handle400Code(baseError);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                baseError = null;
            }

            //接口未授权
            if (response.code() == 401) {
                //跳转到登录界面
                restartLogin();
            } else if (response.code() == 404) {
                // A 401 status only restarts login and never reaches onResponseFailure. A 404 runs
                // both the 404 hook and onResponseFailure. 400 and every other status only report
                // through onResponseFailure.
                handle404Code();
                onResponseFailure(response.code());
            } else if (response.code() == 400) {
                onResponseFailure(response.code());
            } else {
                // 未知错误
                onResponseFailure(response.code());
            }

            // With a parsed error body, onHandleError toasts its message (for example a 500 whose
            // JSON carries a msg); otherwise only the progress view is hidden.
            if (baseError != null) {
                onHandleError(baseError);
            } else {
                onHandleError(null);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        //非http请求异常会走到这里，如超时，无网络等
        Log.e("httpError", "http error " + e.getMessage());
        e.printStackTrace();
        if (baseNavigationBarView != null) {
            baseNavigationBarView.hideProgress();
        } else if (baseView != null) {
            baseView.hideProgress();
        }


        // Code -1 marks a failure that never produced an HTTP response.
        BaseError baseError = new BaseError();
        baseError.setCode(-1);
        baseError.setMsg("网络异常");
        onHandleError(baseError);
    }

    @Override
    public void onComplete() {
    }


    /**
     * 访问网络成功后的回调处理
     *
     * @param data 请求返回的数据
     */
    protected abstract void onHandleSuccess(T data);

    protected void onResponseFailure(int code) {

    }

    /**
     * Subclasses that override this should call super to keep the progress view hidden and the
     * toast shown.
     */
    protected void onHandleError(BaseError e) {
        hideProgress();

        if (e != null && e.getMsg() != null && !TextUtils.isEmpty(e.getMsg())) {
            Toast.makeText(AppUtil.getContext(), e.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the navigation bar view first; if neither view is set, nothing happens.
     */
    private void hideProgress() {
        if (baseNavigationBarView != null) {
            baseNavigationBarView.hideProgress();
        } else if (baseView != null) {
            baseView.hideProgress();
        }
    }

    /**
     * Skipped when the login screen is the current activity. Otherwise logout runs before the
     * login activity starts. NEW_TASK is required because the intent is started from a
     * non-activity context, and CLEAR_TASK drops the existing back stack.
     */
    private void restartLogin() {
        if (!(AppManager.getAppManager().currentActivity() instanceof LoginActivity)) {
            MyApplication.getApplication().logout();
            Intent intent = new Intent(AppUtil.getContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppUtil.getContext().startActivity(intent);
        }
    }

    /**
     * 处理返回值为400的错误
     */
    protected void handle400Code(BaseError error) {
        if (error != null) {
            String errmessage = error.getMsg();
        }
    }

    /**
     * 处理返回值为404的错误
     */
    protected void handle404Code() {
    }

    /**
     * 处理返回值为4001的错误
     */
    protected void handle4001Code() {
    }
}
