package com.quick.common.network.interceptors;

import com.annimon.stream.Optional;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.util.StringUtil;

import okhttp3.Request;

public class Authorizer {
    /**
     * 重新封装 oKhttp 的 Request
     *
     * @param source 原始的 request
     * @param auth   认证信息
     * @return Request
     */
    Request authorize(Request source, Optional<AuthToken> auth) {
        // With no token the request goes out unchanged, without an accessToken header.
        if (!auth.isPresent()) return source;
        // header replaces any accessToken already set on the request, and a null session id is
        // sent as an empty value.
        return source.newBuilder()
                .header("accessToken", StringUtil.null2DefaultStr(auth.get().getData().getSessionId(), ""))
                .method(source.method(), source.body())
                .build();
    }
}
