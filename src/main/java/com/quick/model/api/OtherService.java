/*
 * Declares the Retrofit endpoints for staff, rooms and locks, fingerprints, alerts, sharing, push
 * registration, statistics, media and version checks, each path resolved against the base URL of
 * the Retrofit instance that creates it. Methods returning Observable<Response<T>> are subscribed
 * to through RxJava and expose the whole HTTP response, status and headers included, not only the
 * parsed body. Methods returning Call<T> are run directly by the caller, either synchronously with
 * execute or with enqueue, and yield only the converted body. Map and object bodies are serialized
 * by the converter configured on that instance, and each @QueryMap entry becomes one query
 * parameter.
 */
package com.quick.model.api;

import com.alibaba.fastjson.JSONObject;
import com.quick.model.api_request_bean.WorkDaysTime;
import com.quick.model.api_service_bean.AgreementEntity;
import com.quick.model.api_service_bean.AlarmInfoEntity;
import com.quick.model.api_service_bean.ApprovalEntity;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.BooleanValueBean;
import com.quick.model.api_service_bean.CompanyEntity;
import com.quick.model.api_service_bean.DefaultPlaceEntity;
import com.quick.model.api_service_bean.DepartmentEntity;
import com.quick.model.api_service_bean.DoorEntity;
import com.quick.model.api_service_bean.FingerHistoryEntity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.ImageInfo;
import com.quick.model.api_service_bean.LockDeviceEntity;
import com.quick.model.api_service_bean.LockHistoryEntity;
import com.quick.model.api_service_bean.LockModeEntity;
import com.quick.model.api_service_bean.MediaEntity;
import com.quick.model.api_service_bean.RoomBaseEntity;
import com.quick.model.api_service_bean.RoomCountEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.RoomStaffEntity;
import com.quick.model.api_service_bean.SerialNumberEntity;
import com.quick.model.api_service_bean.ShareLockEntity;
import com.quick.model.api_service_bean.StaffDetailEntity;
import com.quick.model.api_service_bean.StaffFingerPrintsEntity;
import com.quick.model.api_service_bean.StaffListEntity;
import com.quick.model.api_service_bean.StatisticsOPEntity;
import com.quick.model.api_service_bean.StatisticsRoomsAndPersonsEntity;
import com.quick.model.api_service_bean.VersionInfo;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.util.aes.DecryptDataEntity;
import com.quick.util.aes.DecryptsDataEntity;
import com.quick.util.aes.EncryptDataEntity;
import com.quick.util.aes.EncryptsDataEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * desc   : 网络请求API
 */

public interface OtherService {

    /**
     * 上传图片
     */
    @Multipart
    @POST("common/ftp-file/wrapper")
    Observable<Response<ImageInfo>> uploadImageSingle(@Part MultipartBody.Part image);

    //获取登录验证码
    @GET("user/login/otp")
    Observable<Response<VoidBean>> getVerificationCode(@Query("mobile") String str, @Query("tenantId") int num);

    //注册获取验证码
    @GET("user/appRegister")
    Observable<Response<VoidBean>> getRegisterVerificationCode(@Query("mobile") String str, @Query("tenantId") int num);

    //修改密码获取验证码
    @GET("stores/staff/reset-password/otp")
    Observable<Response<VoidBean>> getVCodeUpdatePass(@Query("mobile") String str, @Query("tenantId") int num);

    //组织上报推送数据
    @POST("stores/staff/me/push")
    Observable<Response<VoidBean>> postJpushId(@Body Map<String, Object> map);

    //组织上报推送数据
    @PUT("stores/staff/me/push")
    Call<VoidBean> putJpushId(@Header("accessToken") String token, @Body Map<String, Object> map);

    //组织取消上报推送数据
    @PUT("stores/staff/push")
    Call<VoidBean> putUnJpushId(@Body Map<String, Object> map);

    //获取报警推送设置
    @GET("stores/staff/me/push/conf")
    Observable<Response<BooleanValueBean>> getAlertPushConf(@QueryMap Map<String, Object> map);

    //修改报警推送设置
    @PUT("stores/staff/me/push/conf")
    Observable<Response<VoidBean>> putAlertPushConf(@Body Map<String, Object> map);

    /**
     * Each map entry is sent as a query parameter, so the caller decides the filters and paging.
     */
    @GET("stores/staff")
    Observable<Response<StaffListEntity>> getStaffs(@QueryMap Map<String, Object> map);

    @GET("stores/fingerprint/history")
    Observable<Response<FingerHistoryEntity>> getFingerHistory(@QueryMap Map<String, Object> map);

    /**
     * The alert list is filtered by whatever keys the map carries.
     */
    @GET("stores/alert-history")
    Observable<Response<AlarmInfoEntity>> getAlertList(@QueryMap Map<String, Object> map);

    /**
     * Query-map GET on the unlock history, parsed into LockHistoryEntity.
     */
    @GET("stores/unlock-history")
    Observable<Response<LockHistoryEntity>> getLockHistory(@QueryMap Map<String, Object> map);

    /**
     * Unlike getStaffs, the search filters travel in a POST body and not in the query string, yet
     * the result is parsed into the same StaffListEntity.
     */
    @POST("stores/staff/simpleList")
    Observable<Response<StaffListEntity>> getStaffsBySearch(@Body Map<String, Object> map);

    //获取人员详情
    @GET("stores/staff/{id}")
    Observable<Response<StaffDetailEntity>> getStaffDetail(@Path("id") int num);

    /**
     * The token goes in an accessToken header given per call instead of being added elsewhere.
     */
    @POST("stores/company/listByStaff")
    Observable<Response<CompanyEntity>> getCompanyList(@Header("accessToken") String token, @Body Map<String, Object> map);

    /**
     * Takes no parameters and parses the reply into AgreementEntity.
     */
    @GET("organisation/agreement")
    Observable<Response<AgreementEntity>> getAgreement();

    //组织切换
    @PUT("user/{companyId}/transformCompany")
    Observable<Response<AuthToken>> changeCompany(@Header("accessToken") String token, @Path("companyId") int num);

    //修改密码--重置密码
    @PUT("stores/staff/reset-password")
    Observable<Response<VoidBean>> updatePassword(@Body Map<String, Object> map);

    //闹锤组织上报推送数据
    @POST("stores/alert-history")
    Call<VoidBean> addAlertHistory(@Body List<Map<String, Object>> listInfo);

    /**
     * systemType is inserted into the path URL-encoded, so it forms a single path segment.
     */
    @GET("stores/version/published/{systemType}")
    Observable<Response<VersionInfo>> updateVersion(@Path("systemType") String systemType);

    /**
     * The id picks the staff member in the path while the new name travels in the body map.
     */
    @PUT("stores/staff/{id}/name")
    Observable<Response<VoidBean>> updateStaffName(@Path("id") int num, @Body Map<String, Object> map);

    /**
     * Same shape as updateStaffName, with the new mobile number in the body.
     */
    @PUT("stores/staff/{id}/mobile")
    Observable<Response<VoidBean>> updateStaffMobile(@Path("id") int num, @Body Map<String, Object> map);

    /**
     * Same shape again, moving the staff member to the department given in the body.
     */
    @PUT("stores/staff/{id}/department")
    Observable<Response<VoidBean>> updateStaffDepartment(@Path("id") int num, @Body Map<String, Object> map);

    /**
     * Creates a staff member from the body map; the reply carries no data.
     */
    @POST("stores/staff")
    Observable<Response<VoidBean>> addStaff(@Body Map<String, Object> map);

    /**
     * Department list filtered by the query map.
     */
    @GET("stores/department")
    Observable<Response<DepartmentEntity>> getDepartmentList(@QueryMap Map<String, Object> map);

    //同步门栓指纹时获取加密指令
    @POST("stores/room/{id}/encrypt")
    Call<EncryptDataEntity> encrypt(@Path("id") int roomId, @Body Map<String, Object> map);

    //同步门栓指纹时获取解密指令
    @POST("stores/room/{id}/decrypt")
    Call<DecryptDataEntity> decrypt(@Path("id") int roomId, @Body Map<String, Object> map);

    //批量加密指令
    @POST("stores/room/{id}/encrypts")
    Call<EncryptsDataEntity> encrypts(@Path("id") int roomId, @Body Map<String, Object> map);

    //批量解密指令
    @POST("stores/room/{id}/decrypts")
    Call<DecryptsDataEntity> decrypts(@Path("id") int roomId, @Body Map<String, Object> map);

    //根据人员获取位置
    @GET("stores/staff/{id}/place")
    Observable<Response<GroupEntity>> getStaffStoreList(@Path("id") int num, @QueryMap Map<String, Object> map);

    //获取店面列表
    @GET("stores/place")
    Observable<Response<GroupEntity>> getStoreList(@QueryMap Map<String, Object> map);

    /**
     * Room list for whatever place or filter keys the query map holds.
     */
    @GET("stores/room")
    Observable<Response<DoorEntity>> getDoorListByPlaceId(@QueryMap Map<String, Object> map);

    /**
     * The dates are passed as given strings, unparsed; roomId is a primitive int, so it is always
     * sent and cannot be left out.
     */
    @GET("stores/statistics/operation")
    Observable<Response<StatisticsOPEntity>> getStatisticsOPEntity(@Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate,
                                                                   @Query("roomId") int roomId);

    /**
     * Takes no parameters; the totals are parsed into StatisticsRoomsAndPersonsEntity.
     */
    @GET("stores/statistics/totals")
    Observable<Response<StatisticsRoomsAndPersonsEntity>> getStatisticsRoomsAndPersonsEntity();

    /**
     * positionId is always sent, being a primitive int.
     */
    @GET("stores/timePermission")
    Observable<Response<ApprovalEntity>> getCommonTime(@Query("positionId") int positionId);

    /**
     * Same response type as getStoreList but from the share endpoint.
     */
    @GET("stores/place/share")
    Observable<Response<GroupEntity>> getStoreShareList(@QueryMap Map<String, Object> map);

    /**
     * Lists room shares filtered by the query map.
     */
    @GET("stores/room-share")
    Observable<Response<ShareLockEntity>> getShareLockList(@QueryMap Map<String, Object> map);

    //添加房间人员
    @POST("stores/room-share")
    Observable<Response<VoidBean>> addShare(@Body Map<String, Object> map);

    //删除房间人员
    @DELETE("stores/room-share/{id}")
    Observable<Response<VoidBean>> deleteShare(@Path("id") int shareId);

    /**
     * Returns a Call, so the caller runs it directly instead of subscribing; the staff id goes in
     * the path and further filters in the map.
     */
    @GET("stores/staff/{id}/serial-number")
    Call<SerialNumberEntity> getSerialNumber(@Path("id") int id, @QueryMap Map<String, Object> map);

    /**
     * The mobile number becomes a URL-encoded path segment, so the guest is identified by phone
     * rather than by id.
     */
    @GET("stores/room-share/guest/{mobile}/serial-number")
    Call<SerialNumberEntity> getGuestSerialNumber(@Path("mobile") String mobile, @QueryMap Map<String, Object> map);

    /**
     * Looks up a lock device by its number, sent as a query parameter.
     */
    @GET("stores/lock-device")
    Observable<Response<LockDeviceEntity>> getLockDevice(@Query("number") String number);

    /**
     * Reports an unlock result from the map body to the unlock-history ble endpoint as a Call.
     */
    @POST("stores/unlock-history/ble")
    Call<VoidBean> postUnLockResult(@Body Map<String, Object> map);

    //锁状态变化
    @POST("stores/unlock-history/addLock")
    Call<VoidBean> addCloseLockHistory(@Body List<Map<String, Object>> listInfo);

    //指纹变更上报推送数据
    @POST("stores/fingerprint")
    Call<VoidBean> fingerPrint(@Body Map<String, Object> map);

    /**
     * Lists staff with fingerprints, filtered by the query map.
     */
    @GET("stores/staff/listForHaveFingerprint")
    Observable<Response<StaffFingerPrintsEntity>> getListForHaveFingerprint(@QueryMap Map<String, Object> map);

    //删除门栓全部指纹
    @DELETE("stores/fingerprint/room/{roomId}")
    Observable<Response<VoidBean>> deleteRoomAllFingerPrint(@Path("roomId") int roomId);

    /**
     * A DELETE with no body: each array element is sent as its own repeated query parameter, so
     * {"a","b"} becomes success_number_list=a&success_number_list=b, alongside the map entries.
     */
    @DELETE("stores/fingerprint")
    Observable<Response<VoidBean>> deleteFingerPrint(@QueryMap Map<String, Object> map,
                                                     @Query("success_number_list") String[] successNumberList,
                                                     @Query("fail_number_list") String[] failNumberList);

    //指纹解锁状态切换
    @POST("stores/unlock-history/addUnlock")
    Call<VoidBean> addFingerprintUnlockHistory(@Body List<Map<String, Object>> listInfo);

    //获取开闭锁模式
    @GET("stores/counter-lock/room/{roomId}")
    Observable<Response<WorkDaysTime>> getRoomLockMode(@Path("roomId") int roomId);

    /**
     * The body is a WorkDaysTime.DataBean object that the converter serializes as a whole, unlike
     * the map bodies elsewhere.
     */
    @POST("stores/counter-lock")
    Observable<Response<VoidBean>> pushLockTime(@Body WorkDaysTime.DataBean dataBean);

    /**
     * A fastjson JSONObject is passed as the body and handed to the configured converter
     * unchanged.
     */
    @POST("stores/unlock-time-consume-log")
    Observable<Response<VoidBean>> pushOpenTime(@Body JSONObject jsonObject);


    //获取门栓详细信息
    @GET("stores/room/{id}")
    Observable<Response<RoomInfoEntity>> getRoomInfoById(@Path("id") int roomId);

    //获取用户所属组织的门栓数量
    @GET("stores/room/getCountByCompany")
    Observable<Response<RoomCountEntity>> getCountByCompany();

    //检查用户是否有未读闹钟
    @GET("stores/staff/me/exist-unread-alert")
    Observable<Response<BooleanValueBean>> getUnreadAlert();

    /**
     * The new photo details travel in a JSONObject body; the user id picks the staff member in the
     * path.
     */
    @PUT("stores/staff/{id}/photo")
    Observable<Response<VoidBean>> updateUserPhoto(@Path("id") int userId, @Body JSONObject jsonObject);

    /**
     * The token is given explicitly as an accessToken header, and the body map is limited to
     * string values.
     */
    @PUT("stores/staff/{id}/init-password")
    Observable<Response<VoidBean>> initPassword(@Header("accessToken") String token, @Path("id") int userId, @Body Map<String, String> map);

    /**
     * status is inserted as its own path segment, so the switch value is part of the URL rather
     * than the body.
     */
    @PUT("stores/staff/{id}/nearby-switch/{status}")
    Observable<Response<VoidBean>> updateNearbyStatus(@Path("id") int userId, @Path("status") String status);

    //更新蓝牙版本
    @POST("stores/firmware-version/updateBluetoothVersions")
    Observable<Response<VoidBean>> updateBluetoothVersions(@Body Map<String, Object> map);

    //添加门栓
    @POST("stores/room")
    Observable<Response<VoidBean>> addRoom(@Body Map<String, Object> map);

    /**
     * The room id goes in the path and the changed fields in the body map.
     */
    @PUT("stores/room/{id}")
    Observable<Response<VoidBean>> updateRoom(@Path("id") int roomId, @Body Map<String, Object> map);

    //获取当前锁类型状态
    @GET("stores/room/{id}")
    Observable<Response<RoomBaseEntity>> getRoomInfo(@Path("id") int roomId);

    //获取锁的模式
    @GET("stores/room/{id}/mode")
    Observable<Response<LockModeEntity>> getLockMode(@Path("id") int lockId);

    //更新锁模式
    @PUT("stores/room/{id}/mode/{modeId}")
    Observable<Response<VoidBean>> updateLockMode(@Path("id") int lockId, @Path("modeId") int modeId);

    //根据门栓获取人员
    @POST("stores/staff/listByRoom")
    Observable<Response<RoomStaffEntity>> getStaffByRoom(@Body Map<String, Object> map);

    //人员添加到门栓
    @PUT("stores/room/{roomId}/staffs/{staffId}")
    Observable<Response<VoidBean>> setStaffPermission(@Path("roomId") int roomId, @Path("staffId") int staffId, @Body Map<String, Object> map);

    //删除人员
    @DELETE("stores/staff/{id}")
    Observable<Response<VoidBean>> deleteStaff(@Path("id") int staffId);

    //删除门栓
    @DELETE("stores/room/{id}")
    Observable<Response<VoidBean>> deleteRoom(@Path("id") int roomId);

    //获取门栓所在地区
    @GET("stores/place/company/{companyId}")
    Observable<Response<DefaultPlaceEntity>> getDefaultPlace(@Path("companyId") int id);

    /**
     * Page number and page size are sent as the hyphenated parameters page-no and page-size, both
     * always present since they are primitive ints.
     */
    @GET("stores/media")
    Observable<Response<MediaEntity>> getMediaInfo(@Query("page-no") int num, @Query("page-size") int size);
}
