package com.quick.model.api;

import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.LoginTypeEntity;
import com.quick.model.api_service_bean.PhoneEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * desc   : 网络请求API
 */
public interface AuthService {

    /**
     * 获取登录方式
     */
    @GET("stores/login-type")
    Observable<Response<LoginTypeEntity>> getLoginType(@Query("mobile") String str);

    /**
     * 注册
     */
    @POST("user/appRegister")
    Observable<Response<AuthToken>> register(@Body Map<String, Object> map);
    /**
     * 密码登录
     */
    @POST("user/login/password")
    Observable<Response<AuthToken>> passLogin(@Body Map<String, Object> map);

    /**
     * 快捷登录验证码校验
     */
    @POST("user/login/verification")
    Observable<Response<AuthToken>> jFastLogin(@Body Map<String, Object> map);

    /**
     * 快速登录获取验证码
     */
    @POST("common/verification")
    Observable<Response<PhoneEntity>> jFastLoginPhone(@Body Map<String, Object> map);

    /**
     * 验证码登录
     */
    @POST("user/login/otp")
    Observable<Response<AuthToken>> optLogin(@Body Map<String, Object> map);

    /**
     * 刷新token
     */
    @Multipart
    @POST("oauth/token")
    Call<AuthToken> refreshToken(@PartMap Map<String, RequestBody> map);

    /**
     * 根据人员id获取人员信息
     */
    @GET("stores/staff/{id}")
    Observable<Response<StaffInfoEntity>> getStaffInfoById(@Path("id") int num);
}
