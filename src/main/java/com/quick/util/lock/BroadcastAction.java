/*
 * Holds the action strings and extra keys for lock and Bluetooth broadcasts, and turns a received
 * Intent into a Map keyed by plain names. Each get method checks the Intent's action against one
 * constant and returns null for any other action, so a receiver can try the parsers in turn and
 * use the first non-null map. Missing extras fall back to fixed defaults: null for strings, true
 * for isMaster, false for success flags, and 0 or -1 for numbers. EXTRA_RESULT is shared across
 * actions and is read as a boolean, an int or a String depending on the action.
 */
package com.quick.util.lock;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class BroadcastAction {

    /**
     * Extra keys read from the Intent; the parsers rename them to short map keys such as lockId,
     * mac and isMaster, so callers never touch these strings directly.
     */
    public static final String EXTRA_ID = "com.linknow.extra.ID";
    public static final String EXTRA_RESULT = "com.linknow.extra.RESULT";
    public static final String EXTRA_MASTER = "com.linknow.extra.MASTER";
    public static final String EXTRA_MAC = "com.linknow.extra.MAC";
    /**
     * 锁号
     */
    public static final String EXTRA_ID_NUMBER = "com.linknow.extra.IDNUMBER";
    /**
     * 消息
     */
    public static final String EXTRA_MSG = "com.linknow.extra.MSG";
    /**
     * 开关门方式
     */
    public static final String EXTRA_TYPE = "com.linknow.extra.TYPE";

    /**
     * Actions about the Bluetooth link itself rather than a lock command; timeout and disconnect
     * have parsers below.
     */
    public static final String BLE_TIMEOUT = "com.linknow.ble.action.TIMEOUT";
    public static final String BLE_DATA_ERROR = "com.linknow.ble.action.DATA_ERROR";
    public static final String BLE_DISCONNECTED = "com.linknow.ble.action.DISCONNECTED";
    public static final String BLE_CONNECTING = "com.linknow.ble.action.BLE_CONNECTING";

    public static final String BLE_UUID_FOUND = "com.linknow.ble.uuid.action.FOUND";
    public static final String EXTRA_IS_WITH_NETWORK = "com.linknow.extra.ISWITHNETWORK";

    /**
     * Command result actions; TOKEN, OPEN, CLOSE and the two fingerprint actions have parsers
     * below, while the remaining communication actions are only declared here.
     */
    public static final String COMMUNICATION_TOKEN = "com.linknow.communication.action.TOKEN";
    public static final String COMMUNICATION_OPEN = "com.linknow.communication.action.OPEN";
    public static final String COMMUNICATION_CLOSE = "com.linknow.communication.action.CLOSE";
    public static final String COMMUNICATION_ADD_FINGERPRINT = "com.linknow.communication.fingerprint.action.ADD";
    /**
     * EXTRA_WHAT selects the step of a fingerprint add, and EXTRA_ARG carries a number whose
     * meaning depends on that step; see getCommunicationAddFingerprint.
     */
    public static final String EXTRA_WHAT = "com.linknow.extra.WHAT";
    public static final String EXTRA_ARG = "com.linknow.extra.ARG";
    public static final String EXTRA_FINGER_ID = "com.linknow.extra.FINGER_ID";

    public static final String COMMUNICATION_DELETE_FINGERPRINT = "com.linknow.communication.fingerprint.action.DELETE";

    /**
     * 开锁
     */
    public static final String LOCK_OPEN = "com.linknow.lock.action.OPEN";

    /**
     * 关闭
     */
    public static final String LOCK_CLOSE = "com.linknow.lock.action.CLOSE";

    /**
     * 开关门
     */
    public static final String COMMUNICATION_COUNTER_LOCK = "com.linknow.communication.action.COUNTER_LOCK";
    /**
     * 休假设置
     */
    public static final String COMMUNICATION_COUNTER_LOCK_HOLIDAY_TIME = "com.linknow.communication.action.COUNTER_HOLIDAY_TIME";
    /**
     * 上锁时间设置
     */
    public static final String COMMUNICATION_COUNTER_LOCK_TIME = "com.linknow.communication.action.COUNTER_LOCK_TIME";
    /**
     * 同步日志
     */
    public static final String COMMUNICATION_SYNC_LOG = "com.linknow.communication.action.SYNC_LOG";
    /**
     * 型号
     */
    public static final String COMMUNICATION_SET_MODEL = "com.linknow.communication.action.SET_MODEL";
    /**
     * 防摔状态
     */
    public static final String COMMUNICATION_GET_ANTI_STATUS = "com.linknow.communication.action.GET_ANTI_STATUS";
    /**
     * 工作时间
     */
    public static final String COMMUNICATION_COUNTER_LOCK_WORK_TIME = "com.linknow.communication.action.COUNTER_WORK_TIME";

    /**
     * 升级固件
     */
    public static final String COMMUNICATION_UPDATE_FIRMWARE = "com.linknow.communication.action.UPDATE_FIRMWARE";

    /**
     * 恢复出厂设置
     */
    public static final String COMMUNICATION_RESTORE_FACTORY_SETTINGS = "com.linknow.communication.action.FACTORY_SETTINGS";

    /**
     * 点击开门引起的开门
     */
    public static final String EXTRA_NEAR_UNLOCK = "com.linknow.extra.NEAR_UNLOCK";


    /**
     * 从intent中提取连接超时事件数据
     *
     * @param intent 系统通过sendBroadcast（Intent）发送过来的参数
     * @return ble连接超时的数据包，key值分别为lockId,mac,isMaster
     * lockId
     * mac
     * isMaster
     * lockNumber
     * isWithNetwork
     */
    public static Map<String, Object> getBleTimeout(Intent intent) {
        // getBooleanExtra's default of true means an Intent without EXTRA_MASTER is reported as
        // the master link, while isWithNetwork defaults to false.
        if (BLE_TIMEOUT.equals(intent.getAction())) {
            Map<String, Object> data = new HashMap<>(4);
            data.put("lockId", intent.getStringExtra(EXTRA_ID));
            data.put("mac", intent.getStringExtra(EXTRA_MAC));
            data.put("isMaster", intent.getBooleanExtra(EXTRA_MASTER, true));
            data.put("isWithNetwork",intent.getBooleanExtra(EXTRA_IS_WITH_NETWORK,false));
            data.put("lockNumber",intent.getStringExtra(EXTRA_ID_NUMBER));
            return data;
        }
        return null;
    }


    /**
     * 从intent中提取断开连接事件数据
     *
     * @param intent 系统通过sendBroadcast（Intent）发送过来的参数
     * @return ble断开连接的数据包，key值分别为lockId,mac,isMaster
     * lockId
     * mac
     * isMaster
     * lockNumber
     */
    public static Map<String, Object> getBleDisconnected(Intent intent) {
        // Same fields as the timeout parser except isWithNetwork; a non-matching action yields
        // null, so callers must check for null before reading keys.
        if (BLE_DISCONNECTED.equals(intent.getAction())) {
            Map<String, Object> data = new HashMap<>(4);
            data.put("lockId", intent.getStringExtra(EXTRA_ID));
            data.put("mac", intent.getStringExtra(EXTRA_MAC));
            data.put("isMaster", intent.getBooleanExtra(EXTRA_MASTER, true));
            data.put("lockNumber",intent.getStringExtra(EXTRA_ID_NUMBER));
            return data;
        }
        return null;
    }

    /**
     * 从intnt中提取数据错误事件
     * @return
     * lockId
     * lockNumber
     * success
     */
    public static Map<String,Object> getBleDataError(Intent intent){
        // EXTRA_RESULT is read as a boolean under success here, so a missing result counts as a
        // failure.
        if (BLE_DATA_ERROR.equals(intent.getAction())){
            Map<String,Object> data = new HashMap<>(3);
            data.put("lockId",intent.getStringExtra(EXTRA_ID));
            data.put("lockNumber",intent.getStringExtra(EXTRA_ID_NUMBER));
            data.put("success",intent.getBooleanExtra(EXTRA_RESULT,false));
            return data;
        }
        return null;
    }

    /**
     * 从intent中提取连接找到有效Uuid
     *
     * @param intent 系统通过sendBroadcast（Intent）发送过来的参数
     * @return ble连接找到Uuid的数据包 key值分别为lockId,mac,isMaster,time
     * lockId
     * mac
     * isMaster
     * time                 搜索有效服务用时
     */
    public static Map<String, Object> getBleUuidFound(Intent intent) {

        // EXTRA_RESULT is read as an int for this action; if the sender stored another type,
        // getIntExtra falls back to 0.
        if (BLE_UUID_FOUND.equals(intent.getAction())) {
            Map<String, Object> data = new HashMap<>(4);
            data.put("lockId", intent.getStringExtra(EXTRA_ID));
            data.put("mac", intent.getStringExtra(EXTRA_MAC));
            data.put("isMaster", intent.getBooleanExtra(EXTRA_MASTER, true));
            data.put("time", intent.getIntExtra(EXTRA_RESULT, 0));
            return data;
        }
        return null;
    }

    /**
     * 从intent中提取连接通讯连接数据包
     *
     * @param intent 系统通过sendBroadcast（Intent）发送过来的参数
     * @return ble连接通讯连接通讯连接数据包 key值分别为lockId,mac,isMaster,version
     * lockId
     * mac
     * isMaster
     * version              锁软件版本号
     * lockNumber
     */
    public static Map<String, Object> getCommunicationToken(Intent intent) {
        if (COMMUNICATION_TOKEN.equals(intent.getAction())) {
            Map<String, Object> data = new HashMap<>(5);
            data.put("lockId", intent.getStringExtra(EXTRA_ID));
            data.put("mac", intent.getStringExtra(EXTRA_MAC));
            data.put("isMaster", intent.getBooleanExtra(EXTRA_MASTER, true));
            // For the token action EXTRA_RESULT is read as a String, so the value is null when the
            // sender stored it under another type or left it out.
            data.put("version", intent.getStringExtra(EXTRA_RESULT));
            String lockNumber = intent.getStringExtra(EXTRA_ID_NUMBER);
            data.put("lockNumber", lockNumber);
            return data;
        }
        return null;
    }

    /**
     * 开锁的结果
     * @return
     * lockId
     * mac
     * isMaster
     * success
     * lockNumber
     * msg
     * type
     */
    public static Map<String, Object> getCommunicationOpen(Intent intent) {
        if (COMMUNICATION_OPEN.equals(intent.getAction())) {
            Map<String, Object> data = new HashMap<>(5);
            data.put("lockId", intent.getStringExtra(EXTRA_ID));
            data.put("mac", intent.getStringExtra(EXTRA_MAC));
            data.put("isMaster", intent.getBooleanExtra(EXTRA_MASTER, true));
            // success falls back to false and type to -1 when their extras are absent; msg stays
            // null.
            data.put("success",intent.getBooleanExtra(EXTRA_RESULT,false));
            data.put("lockNumber",intent.getStringExtra(EXTRA_ID_NUMBER));
            data.put("msg",intent.getStringExtra(EXTRA_MSG));
            data.put("type",intent.getIntExtra(EXTRA_TYPE,-1));
            return data;
        }
        return null;
    }

    /**
     * 关锁的结果
     * @return
     * lockId
     * mac
     * isMaster
     * success
     * lockNumber
     */
    public static Map<String,Object> getCommunicationClose(Intent intent){
        if (COMMUNICATION_CLOSE.equals(intent.getAction())){
            Map<String,Object> data = new HashMap<>(5);
            data.put("lockId",intent.getStringExtra(EXTRA_ID));
            data.put("mac", intent.getStringExtra(EXTRA_MAC));
            data.put("isMaster",intent.getBooleanExtra(EXTRA_MASTER,true));
            data.put("success",intent.getBooleanExtra(EXTRA_RESULT,false));
            data.put("lockNumber",intent.getStringExtra(EXTRA_ID_NUMBER));
            return data;
        }
        return null;
    }

    /**
     * The keys added depend on what. Step 0 adds state and time, step 1 adds success and count,
     * and step 2 adds state and fingerId. A missing EXTRA_WHAT counts as step 0, and any value
     * outside 0 to 2 leaves only lockId, mac and what. For example, what=1 with EXTRA_RESULT true
     * and EXTRA_ARG 3 gives lockId, mac, what=1, success=true and count=3.
     */
    public static Map<String,Object> getCommunicationAddFingerprint(Intent intent){
        if (COMMUNICATION_ADD_FINGERPRINT.equals(intent.getAction())){
            Map<String,Object> data = new HashMap<>(5);
            data.put("lockId",intent.getStringExtra(EXTRA_ID));
            data.put("mac",intent.getStringExtra(EXTRA_MAC));
            int what = intent.getIntExtra(EXTRA_WHAT,0);
            data.put("what",what);
            switch (what){
                case 0:
                    //搜索指纹
                    data.put("state",intent.getIntExtra(EXTRA_RESULT,-1));
                    data.put("time",intent.getIntExtra(EXTRA_ARG,0));
                    break;
                case 1:
                    //进入添加指纹模式
                    data.put("success",intent.getBooleanExtra(EXTRA_RESULT,false));
                    data.put("count",intent.getIntExtra(EXTRA_ARG,0));
                    break;
                case 2:
                    //添加指纹结果
                    data.put("state",intent.getIntExtra(EXTRA_RESULT,-1));
                    // fingerId falls back to 0 when the extra is absent.
                    data.put("fingerId",intent.getIntExtra(EXTRA_FINGER_ID,0));
                    break;
            }
            return data;
        }
        return null;
    }

    public static Map<String,Object> getCommunicationDeleteFingerprint(Intent intent){
        // No isMaster or lockNumber here; the map holds only lockId, mac and the success flag.
        if (COMMUNICATION_DELETE_FINGERPRINT.equals(intent.getAction())){
            Map<String,Object> data = new HashMap<>(3);
            data.put("lockId",intent.getStringExtra(EXTRA_ID));
            data.put("mac",intent.getStringExtra(EXTRA_MAC));
            data.put("success",intent.getBooleanExtra(EXTRA_RESULT,false));
            return data;
        }
        return null;
    }

    /**
     * mac and isMaster are added only when success is true, so the map for a failed open holds
     * just lockId and success.
     */
    public static Map<String,Object> getLockOpen(Intent intent){
        if (LOCK_OPEN.equals(intent.getAction())){
            Map<String,Object> data = new HashMap<>(4);
            data.put("lockId",intent.getStringExtra(EXTRA_ID));
            boolean success = intent.getBooleanExtra(EXTRA_RESULT,false);
            data.put("success",success);
            if (success){
                data.put("mac",intent.getStringExtra(EXTRA_MAC));
                data.put("isMaster",intent.getBooleanExtra(EXTRA_MASTER,true));
            }

            return data;
        }
        return null;
    }

    /**
     * Same shape as getLockOpen, checked against the close action.
     */
    public static Map<String,Object> getLockClose(Intent intent){
        if (LOCK_CLOSE.equals(intent.getAction())){
            Map<String,Object> data = new HashMap<>(4);
            data.put("lockId",intent.getStringExtra(EXTRA_ID));
            boolean success = intent.getBooleanExtra(EXTRA_RESULT,false);
            data.put("success",success);
            if (success){
                data.put("mac",intent.getStringExtra(EXTRA_MAC));
                data.put("isMaster",intent.getBooleanExtra(EXTRA_MASTER,true));
            }

            return data;
        }
        return null;
    }

}
