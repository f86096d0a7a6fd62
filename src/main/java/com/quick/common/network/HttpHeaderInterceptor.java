/*
 * Adds fixed client metadata headers (content type, language, platform, app version, device model
 * and OS release) to every request before passing it down the chain.
 */
package com.quick.common.network;

import android.os.Build;
import android.support.annotation.NonNull;

import com.quick.util.AppUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http请求头拦截器
 */
public class HttpHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        final Request original = chain.request();

        // header() replaces any value already set under the same name, so these values override
        // per-request headers. Method and body are carried over from the original request.
        Request request = original.newBuilder()
            .header("Content-Type", "application/json")
            .header("Accept-Language", getAcceptLanguage())
            .header("phoneType", "android")
            .header("appVersion", AppUtil.getAppVersionName(AppUtil.getContext()))
            .header("phoneModel", Build.MODEL)
            .header("systemVersion", Build.VERSION.RELEASE)
            .method(original.method(), original.body())
            .build();

        return chain.proceed(request);
    }

    /**
     * 获取手机系统语言的设置
     */
    private String getAcceptLanguage() {
        // Maps the default locale to a language tag. Chinese in China gives zh-CN, and Chinese
        // with any other country (such as Hong Kong) gives zh-TW. English gives en, and every
        // other language falls back to zh-CN.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            if (Locale.getDefault().getCountry().equals(Locale.CHINA.getCountry())) {
                return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();//zh-CN
            } else {
                return Locale.getDefault().getLanguage() + "-" + Locale.TAIWAN.getCountry();//zh-TW
            }
        } else if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            // Locale.ENGLISH has no country, so this yields just "en" whatever the device's region
            // is.
            return Locale.ENGLISH.toString();
        }else {
            return Locale.SIMPLIFIED_CHINESE.getLanguage() + "-"+ Locale.SIMPLIFIED_CHINESE.getCountry();//zh-CN
        }
    }
}
