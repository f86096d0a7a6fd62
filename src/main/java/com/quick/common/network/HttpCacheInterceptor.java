/*
 * Makes OkHttp answer from its cache when the device has no network. The outgoing request is
 * rebuilt with FORCE_CACHE, then the chain proceeds and the response is returned as received.
 * Connectivity is checked again after the call, so the branches below follow the state at that
 * later moment.
 */
package com.quick.common.network;

import com.quick.util.AppUtil;
import com.quick.util.DeviceUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http请求缓存拦截器
 */
public class HttpCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        //拦截请求，判断网络是否连接，如果没连接则强制使用缓存
        Request request = chain.request();
        // With FORCE_CACHE, OkHttp does not contact the network; if no cached entry exists it
        // returns a 504 response rather than throwing.
        if (!DeviceUtil.isNetworkReachable(AppUtil.getContext())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .url(request.url())
                    .build();
        }

        Response response = chain.proceed(request);

        // 新构建的响应未被使用，返回的仍是原响应
        if(DeviceUtil.isNetworkReachable(AppUtil.getContext())) {
            int maxAge = 60 * 60; // 有网络时 设置缓存超时时间1个小时
            response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();

        }else {
            int maxStale = 60 * 60 * 24 * 28; // 无网络时，设置超时为4周
            response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }

        return response;
    }

}
