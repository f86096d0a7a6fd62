package com.quick.model.network;

import com.quick.common.network.ServiceGenerator;
import com.quick.model.api.AuthService;
import com.quick.model.api.OtherService;

/**
 * 获取对应服务api
 */
public class NetworkServiceApi {

    /**
     * Every service below shares this base URL; Retrofit-style base URLs need the trailing slash
     * for relative paths to resolve. The system property quick.api.url points it elsewhere.
     */
    public static final String BASE_API_URL = System.getProperty("quick.api.url", "https://reg.lockservice.example/api/");


    /**
     * Services are created lazily and cached for the life of the process; the regular and token
     * versions are kept apart so token headers never leak into the regular client.
     */
    private static AuthService authRegularService;
    private static AuthService authTokenService;
    private static OtherService otherRegularService;
    private static OtherService otherTokenService;


    /**
     * 获取 用户-登录/注册相关 服务（必须使用）
     *
     * @return authRegularService
     */
    public static AuthService getAuthRegularService() {
        // The check and the assignment are not synchronized, so two threads calling at once may
        // each build a service; the last one stored is kept.
        if (authRegularService == null) {
            authRegularService = ServiceGenerator.createRegularService(AuthService.class, BASE_API_URL);
        }
        return authRegularService;
    }

    /**
     * 获取 用户-登录/注册相关 服务（请求时附带token）
     *
     * @return authTokenService
     */
    public static AuthService getAuthTokenService() {
        // A cached token service is never rebuilt here, so any token change must be handled inside
        // the client made by ServiceGenerator.
        if (authTokenService == null) {
            authTokenService = ServiceGenerator.createTokenService(AuthService.class, BASE_API_URL);
        }
        return authTokenService;
    }

    /**
     * 获取 其他服务(例如上传图片相关) Regular Service
     */

    public static OtherService getOtherRegularService() {
        if (otherRegularService == null) {
            otherRegularService = ServiceGenerator.createRegularService(OtherService.class, BASE_API_URL);
        }
        return otherRegularService;
    }

    /**
     * 获取 其他服务(例如上传图片相关) token Service
     */

    public static OtherService getOtherTokenService() {
        if (otherTokenService == null) {
            otherTokenService = ServiceGenerator.createTokenService(OtherService.class, BASE_API_URL);
        }
        return otherTokenService;
    }

}
