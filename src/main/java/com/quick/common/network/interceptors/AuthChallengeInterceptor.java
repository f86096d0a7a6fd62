/*
 * OkHttp interceptor that sends each request with the stored token and retries on 401 or 403
 * replies. intercept first proceeds without forcing a refresh. While the reply stays 401 or 403,
 * it closes the reply and proceeds again with shouldReauth set, so TokenRefresher attempts a
 * refresh before Authorizer rewrites the header. If a 401 or 403 still remains once retries run
 * out, Emergency logs the user out. The last response is returned either way.
 */
package com.quick.common.network.interceptors;

import android.util.Log;

import com.annimon.stream.Optional;
import com.quick.model.api_service_bean.AuthToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义拦截器
 */
public class AuthChallengeInterceptor implements Interceptor {

    private static final String TAG = "TokenInterceptor";
    private final TokenRefresher refresher;
    private final Emergency emergency;
    private final Authorizer authorizer;
    private final int authChallengeRetryCount;

    /**
     * The retry count is an Integer unboxed into an int, so passing null throws
     * NullPointerException here.
     */
    public AuthChallengeInterceptor(TokenRefresher refresher, Emergency emergency, Authorizer authorizer, Integer authChallengeRetryCount) {
        this.refresher = refresher;
        this.emergency = emergency;
        this.authorizer = authorizer;
        this.authChallengeRetryCount = authChallengeRetryCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = proceedTheChain(chain, false);
        int retryCount = 0;

        while (!originalResponse.isSuccessful() && isCodeForAuthChallenge(originalResponse.code())) {
            // Allows at most authChallengeRetryCount resends. With 2, resends happen at counts 0
            // and 1 and the third check breaks; with 0 there is none.
            if (retryCount++ >= authChallengeRetryCount) {
                break;
            }
            Log.e(TAG, "Token refresh need work");
            // The rejected response is closed before proceeding again so its connection and body
            // are released.
            originalResponse.close();
            originalResponse = proceedTheChain(chain, true);
        }
        switch (originalResponse.code()) {
            case 401:
                Log.e(TAG, "Token is no more valid. Logout needed");
                break;
            case 403:
                Log.e(TAG, "Performing token refresh");
                break;
        }

        if (!originalResponse.isSuccessful() && isCodeForAuthChallenge(originalResponse.code())) {
            emergency.escapeThroughEmergency();
        }
        return originalResponse;
    }

    /**
     * 开始请求时行为
     *
     * @param chain        拦截器
     * @param shouldReauth 是否需要重新认证
     */
    private Response proceedTheChain(Chain chain, boolean shouldReauth) throws IOException {
        Request original = chain.request();
        // A forced reauth refreshes the token first; with no stored token the request goes out
        // unchanged.
        Optional<AuthToken> optionalToken = refresher.obtainFreshTokenOrEmptyOptional(shouldReauth);
        Request authorized = authorizer.authorize(original, optionalToken);
        return chain.proceed(authorized);
    }

    private boolean isCodeForAuthChallenge(int code) {
        return code == 401 || code == 403;
    }
}
