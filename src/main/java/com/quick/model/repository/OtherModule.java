/*
 * Exposes the app's remote endpoints as one-call methods that return either an RxJava Observable
 * or a Retrofit Call. Each method asks NetworkServiceApi for the regular or the token service,
 * passes its arguments on, and does nothing else. There are three exceptions: getHomeStoreList
 * picks an endpoint from the stored login type and may add a key to the body, putJpushId reads the
 * stored auth token, and uploadImageSingle builds a multipart part. Observable methods run their
 * work on the io scheduler and deliver results on the Android main thread. Call methods get no
 * scheduling, so the caller decides whether to execute() or enqueue() them.
 */
package com.quick.model.repository;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quick.MyApplication;
import com.quick.common.constant.Constant;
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
import com.quick.model.network.NetworkServiceApi;
import com.quick.util.PreferencesUtil;
import com.quick.util.StringUtil;
import com.quick.util.aes.DecryptDataEntity;
import com.quick.util.aes.DecryptsDataEntity;
import com.quick.util.aes.EncryptDataEntity;
import com.quick.util.aes.EncryptsDataEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no fields and keeps no state between calls. Every method gets its service from
 * NetworkServiceApi's static getters at call time, so all instances behave the same and the
 * methods can be called in any order. The one precondition is that putJpushId needs a stored
 * login.
 */
public class OtherModule {

    /**
     * 获取获取验证码（有确认手机号手机是否存在的逻辑 ）
     *
     * @param mobilephone 用户手机号
     * @param type        00注册 10绑定手机 20 修改密码 30 短信授权的系统验证码 40申请siginin
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> getVerificationCode(String mobilephone, int type) {
        // Goes through the regular service, as do getRegisterVerificationCode, putUnJpushId,
        // updateVersion and getAgreement; every other method uses the token service. The number
        // and type are passed on unchanged, so the type codes listed above must match what the
        // server expects. subscribeOn(io) moves the request off the thread that subscribes, and
        // observeOn(mainThread) lets callbacks touch views directly.
        return NetworkServiceApi.getOtherRegularService()
                .getVerificationCode(mobilephone, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取获取验证码（注册的时候使用）
     *
     * @param mobilephone 用户手机号
     * @param type        00注册 10绑定手机 20 修改密码 30 短信授权的系统验证码 40申请siginin
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> getRegisterVerificationCode(String mobilephone, int type) {
        // Has the same signature and scheduling as getVerificationCode but calls a separate
        // endpoint. The parameters alone do not tell the two apart, so the caller picks by flow.
        return NetworkServiceApi.getOtherRegularService()
                .getRegisterVerificationCode(mobilephone, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取门店列表
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<GroupEntity>> getStoreList(Map<String, Object> body) {
        // The body map is passed on as given, with no paging defaults added, so the caller must
        // fill every query key the endpoint needs.
        return NetworkServiceApi.getOtherTokenService()
                .getStoreList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取门店分组+门店列表
     */
    public Observable<Response<GroupEntity>> getHomeStoreList(Context context, int userId, Map<String, Object> body) {
        // The login type is read on every call and never cached. A missing preference falls back
        // to the guest constant, so a fresh install or cleared preferences take the guest branch.
        String loginType = PreferencesUtil.getString(context, "login_type", Constant.LOGIN_TYPE_GUEST);
        // The guest branch calls the share-list endpoint and never uses userId, so any value
        // passed there is ignored.
        if (loginType.equals(Constant.LOGIN_TYPE_GUEST)) {
            return NetworkServiceApi.getOtherTokenService()
                    .getStoreShareList(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // This changes the caller's own map before the request is built: {pageNumber=1}
            // becomes {pageNumber=1, has-room=true}. Map.put overwrites, so repeated calls do not
            // add duplicates. The same map reused later for a guest call still carries the key.
            // The map must be mutable: an immutable map such as Collections.emptyMap() throws
            // UnsupportedOperationException here.
            body.put("has-room", true);
            return NetworkServiceApi.getOtherTokenService()
                    .getStaffStoreList(userId, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 获取报警列表
     *
     * @param body pageNumber | pageSize | type | PLACE | ROOM | readStatus 0未读1已读
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<AlarmInfoEntity>> getAlertList(Map<String, Object> body) {
        // The body keys follow the list above. readStatus 0 selects unread and 1 read, as
        // documented, and paging is entirely up to the caller.
        return NetworkServiceApi.getOtherTokenService()
                .getAlertList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取是否有未读报警消息
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<BooleanValueBean>> getUnreadAlert() {
        // Takes no arguments. The server answers with a BooleanValueBean, which the caller reads
        // to decide whether to show an unread marker.
        return NetworkServiceApi.getOtherTokenService()
                .getUnreadAlert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取锁操作历史
     */
    public Observable<Response<LockHistoryEntity>> getLockHistory(Map<String, Object> body) {
        // Filters for the history query come only from the body map, unchanged.
        return NetworkServiceApi.getOtherTokenService()
                .getLockHistory(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取报警推送设置
     */
    public Observable<Response<BooleanValueBean>> getAlertPushConf(Map<String, Object> body) {
        // This reads the setting that putAlertPushConf writes. Both return the server's answer and
        // keep no local copy, so screens must refetch after writing.
        return NetworkServiceApi.getOtherTokenService()
                .getAlertPushConf(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置报警推送
     *
     * @param body status: true应该接收 false不要接收
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> putAlertPushConf(Map<String, Object> body) {
        // The body's status flag is sent as given: true turns pushes on and false turns them off,
        // per the doc above.
        return NetworkServiceApi.getOtherTokenService()
                .putAlertPushConf(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取多媒体信息
     */
    public Observable<Response<MediaEntity>> getMediaInfo(int mediaId, int companyId) {
        // Both ids are ints passed in this order. Swapping mediaId and companyId still compiles,
        // so check the order at call sites.
        return NetworkServiceApi.getOtherTokenService()
                .getMediaInfo(mediaId, companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取智能锁
     *
     * @param deviceId 门店id
     */
    public Observable<Response<DoorEntity>> getDoorListByPlaceId(Map<String, Object> deviceId) {
        // Despite its name, the parameter is a whole map of request values passed on unchanged;
        // the doc above says it carries the store id.
        return NetworkServiceApi.getOtherTokenService()
                .getDoorListByPlaceId(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 房间管理添加房间
     *
     * @param body mediaURL, name,deviceId, workingPeriodPermission
     */
    public Observable<Response<VoidBean>> addRoom(Map<String, Object> body) {
        // Room fields come only from the body. This method sets no field and checks none,
        // including name or deviceId.
        return NetworkServiceApi.getOtherTokenService()
                .addRoom(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取房间信息
     */
    public Observable<Response<RoomInfoEntity>> getRoomInfoById(int roomId) {
        // Returns RoomInfoEntity. getRoomInfo, further down, takes the same roomId but returns a
        // different type, RoomBaseEntity, from another endpoint.
        return NetworkServiceApi.getOtherTokenService()
                .getRoomInfoById(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 门店管理房间添加Union-ID
     *
     * @param body uid | platform
     */
    public Observable<Response<VoidBean>> postJpushId(Map<String, Object> body) {
        // Registers the push id through an Observable. putJpushId updates it through a
        // blocking-capable Call instead.
        return NetworkServiceApi.getOtherTokenService()
                .postJpushId(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新极光id-工作人员
     *
     * @param body uid platform
     */
    public Call<VoidBean> putJpushId(Map<String, Object> body) {
        // This reads the stored auth synchronously on the calling thread. The get() result is
        // dereferenced through getData(), so this method expects a logged-in session; with no
        // stored token or no data it fails here, before any request is made.
        AuthToken authToken = MyApplication.getApplication().getDbStorage().getAuthStorage().getAuth().get();
        String sessionId = StringUtil.null2DefaultStr(authToken.getData().getSessionId(), "");
        // The session id goes as an explicit argument beside the body. No scheduler is attached,
        // so execute() on the returned Call blocks the calling thread, while enqueue() runs it in
        // the background through Retrofit.
        return NetworkServiceApi.getOtherTokenService()
                .putJpushId(sessionId, body);
    }

    /**
     * 注销极光id-工作人员-（公务平台）
     *
     * @param body uid platform
     */
    public Call<VoidBean> putUnJpushId(Map<String, Object> body) {
        // The unregister counterpart of putJpushId. It uses the regular service and reads no
        // stored auth, so it does not depend on an existing session.
        return NetworkServiceApi.getOtherRegularService()
                .putUnJpushId(body);
    }

    /**
     * 门店管理房间编辑房间
     *
     * @param body   mediaURL, name,deviceId, workingPeriodPermission
     */
    public Observable<Response<VoidBean>> updateRoom(int roomId, Map<String, Object> body) {
        // The path id and the body are separate arguments. The body holds only the fields listed
        // above, and the room is chosen by roomId.
        return NetworkServiceApi.getOtherTokenService()
                .updateRoom(roomId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 门店管理房间删除房间
     */
    public Observable<Response<VoidBean>> deleteRoom(int roomId) {
        // A single path id; the response carries no data beyond the HTTP result.
        return NetworkServiceApi.getOtherTokenService()
                .deleteRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取审核中的锁密码
     */
    public Observable<Response<ApprovalEntity>> getCommonTime(int roomId) {
        // Returns an ApprovalEntity for the given room; the room id is the only input.
        return NetworkServiceApi.getOtherTokenService()
                .getCommonTime(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 数据加密
     *
     * @param type 1:guest 2:room400
     */
    public Call<EncryptDataEntity> encrypt(int type, Map<String, Object> data) {
        // Returns a Call with no scheduler, so it can run synchronously inside other background
        // work. The type code chooses the variant as documented. encrypt and decrypt handle one
        // item, while encrypts and decrypts handle several and return the plural entity types.
        return NetworkServiceApi.getOtherTokenService()
                .encrypt(type, data);
    }

    /**
     * 数据解密
     *
     * @param type 1:guest 2:room400
     */
    public Call<DecryptDataEntity> decrypt(int type, Map<String, Object> data) {
        // Mirrors encrypt with the same type codes and map shape, but returns DecryptDataEntity.
        return NetworkServiceApi.getOtherTokenService()
                .decrypt(type, data);
    }

    /**
     * 多条数据加密
     *
     * @param type 5：lock200
     */
    public Call<EncryptsDataEntity> encrypts(int type, Map<String, Object> data) {
        // The multi-item form. Type 5 is the code documented for it, and the map is passed on
        // unchanged.
        return NetworkServiceApi.getOtherTokenService()
                .encrypts(type, data);
    }

    /**
     * 多条数据解密
     *
     * @param type 5：lock200
     */
    public Call<DecryptsDataEntity> decrypts(int type, Map<String, Object> data) {
        // The multi-item decrypt that pairs with encrypts, using the same type code convention.
        return NetworkServiceApi.getOtherTokenService()
                .decrypts(type, data);
    }

    /**
     * 获取流水号
     */
    public Call<SerialNumberEntity> getSerialNumber(int roomId, Map<String, Object> body) {
        // The staff variant takes an int roomId. getGuestSerialNumber below takes the room id as a
        // String, so callers convert according to which one they use.
        return NetworkServiceApi.getOtherTokenService()
                .getSerialNumber(roomId, body);
    }

    /**
     * 客户获取流水号
     */
    public Call<SerialNumberEntity> getGuestSerialNumber(String roomId, Map<String, Object> body) {
        // The guest form of getSerialNumber; besides the endpoint, only the String type of roomId
        // differs.
        return NetworkServiceApi.getOtherTokenService()
                .getGuestSerialNumber(roomId, body);
    }

    /**
     * 下发指纹
     */
    public Call<VoidBean> fingerPrint(Map<String, Object> body) {
        // Another Call with no scheduler, so the caller controls threading and handles the
        // response synchronously or asynchronously.
        return NetworkServiceApi.getOtherTokenService()
                .fingerPrint(body);
    }

    /**
     * 设置-员工/待分配列表
     */
    public Observable<Response<StaffListEntity>> getStaffsBySearch(Map<String, Object> body) {
        // Search filters and paging come entirely from the body map.
        return NetworkServiceApi.getOtherTokenService()
                .getStaffsBySearch(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置-员工详情
     */
    public Observable<Response<StaffDetailEntity>> getStaffDetail(int staffId) {
        // staffId is the only input. The detail entity is returned as the server sends it.
        return NetworkServiceApi.getOtherTokenService()
                .getStaffDetail(staffId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置-刪除员工
     */
    public Observable<Response<VoidBean>> deleteStaff(int staffId) {
        return NetworkServiceApi.getOtherTokenService()
                .deleteStaff(staffId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置-部门列表
     */
    public Observable<Response<DepartmentEntity>> getDepartmentList(Map<String, Object> body) {
        return NetworkServiceApi.getOtherTokenService()
                .getDepartmentList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置-員工添加（注册）
     */
    public Observable<Response<VoidBean>> addStaff(Map<String, Object> body) {
        return NetworkServiceApi.getOtherTokenService()
                .addStaff(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置-更新员工名称
     */
    public Observable<Response<VoidBean>> updateStaffName(int staffId, Map<String, Object> body) {
        // The three staff updates share one shape, a path staffId plus a body map, and differ only
        // in the endpoint each calls.
        return NetworkServiceApi.getOtherTokenService()
                .updateStaffName(staffId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置-编辑手机号码
     */
    public Observable<Response<VoidBean>> updateStaffMobile(int staffId, Map<String, Object> body) {
        // The new mobile number travels in the body. Nothing here checks its format before it is
        // sent.
        return NetworkServiceApi.getOtherTokenService()
                .updateStaffMobile(staffId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置-更新员工部门
     */
    public Observable<Response<VoidBean>> updateStaffDepartment(int staffId, Map<String, Object> body) {
        // The department update uses the same staffId-plus-body pattern as the name and mobile
        // updates above.
        return NetworkServiceApi.getOtherTokenService()
                .updateStaffDepartment(staffId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 批量删除指纹
     */
    public Observable<Response<VoidBean>> deleteFingerPrint(Map<String, Object> body, String[] keys, String[] values) {
        // The body and both arrays are passed on unchanged. Nothing here checks that keys and
        // values have the same length.
        return NetworkServiceApi.getOtherTokenService()
                .deleteFingerPrint(body, keys, values)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 下发历史记录(指纹记录
     */
    public Observable<Response<FingerHistoryEntity>> getFingerHistory(Map<String, Object> body) {
        // History filters come only from the body map.
        return NetworkServiceApi.getOtherTokenService()
                .getFingerHistory(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 初始化密码-公务平台
     *
     * @param domain   域名
     * @param opsystem opsystem
     * @param body     password
     */
    public Observable<Response<VoidBean>> initPassword(String domain, int opsystem, Map<String, String> body) {
        // The only method whose body is typed Map<String, String>. domain and opsystem go as
        // separate arguments, beside the password in the body.
        return NetworkServiceApi.getOtherTokenService()
                .initPassword(domain, opsystem, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验证码（修改密码和初始化密码使用）
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> getVCodeUpdatePass(String mobilePhone, int api) {
        // Although it also requests a verification code, this one goes through the token service,
        // unlike getVerificationCode and getRegisterVerificationCode.
        return NetworkServiceApi.getOtherTokenService()
                .getVCodeUpdatePass(mobilePhone, api)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     *
     * @param body oldPassword|confirmPassword|newPassword
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> updatePassword(Map<String, Object> body) {
        // The body carries oldPassword, newPassword and confirmPassword as documented. Whether the
        // two new values match is not checked here.
        return NetworkServiceApi.getOtherTokenService()
                .updatePassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 公务平台获取升级情况
     *
     * @param currentVersion 1.0.0
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VersionInfo>> updateVersion(String currentVersion) {
        // currentVersion is sent as a string such as 1.0.0. Comparing versions is left to the
        // server, and the answer is returned as VersionInfo.
        return NetworkServiceApi.getOtherRegularService()
                .updateVersion(currentVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 单张图片上传
     *
     * @param file 文件
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<ImageInfo>> uploadImageSingle(File file) {

        // 创建 RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part，partName 为 file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The part is named file and carries file.getName() as its filename. OkHttp reads a
        // File-backed RequestBody when the body is written, so the file's contents are read during
        // the request, after subscription, rather than when this method is called.
        return NetworkServiceApi.getOtherTokenService()
                .uploadImageSingle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新用户头像
     *
     * @param body   mediaId
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> updateUserPhoto(int userId, JSONObject body) {
        // body is a fastjson JSONObject, which implements Map<String, Object>, so it is built the
        // same way as the map bodies elsewhere. It carries the mediaId, for example one returned
        // by uploadImageSingle.
        return NetworkServiceApi.getOtherTokenService()
                .updateUserPhoto(userId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 共享列表-获取共享锁列表
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<ShareLockEntity>> getShareLockList(Map<String, Object> body) {
        // Paging and filters for the share list come from the body map.
        return NetworkServiceApi.getOtherTokenService()
                .getShareLockList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增共享
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> addShare(Map<String, Object> body) {
        // Share details come only from the body. The response is a VoidBean, so the caller reloads
        // the list to see the new entry.
        return NetworkServiceApi.getOtherTokenService()
                .addShare(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 共享列表-取消共享
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> deleteShare(int body) {
        // The int named body is an id sent on unchanged; the doc above describes the call as
        // cancelling a share.
        return NetworkServiceApi.getOtherTokenService()
                .deleteShare(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取工作人员一个公司的所有门店和房间
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<StatisticsRoomsAndPersonsEntity>> getStatisticsRoomsAndPersonsEntity() {
        // Takes no arguments. The server works out scope, so the result depends on the current
        // session on the token service.
        return NetworkServiceApi.getOtherTokenService()
                .getStatisticsRoomsAndPersonsEntity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新报警状态为已读
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<VoidBean>> updateNearbyStatus(int body, String status) {
        // The int named body identifies the entry, and status is sent as the given string without
        // checks.
        return NetworkServiceApi.getOtherTokenService()
                .updateNearbyStatus(body, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 报表统计（门店/弹性人数）
     *
     * @return 返回Rxjava的观察者
     */
    public Observable<Response<StatisticsOPEntity>> getStatisticsOPEntity(String fromTime, String toTime, int body) {
        // fromTime and toTime go as strings without parsing, so their format and order must
        // already match what the endpoint accepts.
        return NetworkServiceApi.getOtherTokenService()
                .getStatisticsOPEntity(fromTime, toTime, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reports an unlock result as a Call with no scheduler, in the same way as the history reports
     * at the end of this class.
     */
    public Call<VoidBean> postUnLockResult(Map<String, Object> body) {
        return NetworkServiceApi.getOtherTokenService()
                .postUnLockResult(body);
    }

    /**
     * The device id is a String here, while getLockMode and updateLockMode take an int dev.
     */
    public Observable<Response<LockDeviceEntity>> getLockDevice(String deviceId) {
        return NetworkServiceApi.getOtherTokenService()
                .getLockDevice(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 删除所有房间的指纹
     */
    public Observable<Response<VoidBean>> deleteRoomAllFingerPrint(int roomId) {
        // Takes only the room id. The server decides which fingerprints are removed, so no list is
        // sent.
        return NetworkServiceApi.getOtherTokenService()
                .deleteRoomAllFingerPrint(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取指纹派发房间详情
     */
    public Observable<Response<RoomBaseEntity>> getRoomInfo(int roomId) {
        // Returns RoomBaseEntity for the room, unlike getRoomInfoById, which returns
        // RoomInfoEntity.
        return NetworkServiceApi.getOtherTokenService()
                .getRoomInfo(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取派发房间详情的员工
     */
    public Observable<Response<RoomStaffEntity>> getStaffByRoom(Map<String, Object> roomId) {
        // Despite its name, the parameter is a map of request values sent on unchanged.
        return NetworkServiceApi.getOtherTokenService()
                .getStaffByRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置员工指纹权限-分配指纹
     */
    public Observable<Response<VoidBean>> setStaffPermission(int roomId, int staffId, Map<String, Object> body) {
        // Both path ids are ints. Swapping roomId and staffId compiles without error, so their
        // order matters at call sites.
        return NetworkServiceApi.getOtherTokenService()
                .setStaffPermission(roomId, staffId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户许可
     */
    public Observable<Response<AgreementEntity>> getAgreement() {
        // Uses the regular service and takes no arguments.
        return NetworkServiceApi.getOtherRegularService()
                .getAgreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取已下发指纹列表
     */
    public Observable<Response<StaffFingerPrintsEntity>> getListForHaveFingerprint(Map<String, Object> deviceId) {
        // Despite its name, the parameter is a map passed on unchanged; filters and paging live in
        // it.
        return NetworkServiceApi.getOtherTokenService()
                .getListForHaveFingerprint(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取门店及其房间数量
     */
    public Observable<Response<RoomCountEntity>> getCountByCompany() {
        // Takes no arguments, so the scope comes from the session on the token service.
        return NetworkServiceApi.getOtherTokenService()
                .getCountByCompany()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取默认门店
     */
    public Observable<Response<DefaultPlaceEntity>> getDefaultPlace(int userId) {
        // userId is an int here, while getCompanyList below takes it as a String.
        return NetworkServiceApi.getOtherTokenService()
                .getDefaultPlace(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 切换门店
     */
    public Observable<Response<AuthToken>> changeCompany(String sessionId, int companyId) {
        // The AuthToken from the server is only passed through. This method does not store it, so
        // the caller must persist it, or putJpushId will keep reading the old stored token.
        return NetworkServiceApi.getOtherTokenService()
                .changeCompany(sessionId, companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 门店选择列表
     */
    public Observable<Response<CompanyEntity>> getCompanyList(String userId, Map<String, Object> search) {
        // The search map is sent with the String userId as its own argument.
        return NetworkServiceApi.getOtherTokenService()
                .getCompanyList(userId, search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 推送时间
     */
    public Observable<Response<VoidBean>> pushOpenTime(JSONObject body) {
        // Sends a fastjson JSONObject body unchanged. pushLockTime below sends the typed
        // WorkDaysTime.DataBean instead.
        return NetworkServiceApi.getOtherTokenService()
                .pushOpenTime(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取锁端设置(智能锁设置)-自动上锁时间
     */
    public Observable<Response<LockModeEntity>> getLockMode(int dev) {
        // This reads the auto-lock setting for device dev; updateLockMode below writes it.
        return NetworkServiceApi.getOtherTokenService()
                .getLockMode(dev)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新自动上锁时间-智能锁设置
     */
    public Observable<Response<VoidBean>> updateLockMode(int dev, int time) {
        // dev and time go as two ints, so their order matters. The value of time is not
        // range-checked here.
        return NetworkServiceApi.getOtherTokenService()
                .updateLockMode(dev, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取智能锁-营业时间
     */
    public Observable<Response<WorkDaysTime>> getRoomLockMode(int roomId) {
        // Returns a WorkDaysTime. Its nested DataBean is the type pushLockTime accepts, so a
        // screen can read the hours here, edit them, and send them back.
        return NetworkServiceApi.getOtherTokenService()
                .getRoomLockMode(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 推送时间
     */
    public Observable<Response<VoidBean>> pushLockTime(WorkDaysTime.DataBean body) {

        // Sends the DataBean object itself; the converter serializes it at request time.
        return NetworkServiceApi.getOtherTokenService()
                .pushLockTime(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<VoidBean>> updateBluetoothVersions(Map<String, Object> body) {
        // Version fields come only from the body map.
        return NetworkServiceApi.getOtherTokenService()
                .updateBluetoothVersions(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 报警
     */
    public Call<VoidBean> addAlertHistory(List<Map<String, Object>> boby) {
        // Sends a batch as a list of maps, one per record. An empty list is still sent.
        return NetworkServiceApi.getOtherTokenService()
                .addAlertHistory(boby);
    }

    /**
     * 指纹解锁
     */
    public Call<VoidBean> addFingerprintUnlockHistory(List<Map<String, Object>> body) {
        // Fingerprint unlock records use the same batch-list shape as addAlertHistory; the caller
        // controls threading through the Call.
        return NetworkServiceApi.getOtherTokenService()
                .addFingerprintUnlockHistory(body);
    }

    /**
     * 关锁
     */
    public Call<VoidBean> addCloseLockHistory(List<Map<String, Object>> body) {
        // Close-lock records use the same list-of-maps batch and Call handling as the two report
        // methods above.
        return NetworkServiceApi.getOtherTokenService()
                .addCloseLockHistory(body);
    }

}
