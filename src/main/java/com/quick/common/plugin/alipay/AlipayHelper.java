/*
 * Starts an Alipay payment on a background thread and reports the outcome on the activity's UI
 * thread. pay runs the SDK's blocking PayTask call and wraps the raw result string in PayResult.
 * It then calls onSuccess only when the status equals PAY_RESULT_SUCCESS, and onError otherwise.
 */
package com.quick.common.plugin.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.quick.common.dialog.AlertUtil;
import com.quick.util.AppUtil;

/**
 * Alipay Helper
 */

public class AlipayHelper {
    private static AlipayHelper instance;
    private static final String PAY_RESULT_SUCCESS = "9000";

    private AlipayHelper() {
    }

    public static synchronized AlipayHelper getInstance(Context context) {
        // Lazy singleton: the lock makes concurrent first calls create one instance, and the
        // context argument is not used.
        if (instance == null)
            instance = new AlipayHelper();
        return instance;
    }

    /**
     * 发起支付宝付款
     *
     * @param callback 回調接口
     */
    public void pay(final Activity activity, final String orderInfo, final PayResultCallback callback) {
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);

            PayResult payResult = new PayResult(result);
            Logger.d(payResult.getResultStatus());
            if (callback != null) {
                // Callbacks are posted to the UI thread because the result arrives on the worker
                // thread; with a null callback the status is only logged.
                activity.runOnUiThread(() -> {
                    if (TextUtils.equals(payResult.getResultStatus(), PAY_RESULT_SUCCESS)) {
                        callback.onSuccess(payResult);
                    } else {
                        callback.onError();
                    }
                });
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝SDK版本号
     */
    public String getSDKVersion(Activity activity) {
        PayTask alipay = new PayTask(activity);
        return alipay.getVersion();
    }

    public static abstract class PayResultCallback {
        public abstract void onSuccess(PayResult payResult);

        /**
         * The default failure handling shows a short toast; subclasses may override it.
         */
        public void onError() {
            AlertUtil.showShortToast(AppUtil.getContext(),"支付失败");
        }
    }
}
