/*
 * Supplies the auth token that requests carry, read from the app's auth storage.
 * obtainFreshTokenOrEmptyOptional returns empty when nothing is stored. When shouldReauth is set
 * it calls refreshToken, which posts the stored session id as a refresh_token grant through the
 * auth service and stores the returned token. After a successful refresh the token is read back
 * from storage; after a failed one the previously stored token is returned.
 */
package com.quick.common.network.interceptors;

import android.util.Log;

import com.annimon.stream.Optional;
import com.quick.MyApplication;
import com.quick.model.api.AuthService;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.network.NetworkServiceApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class TokenRefresher {

    private static final String TAG = "TokenRefresher";

    Optional<AuthToken> obtainFreshTokenOrEmptyOptional(boolean shouldReauth) {
        Optional<AuthToken> optionalToken = MyApplication.getApplication().getDbStorage().getAuthStorage().getAuth();

        if (!optionalToken.isPresent()) {//用户是未登录的token 为null
            Log.e(TAG, "obtainFreshTokenOrEmptyOptional auth is null");
            return Optional.empty();
        }

        // The refresh runs only for a forced reauth because of the short-circuit, so ordinary
        // requests make no extra network call.
        if (shouldReauth && refreshToken(shouldReauth)) {
            return MyApplication.getApplication().getDbStorage().getAuthStorage().getAuth();
        }
        return optionalToken;
    }

    /**
     * 判断用户token是否过期
     */
    private boolean isExpired(final AuthToken token) {
        return token.getData().getExpiresIn()> 600000;
    }

    private boolean refreshToken(boolean shouldReauth) {
        // Locking on the class object makes refreshes from concurrent requests run one after
        // another rather than in parallel.
        synchronized (TokenRefresher.class) {
            boolean result = false;
            Optional<AuthToken> optionalToken = MyApplication.getApplication().getDbStorage().getAuthStorage().getAuth();

            if (!optionalToken.isPresent()) return result;

            AuthToken token = optionalToken.get();

            // With shouldReauth true this check never returns early; returning true means the
            // stored token is kept as it is.
            if (!(isExpired(token) || shouldReauth)) { //判断token 是否过期
                Log.e(TAG, "refreshToken token is fresh");
                return true;
            }
            Log.e(TAG, "Refreshing token");
            AuthService authService = NetworkServiceApi.getAuthRegularService();
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("grant_type", "refresh_token");
            requestMap.put("refresh_token",token.getData().getSessionId());

            // The blocking execute runs on the interceptor's calling thread while the class lock
            // is held.
            Call<AuthToken> call = authService.refreshToken(generateRequestBody(requestMap));
            try {

                Response response = call.execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "Successfully refreshed token");
                    AuthToken authToken = (AuthToken) response.body();
                    // The refreshed token replaces the stored one, which the caller then reads
                    // back from storage.
                    MyApplication.getApplication().getDbStorage().getAuthStorage().store(authToken);
                    result = true;
                } else {
                    Log.e(TAG, "Failed token refresh, error code: " + response.code());
                }
            } catch (IOException e) {
                // A network failure leaves result false, so the caller keeps using the old token.
                Log.e(TAG, "Failed token refresh");
            }
            return result;
        }
    }

    /**
     * 封装参数，文本格式
     */
    private Map<String, RequestBody> generateRequestBody(Map<String, String> map) {

        Map<String, RequestBody> requestBodyHashMap = new HashMap<>();
        Set<String> keys = map.keySet();

        for (String key : keys) {

            MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
            // A null value is sent as an empty text/plain part.
            RequestBody rBody = RequestBody.create(MEDIA_TYPE_TEXT, map.get(key) != null ? map.get(key) : "");

            requestBodyHashMap.put(key, rBody);
        }
        return requestBodyHashMap;
    }

}
