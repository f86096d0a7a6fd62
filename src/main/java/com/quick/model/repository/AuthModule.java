/*
 * Wraps the login and registration endpoints as RxJava streams. Each method takes a lazily created
 * service from NetworkServiceApi and calls one endpoint. Once subscribed, the request runs on the
 * io scheduler and the result is delivered on the Android main thread. The staff lookup and the
 * login-type lookup use the token-variant service; the other methods use the regular one.
 */
package com.quick.model.repository;

import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.LoginTypeEntity;
import com.quick.model.api_service_bean.PhoneEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.network.NetworkServiceApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;

/**
 * 用户  登录/注册 相关接口model
 */

public class AuthModule {
    /**
     * 验证码登录注册
     *
     * @param params 登录信息
     * @return 登录token
     */
    public Observable<Response<AuthToken>> optLogin(Map<String, Object> params) {
        // The stream emits Retrofit's Response, so an HTTP error status arrives in onNext and only
        // transport failures reach onError; callers must check isSuccessful.
        return NetworkServiceApi.getAuthRegularService()
                .optLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册
     */

    public Observable<Response<AuthToken>> register(Map<String, Object> params) {
        return NetworkServiceApi.getAuthRegularService()
                .register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 密码登录
     */

    public Observable<Response<AuthToken>> passLogin(Map<String, Object> params) {
        return NetworkServiceApi.getAuthRegularService()
                .passLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *获取员工的信息
     */
    public Observable<Response<StaffInfoEntity>> getStaffInfoById(int staffId) {
        // Goes through the token-variant service rather than the regular one that the login and
        // register calls use.
        return NetworkServiceApi.getAuthTokenService()
                .getStaffInfoById(staffId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取登录类型获取
     */
    public Observable<Response<LoginTypeEntity>> getLoginType(String mobilePhone) {

        // Also goes through the token-variant service, even though it takes only a phone number.
        return NetworkServiceApi.getAuthTokenService()
                .getLoginType(mobilePhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 极光获取手机号
     */
    public Observable<Response<PhoneEntity>> jFastLoginPhone(Map<String, Object> params) {
        // Uses the regular service, like the other login calls, and passes params straight to the
        // endpoint.
        return NetworkServiceApi.getAuthRegularService()
                .jFastLoginPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 极光登录
     */
    public Observable<Response<AuthToken>> jFastLogin(Map<String, Object> params) {
        return NetworkServiceApi.getAuthRegularService()
                .jFastLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
