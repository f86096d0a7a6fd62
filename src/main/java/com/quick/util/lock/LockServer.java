/*
 * Performs blocking server calls around lock actions: it fetches a serial number before an action
 * and reports the outcome afterwards. Some methods go through OtherModule's endpoints, while the
 * close-lock and delete-fingerprint paths use a LockApi built against BASE_URL. Each call uses
 * execute(), so these methods must run off the main thread. Network failures become return values
 * such as -1, false or an error map instead of exceptions.
 */
package com.quick.util.lock;

import android.content.Context;

import com.quick.MyApplication;
import com.quick.common.constant.Constant;
import com.quick.model.api_service_bean.SerialNumberEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.util.PreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LockServer {
    /**
     * The lock server's address; the system property quick.lock.url points it elsewhere.
     */
    private static final String BASE_URL = System.getProperty("quick.lock.url", "http://192.168.10.71:8080/");
    private static final String TAG = "LockServer";


    /**
     * Builds a new Retrofit instance on each call; the Gson converter turns the plain JSON number
     * or boolean bodies into Integer and Boolean.
     */
    private static LockApi getLockApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .build();

        return retrofit.create(LockApi.class);
    }


    /**
     * result is both the request body and the returned map. A missing login_type preference counts
     * as guest, which picks the guest endpoint keyed by the stored user's mobile; other logins
     * send lockType instead. serialNumber ends up as the server's number on code 200, or as "-1"
     * with the server's msg on any other code. It is "-2" with a fixed message when the HTTP call
     * fails, the body is empty or an IOException occurs.
     */
    public static Map<String, Object> getSerialNumber(Context context, String id, String type, int lockType) {
        Map<String, Object> result = new HashMap<>();
        result.put("type", type);
        result.put("lock-number", id);
        OtherModule otherModule = new OtherModule();
        try {
            Response<SerialNumberEntity> response = null;
            if (PreferencesUtil.getString(context, "login_type", Constant.LOGIN_TYPE_GUEST).equals(Constant.LOGIN_TYPE_GUEST)) {
                StaffInfoEntity staffInfoEntity = MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().orElse(null);
                response = otherModule.getGuestSerialNumber(staffInfoEntity.getData().getMobile(), result).execute();
            } else {

                response = otherModule.getSerialNumber(lockType, result).execute();

            }
            if (response.isSuccessful() && response.body() != null) {
                SerialNumberEntity serialNumberEntity = response.body();
                if (serialNumberEntity.getCode() == 200) {
                    result.put("serialNumber", serialNumberEntity.getData().getNumber());
                } else {
                    result.put("serialNumber", "-1");
                    result.put("message", serialNumberEntity.getMsg());
                }
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        result.put("serialNumber", "-2");
        result.put("message", "获取流水号失败");
        return result;
    }

    public static boolean uploadOpenLock(String lockNumber, String serialNumber, boolean isMaster,int result) {
        Map<String, Object> map = new HashMap<>();
        // The caller's 0 means success and is sent as action_result 1; any other value becomes 0,
        // so result 3 uploads 0.
        int actionResult = result == 0 ? 1 : 0;
        map.put("action_result", actionResult);
        map.put("is_main_ble", isMaster);
        map.put("lock_no", lockNumber);
        map.put("serial_number", serialNumber);
        OtherModule otherModule = new OtherModule();
        try {
            Response<VoidBean> response = otherModule.postUnLockResult(map).execute();
            if (response.isSuccessful() && response.body()!=null && response.body().getCode()==200){
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the server's number, or -1 on an HTTP error, an empty body or an IOException.
     */
    public static int getCloseLockSerialNumber(String lockId) {
        LockApi service = getLockApi();
        try {
            Response<Integer> response = service.getCloseLockSerialNumber(lockId).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static boolean uploadAddFingerprint(Context context, int serialNumber, int result, int fingerId) {
        // serialNumber 与 result 不上传
        Map<String, Object> map = new HashMap<>();
        map.put("number", String.valueOf(fingerId));
        // Room and staff ids come from preferences stored under finger_room_id and
        // finger_staff_id, not from the arguments, and the fingerprint id is sent as a string.
        map.put("room_id", PreferencesUtil.getInt(context, "finger_room_id"));
        map.put("staff_id", PreferencesUtil.getInt(context, "finger_staff_id"));
        OtherModule otherModule = new OtherModule();
        try {
            Response<VoidBean> response = otherModule.fingerPrint(map).execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 200) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean uploadCloseLock(int serialNumber, boolean isMaster, int result) {
        return upload(getLockApi().uploadCloseLock(serialNumber, isMaster, result));
    }

    /**
     * Reports a fingerprint deletion; lockId carries the serial number (hex) it was made with.
     */
    public static boolean uploadDeleteFingerprint(String lockId, int fingerId) {
        // lockId is parsed as hex, so "1A" becomes 26. A non-hex string throws
        // NumberFormatException before any request is made, and fingerId travels in the result
        // query parameter.
        return upload(getLockApi().uploadDeleteFingerprint(Integer.parseInt(lockId, 16), fingerId));
    }

    /**
     * Blocking call; true only when the server answers true.
     */
    private static boolean upload(Call<Boolean> call) {
        try {
            Response<Boolean> response = call.execute();
            return response.isSuccessful() && Boolean.TRUE.equals(response.body());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
