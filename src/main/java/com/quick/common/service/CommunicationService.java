/*
 * Runs Bluetooth smart-lock operations as queued intents: static helpers pack their arguments into
 * intents, and onHandleIntent decodes them one at a time on the service's worker thread and passes
 * them to a matching handleBleAction method. Open sessions live in the static
 * sBleCommunicationManager map keyed by MAC. connect must run first to create the entry; the other
 * handlers need that entry, and most also need the link to report connected, or they return
 * without replying. Handlers talk to the lock through LockCommunication and to the server through
 * LockServer, and report outcomes as local broadcasts. BleLock receives connection events and
 * incoming frames, starts the token exchange once the UUID is found, and removes the map entry
 * when the link fails.
 */
package com.quick.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.quick.MyApplication;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.db.SyncLogDbStorage;
import com.quick.model.local.OpenLockTime;
import com.quick.util.ConvertUtils;
import com.quick.util.aes.AESNative;
import com.quick.util.aes.AESServer;
import com.quick.util.ble.BleConnection;
import com.quick.util.ble.BleConnectionCallback;
import com.quick.util.lock.BroadcastAction;
import com.quick.util.lock.LockCommunication;
import com.quick.util.lock.LockServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class CommunicationService extends IntentService {

    private static final String TAG = "CommunicationService";

    /**
     * Session registry keyed by MAC address. It is read and changed from the IntentService worker
     * thread, from BleLock callbacks and from the background threads started in this class, hence
     * the concurrent map. An entry exists from handleBleActionConnect until it is removed by
     * disconnect, a connection or UUID failure, a server decryption failure, or the start of a DFU
     * update. While an entry exists, a second connect to the same MAC is refused.
     */
    public static final ConcurrentHashMap<String, MyLock> sBleCommunicationManager = new ConcurrentHashMap<>();

    /**
     * Per-MAC session record. isNearUnlock selects the "UNLOCK_NEARBY" rather than the "UNLOCK"
     * operation when an open serial number is requested, and it is echoed in the connection, token
     * and open broadcasts. lockCommunication carries the link and the protocol calls for that
     * lock.
     */
    class MyLock {
        boolean isNearUnlock;
        LockCommunication lockCommunication;
        MyLock(boolean isNearUnlock, LockCommunication lockCommunication) {
            this.isNearUnlock = isNearUnlock;
            this.lockCommunication = lockCommunication;
        }
    }

    // 通信方式
    private static final String METHOD = "com.linknow.service.METHOD";

    // 指令
    private static final String ACTION_SERVICE_CONNECT = "com.linknow.service.action.CONNECT";
    private static final String ACTION_SERVICE_DISCONNECT = "com.linknow.service.action.DISCONNECT";
    private static final String ACTION_SERVICE_OPEN_LOCK = "com.linknow.service.action.OPEN";
    private static final String ACTION_SERVICE_CLOSE_LOCK = "com.linknow.service.action.CLOSE";
    private static final String ACTION_SERVICE_ADD_FINGERPRINT = "com.linknow.service.fingerprint.action.ADD";
    private static final String ACTION_SERVICE_DELETE_FINGERPRINT = "com.linknow.service.fingerprint.action.DELETE";
    private static final String ACTION_SERVICE_SET_MODEL = "com.linknow.service.action.SET_MODEL";
    private static final String ACTION_SERVICE_RESTORE_SETTINGS = "com.linknow.service.action.RESTORE_SETTING";
    private static final String ACTION_SERVICE_SET_COUNTER_LOCK = "com.linknow.service.action.SET_COUNTER_LOCK";
    private static final String ACTION_SERVICE_SET_COUNTER_LOCK_TIME = "com.linknow.service.action.SET_COUNTER_LOCK_TIME";
    private static final String ACTION_SERVICE_SET_COUNTER_LOCK_WORK_TIME = "com.linknow.service.action.SET_COUNTER_LOCK_WORK_TIME";
    private static final String ACTION_SERVICE_SET_COUNTER_LOCK_HOLIDAY_TIME = "com.linknow.service.action.SET_COUNTER_LOCK_HOLIDAY_TIME";
    private static final String ACTION_GET_ANTI_STATUS = "com.linknow.service.action.GET_ANTI_STATUS";
    private static final String ACTION_SERVICE_SYNC_LOG = "com.linknow.service.action.SYNC_LOG";
    private static final String ACTION_SERVICE_DOWNLOAD_FIRMWARE = "com.linknow.service.action.DOWNLOAD_FIRMWARE";
    /**
     * No public helper builds this intent. Only the download listener in
     * handleBleActionDownloadFirmware queues it, once a non-zip firmware file has finished
     * downloading, with "version" and "filePath" extras.
     */
    private static final String ACTION_SERVICE_UPDATE_FIRMWARE = "com.linknow.service.action.UPDATE_FIRMWARE";

    /**
     * Extra keys shared by the static helpers and onHandleIntent. Several other arguments travel
     * under plain literal keys such as "value", "status", "week", "logType", "url" and
     * "isNearUnlock", which must be spelled the same on both sides.
     */
    private static final String EXTRA_SERVICE_ID = "com.linknow.service.extra.ID";
    private static final String EXTRA_SERVICE_ID_NUMBER = "com.linknow.service.extra.IDNUMBER";
    private static final String EXTRA_SERVICE_WITH_NETWORK = "com.linknow.service.extra.WITHNETWORK";
    private static final String EXTRA_SERVICE_MASTER = "com.linknow.service.extra.MASTER";
    private static final String EXTRA_SERVICE_MAC = "com.linknow.service.extra.MAC";
    private static final String EXTRA_SERVICE_TOKEN = "com.linknow.service.extra.TOKEN";
    private static final String EXTRA_SERVICE_KEY = "com.linknow.service.extra.KEY";
    private static final String EXTRA_SERVICE_PWD = "com.linknow.service.extra.PWD";
    private static final String EXTRA_SERVICE_STAFF = "com.linknow.service.extra.STAFF";
    private static final String EXTRA_SERVICE_FINGERPRINT = "com.linknow.service.extra.FINGERPRINT";

    // 广播
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * IntentService needs a no-argument constructor; the name passed up is used for its worker
     * thread.
     */
    public CommunicationService() {
        super("CommunicationService");
    }

    /**
     * Tries three Base64 variants in turn: standard, then without padding, then URL-safe without
     * padding. It keeps the first result that decodes without an IllegalArgumentException. If all
     * three fail it returns null, and every caller treats that as an invalid key or password: it
     * abandons the request after logging.
     */
    private static byte[] decodeBase64(@NonNull String key) {
        byte[] data = null;
        try {
            data = Base64.decode(key, Base64.DEFAULT);
        } catch(IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        }

        if(data == null) {
            try {
                data = Base64.decode(key, Base64.NO_PADDING);
            } catch(IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        if(data == null) {
            try {
                data = Base64.decode(key, Base64.URL_SAFE | Base64.NO_PADDING);
            } catch(IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return data;
    }

    /**
     * Starts a session with the lock at mac. The token from LockCommunication.plainToken() must be
     * encrypted before the service can send it. With no key, encryption goes through AESServer on
     * a new thread, so this method returns at once. With a key, AESNative encrypts locally, and
     * the decoded key also rides in the intent and is handed to LockCommunication. Both branches
     * build the intent separately, so a new extra must be added to both.
     */
    public static void connect(@NonNull Context context, @NonNull String id, @NonNull String idNumber, boolean isWithNetwork, boolean isMaster, @NonNull String mac, @Nullable String keyBase64, boolean isNearUnlock) {
        if(keyBase64 == null) {
            new Thread(() -> {
                List<byte[]> dataList = AESServer.encrypt(LockCommunication.plainToken(), id, isMaster);
                // Exactly one encrypted block is expected; a null list or one of any other size
                // counts as failure.
                if(dataList != null && dataList.size() == 1) {
                    Intent intent = new Intent(context,CommunicationService.class);
                    intent.setAction(ACTION_SERVICE_CONNECT);
                    intent.putExtra(METHOD, "BLE");
                    intent.putExtra(EXTRA_SERVICE_ID, id);
                    intent.putExtra(EXTRA_SERVICE_ID_NUMBER,idNumber);
                    intent.putExtra(EXTRA_SERVICE_WITH_NETWORK, isWithNetwork);
                    intent.putExtra(EXTRA_SERVICE_MASTER, isMaster);
                    intent.putExtra(EXTRA_SERVICE_MAC, mac);
                    intent.putExtra(EXTRA_SERVICE_TOKEN, dataList.get(0));
                    intent.putExtra("isNearUnlock", isNearUnlock);
                    context.startService(intent);
                } else {
                    // No service call is made on failure. Instead COMMUNICATION_TOKEN is broadcast
                    // with a null result, the same action and null value that onFoundUuid sends
                    // when getToken fails, so listeners see both failures the same way.
                    Log.e(TAG,"加密Token指令失败");
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_TOKEN);
                    intent.putExtra(BroadcastAction.EXTRA_ID, id);
                    intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    intent.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, (String)null);
                    intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }).start();
        } else {
            byte[] key = decodeBase64(keyBase64);
            if(key != null) {
                Intent intent = new Intent(context,CommunicationService.class);
                intent.setAction(ACTION_SERVICE_CONNECT);
                intent.putExtra(METHOD, "BLE");
                intent.putExtra(EXTRA_SERVICE_ID, id);
                intent.putExtra(EXTRA_SERVICE_ID_NUMBER,idNumber);
                intent.putExtra(EXTRA_SERVICE_WITH_NETWORK, isWithNetwork);
                intent.putExtra(EXTRA_SERVICE_MASTER, isMaster);
                intent.putExtra(EXTRA_SERVICE_MAC, mac);
                intent.putExtra(EXTRA_SERVICE_TOKEN, AESNative.encrypt(LockCommunication.plainToken(), key));
                intent.putExtra(EXTRA_SERVICE_KEY, key);
                intent.putExtra("isNearUnlock", isNearUnlock);
                context.startService(intent);
            } else {
                // A key that none of decodeBase64's variants accepts stops here with only a log
                // line. No intent and no broadcast are sent, so a caller waiting for a connection
                // event hears nothing.
                Log.e(TAG,"不合法的通讯密码");
            }
        }
    }

    /**
     * Only the MAC travels; the handler looks up and tears down the session for it.
     */
    public static void disconnect(@NonNull Context context, @NonNull String mac) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_DISCONNECT);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    /**
     * password is optional. A null password sends the request without EXTRA_SERVICE_PWD, so the
     * handler passes null on to LockCommunication.openLock. A non-null string must decode as
     * Base64, or the request is dropped after logging, with no broadcast.
     */
    public static void openLock(@NonNull Context context, @NonNull String mac, @Nullable String password) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_OPEN_LOCK);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        if(password != null) {
            byte[] pwd = decodeBase64(password);
            if(pwd != null) {
                intent.putExtra(EXTRA_SERVICE_PWD, pwd);
                context.startService(intent);
            } else {
                Log.e(TAG,"不合法的开锁密码");
            }
        } else {
            context.startService(intent);
        }
    }

    /**
     * Same password handling as openLock, under the close action.
     */
    public static void closeLock(@NonNull Context context, @NonNull String mac, @Nullable String password) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_CLOSE_LOCK);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        if(password != null) {
            byte[] pwd = decodeBase64(password);
            if(pwd != null) {
                intent.putExtra(EXTRA_SERVICE_PWD, pwd);
                context.startService(intent);
            } else {
                Log.e(TAG,"不合法的关锁密码");
            }
        } else {
            context.startService(intent);
        }
    }

    /**
     * staff is the user id that the server serial number is requested for; the handler reads it
     * back with a default of 0.
     */
    public static void addFingerprint(@NonNull Context context, @NonNull String mac, @NonNull int staff) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_ADD_FINGERPRINT);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        intent.putExtra(EXTRA_SERVICE_STAFF, staff);
        context.startService(intent);
    }

    /**
     * fingerId is the fingerprint id to remove. If it is absent, onHandleIntent reads -1, and the
     * handler ignores any negative id.
     */
    public static void deleteFingerprint(@NonNull Context context, @NonNull String mac, @NonNull int staff, int fingerId) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_DELETE_FINGERPRINT);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        intent.putExtra(EXTRA_SERVICE_STAFF, staff);
        intent.putExtra(EXTRA_SERVICE_FINGERPRINT, fingerId);
        context.startService(intent);
    }

    public static void setLockModel(@NonNull Context context, @NonNull String mac) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_SET_MODEL);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    public static void restoreFactorySetting(@NonNull Context context, @NonNull String mac) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_RESTORE_SETTINGS);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    /**
     * setCounterLock and setTimeCounterLock both send their status under the plain key "value";
     * they differ only in action, and so in which LockCommunication setter runs.
     */
    public static void setCounterLock(@NonNull Context context, @NonNull String mac, int status) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_SET_COUNTER_LOCK);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra("value", status);
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    /**
     * Same extras as setCounterLock; the action routes it to LockCommunication.setCounterLockTime.
     */
    public static void setTimeCounterLock(@NonNull Context context, @NonNull String mac, int status) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_SET_COUNTER_LOCK_TIME);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra("value", status);
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    /**
     * The schedule fields travel under plain string keys and are forwarded unchanged to
     * LockCommunication.setCounterLockWorkTime. Any field that is absent reads back as 0.
     */
    public static void setCounterLockTime(@NonNull Context context, @NonNull String mac, int status, int week, int times, int beginMinute, int endMinute) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_SET_COUNTER_LOCK_WORK_TIME);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra("status", status);
        intent.putExtra("week", week);
        intent.putExtra("times", times);
        intent.putExtra("begin_minute", beginMinute);
        intent.putExtra("end_minute", endMinute);
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    /**
     * Same layout as setCounterLockTime, with "year" in place of "week". The keys "status",
     * "times", "begin_minute" and "end_minute" are shared with the work-time action.
     */
    public static void setCounterLockHolidayTime(@NonNull Context context, @NonNull String mac, int status, int year, int times, int beginMinute, int endMinute) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_SET_COUNTER_LOCK_HOLIDAY_TIME);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra("status", status);
        intent.putExtra("year", year);
        intent.putExtra("times", times);
        intent.putExtra("begin_minute", beginMinute);
        intent.putExtra("end_minute", endMinute);
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    public static void getAntiStatus(@NonNull Context context, @NonNull String mac) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_GET_ANTI_STATUS);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        context.startService(intent);
    }

    /**
     * logType is passed to LockCommunication.getSyncLogData on every fetch of the sync loop, not
     * only the first.
     */
    public static void syncLog(@NonNull Context context, @NonNull String mac, int logType) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_SYNC_LOG);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        intent.putExtra("logType", logType);
        context.startService(intent);
    }

    /**
     * Queues only the download step. The transfer to the lock starts from the download listener
     * once the file has arrived: through DFU for a zip URL, otherwise through
     * ACTION_SERVICE_UPDATE_FIRMWARE.
     */
    public static void updateFirmware(@NonNull Context context, @NonNull String mac, String version, String url) {
        Intent intent = new Intent(context,CommunicationService.class);
        intent.setAction(ACTION_SERVICE_DOWNLOAD_FIRMWARE);
        intent.putExtra(METHOD, "BLE");
        intent.putExtra(EXTRA_SERVICE_MAC, mac);
        intent.putExtra("version", version);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    /**
     * The broadcast manager is obtained here, before any intent reaches onHandleIntent. Every
     * handler and callback in the service sends through it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化广播
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Nothing is released here. Entries in the static sBleCommunicationManager map are not cleared
     * when the service instance is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * IntentService delivers intents one at a time on its worker thread. Handlers therefore run
     * strictly in arrival order, and a long one, such as log sync or packet firmware transfer,
     * delays every later request, including disconnect. Each branch also requires METHOD to be
     * "BLE". Any other value, or an unrecognised action, is ignored without a reply.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(intent != null) {
            final String action = intent.getAction();

            if(ACTION_SERVICE_CONNECT.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String id = intent.getStringExtra(EXTRA_SERVICE_ID);
                    final String idNumber = intent.getStringExtra(EXTRA_SERVICE_ID_NUMBER);
                    // A missing network or master flag defaults to true, although connect always
                    // writes both.
                    boolean isWithNetwork = intent.getBooleanExtra(EXTRA_SERVICE_WITH_NETWORK, true);
                    boolean isMaster = intent.getBooleanExtra( EXTRA_SERVICE_MASTER, true);
                    String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    byte[] token = intent.getByteArrayExtra(EXTRA_SERVICE_TOKEN);
                    byte[] key = intent.getByteArrayExtra(EXTRA_SERVICE_KEY);
                    // The near-unlock flag is read under the literal key "isNearUnlock", matching
                    // what connect writes; if it is absent it defaults to false.
                    handleBleActionConnect(id, idNumber, isWithNetwork, isMaster, mac, token, key, intent.getBooleanExtra("isNearUnlock", false));
                }
            } else if(ACTION_SERVICE_DISCONNECT.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    handleBleActionDisconnect(mac);
                }
            } else if(ACTION_SERVICE_OPEN_LOCK.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    byte[] pwd = intent.getByteArrayExtra(EXTRA_SERVICE_PWD);
                    handleBleActionOpenLock(mac,pwd);
                }
            } else if(ACTION_SERVICE_CLOSE_LOCK.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    byte[] pwd = intent.getByteArrayExtra(EXTRA_SERVICE_PWD);
                    handleBleActionCloseLock(mac,pwd);
                }
            } else if(ACTION_SERVICE_ADD_FINGERPRINT.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    // A missing staff id reads as 0 and is still sent to the server.
                    int staff = intent.getIntExtra(EXTRA_SERVICE_STAFF, 0);
                    handleBleActionAddFingerprint(mac,staff);
                }
            } else if(ACTION_SERVICE_DELETE_FINGERPRINT.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    int staff = intent.getIntExtra(EXTRA_SERVICE_STAFF, 0);
                    // -1 marks a missing fingerprint id; handleBleActionDeleteFingerprint does
                    // nothing for any negative id.
                    int fingerId = intent.getIntExtra(EXTRA_SERVICE_FINGERPRINT, -1);
                    handleBleActionDeleteFingerprint(mac,staff, fingerId);
                }
            } else if(ACTION_SERVICE_SET_MODEL.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    handleBleActionSetModel(mac);
                }
            } else if(ACTION_SERVICE_RESTORE_SETTINGS.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    handleBleActionRestoreFactorySettings(mac);
                }
            } else if(ACTION_SERVICE_SET_COUNTER_LOCK.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    int status = intent.getIntExtra("value", 0);
                    handleBleActionSetCounterLock(mac, status);
                }
            } else if(ACTION_SERVICE_SET_COUNTER_LOCK_TIME.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    int status = intent.getIntExtra("value", 0);
                    handleBleActionSetCounterLockTime(mac, status);
                }
            } else if(ACTION_SERVICE_SET_COUNTER_LOCK_WORK_TIME.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    int status = intent.getIntExtra("status", 0);
                    int week = intent.getIntExtra("week", 0);
                    int times = intent.getIntExtra("times", 0);
                    int beginMinute = intent.getIntExtra("begin_minute", 0);
                    int endMinute = intent.getIntExtra("end_minute", 0);
                    handleBleActionSetCounterLockWorkTime(mac, status, week, times, beginMinute, endMinute);
                }
            } else if(ACTION_SERVICE_SET_COUNTER_LOCK_HOLIDAY_TIME.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    int status = intent.getIntExtra("status", 0);
                    int year = intent.getIntExtra("year", 0);
                    int times = intent.getIntExtra("times", 0);
                    int beginMinute = intent.getIntExtra("begin_minute", 0);
                    int endMinute = intent.getIntExtra("end_minute", 0);
                    handleBleActionSetCounterLockHolidayTime(mac, status, year, times, beginMinute, endMinute);
                }
            } else if(ACTION_GET_ANTI_STATUS.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    handleBleActionGetAntiStatus(mac);
                }
            } else if(ACTION_SERVICE_SYNC_LOG.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    int logType = intent.getIntExtra("logType", 0);
                    handleBleActionSyncLog(mac,logType);
                }
            } else if(ACTION_SERVICE_DOWNLOAD_FIRMWARE.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    String version = intent.getStringExtra("version");
                    String url = intent.getStringExtra("url");
                    handleBleActionDownloadFirmware(mac,version, url);
                }
            } else if(ACTION_SERVICE_UPDATE_FIRMWARE.equals(action)) {
                if("BLE".equals(intent.getStringExtra(METHOD))) {
                    final String mac = intent.getStringExtra(EXTRA_SERVICE_MAC);
                    String version = intent.getStringExtra("version");
                    // "filePath" is written only by the download listener's completion callback,
                    // which points it at the file that FileDownloader saved.
                    String filePath = intent.getStringExtra("filePath");
                    handleBleActionUpdateFirmware(mac,version, filePath);
                }
            }
        }
    }

    /**
     * The entry is put into the map before the connection starts, so BleLock callbacks, which find
     * sessions by MAC, can see it from the first event. A MAC that is already present, whether
     * connecting or connected, is not reconnected. Instead BLE_CONNECTING is broadcast with result
     * false and a message saying the link is already connected or connecting.
     */
    private void handleBleActionConnect(@NonNull String id, @NonNull String idNumber, boolean isWithNetwork, boolean isMaster, @NonNull String mac, @NonNull byte[] encryptedToken, @Nullable byte[] keyData, boolean isNearUnlock) {
        if(!sBleCommunicationManager.containsKey(mac)) {
            // Both objects hold the application context, not the service, because the session is
            // kept in the static map beyond this call.
            BleConnection bleConnection = new BleConnection(getApplicationContext(),isMaster, mac);
            LockCommunication lockCommunication = new LockCommunication(getApplicationContext(),bleConnection, id, idNumber, isWithNetwork, keyData);
            MyLock myLock = new MyLock(isNearUnlock, lockCommunication);
            sBleCommunicationManager.put(mac, myLock);
            // BleLock keeps the encrypted token until onFoundUuid passes it to
            // LockCommunication.getToken.
            bleConnection.registerCallback(new BleLock(encryptedToken));
            // 开始连接
            bleConnection.start();
        } else {
            Intent intent = new Intent(BroadcastAction.BLE_CONNECTING);
            intent.putExtra(BroadcastAction.EXTRA_ID, id);
            intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
            intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
            intent.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
            intent.putExtra(BroadcastAction.EXTRA_RESULT, false);
            intent.putExtra(BroadcastAction.EXTRA_MSG, "蓝牙已连接/正在连接");
            intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
            mLocalBroadcastManager.sendBroadcast(intent);
            Log.e(TAG,"蓝牙 " + mac + " 已连接/正在连接");
        }
    }

    /**
     * Tears down in the same order as BleLock.onDisconnected: detach the callback, stop the
     * connection, call terminateReceiveData, then drop the map entry so a new connect can proceed.
     * Nothing is broadcast, and an unknown MAC is a no-op.
     */
    private void handleBleActionDisconnect(@NonNull String mac) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                BleConnection bleConnection = (BleConnection) lockCommunication.getConnectionInstance();
                bleConnection.unregisterCallback();
                bleConnection.stop();
                lockCommunication.terminateReceiveData();
                sBleCommunicationManager.remove(mac);
            }
        }
    }

    /**
     * Opening is a server-mediated sequence. It fetches a serial number from LockServer, sends it
     * to the lock with the optional password, reports the lock's answer back to the server, and
     * broadcasts COMMUNICATION_OPEN. Without a session, or with a link that is not connected, it
     * returns without broadcasting.
     */
    private void handleBleActionOpenLock(@NonNull String mac, @Nullable byte[] decryptedPassword) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    String id = lockCommunication.getLockId();
                    String idNumber = lockCommunication.getLockNumber();
                    boolean isMaster = lockCommunication.getConnectionInstance().isMaster();
                    // 获取开锁流水号
                    StaffInfoEntity entity = MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().orElse(null);
                    // The current user's id comes from the locally stored staff info and falls
                    // back to 0 when none is stored.
                    int userId = entity != null ? entity.getData().getId() : 0;
                    // The operation type sent to the server depends on how the session was opened:
                    // "UNLOCK_NEARBY" for near-unlock sessions, "UNLOCK" otherwise.
                    Map<String,Object> result = LockServer.getSerialNumber(this,
                            idNumber,
                            myLock.isNearUnlock ? "UNLOCK_NEARBY" : "UNLOCK",
                            userId);
                    String serialNumber = (String) result.get("serialNumber");
                    // The server returns the serial number as a hexadecimal string; for example,
                    // "1A" parses to 26. The integer goes to the lock, while the original string
                    // is what uploadOpenLock reports. A string with a leading minus sign parses
                    // negative and selects the failure branch, whose broadcast carries the
                    // server's "message".
                    int serialNumberValue = Integer.parseInt(serialNumber, 16);
                    if(serialNumberValue >= 0) {
                        // For a master connection whose LockCommunication already reports the lock
                        // open, no command is sent. The broadcast has result false and EXTRA_TYPE
                        // -1, which separates this case from a real attempt, whose EXTRA_TYPE is
                        // the non-negative serial number.
                        if (isMaster && lockCommunication.isOpened()) {
                            Intent intent = new Intent(BroadcastAction.COMMUNICATION_OPEN);
                            intent.putExtra(BroadcastAction.EXTRA_ID, id);
                            intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                            intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                            intent.putExtra(BroadcastAction.EXTRA_MASTER, true);
                            intent.putExtra(BroadcastAction.EXTRA_RESULT, false);
                            intent.putExtra(BroadcastAction.EXTRA_MSG, "门锁已打开");
                            intent.putExtra(BroadcastAction.EXTRA_TYPE, -1);
                            intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, myLock.isNearUnlock);
                            mLocalBroadcastManager.sendBroadcast(intent);
                        } else {
                            // 开锁
                            int result2 = lockCommunication.openLock(serialNumberValue, decryptedPassword);
                            // result2 == 0 means success. Any other non-negative value is still a
                            // lock reply and is reported to the server. A negative value skips
                            // reporting, and only the broadcast follows.
                            Log.d(TAG, "蓝牙 " + mac + " 开锁" + (result2 == 0 ? "成功" : "失败"));
                            // Timing for the open sequence is kept in the application's shared
                            // OpenLockTime. Motor rotation time runs from the stored click time to
                            // now, and the return time is stamped now, whatever result2 was.
                            OpenLockTime openLockTime = MyApplication.getApplication().getOpenLockTime();
                            openLockTime.setMotor_rotation_time(System.currentTimeMillis() - openLockTime.getClick_unlock_at());
                            openLockTime.setUnlock_return_at(System.currentTimeMillis());
                            if (result2 >= 0) {
                                // 上报开锁结果
                                long result2Time = System.currentTimeMillis();
                                // The lock is told, through uploadOpenLock(true), only when the
                                // server upload fails; a successful upload sends nothing back.
                                // Close and delete-fingerprint differ: they always send a flag.
                                // The time for the upload plus any feedback is stored as the
                                // report time.
                                boolean result3 = LockServer.uploadOpenLock(idNumber, serialNumber, isMaster, result2);
                                Log.d(TAG, "蓝牙 " + mac + " 将开锁结果上报" + (result3 ? "成功" : "失败"));
                                if (!result3) {
                                    boolean result4 = lockCommunication.uploadOpenLock(true);
                                    Log.d(TAG, "蓝牙 " + mac + " 将是否成功上报反馈给锁" + (result4 ? "成功" : "失败"));
                                }
                                result2Time = System.currentTimeMillis() - result2Time;
                                openLockTime.setReport_result_time(result2Time);
                            }
                            Intent intent = new Intent(BroadcastAction.COMMUNICATION_OPEN);
                            intent.putExtra(BroadcastAction.EXTRA_ID, id);
                            intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                            intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                            intent.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                            // EXTRA_RESULT is true only when result2 == 0, so a non-zero reply
                            // that was still uploaded is reported as a failed open.
                            intent.putExtra(BroadcastAction.EXTRA_RESULT, result2 == 0);
                            intent.putExtra(BroadcastAction.EXTRA_MSG, result2 == 0 ? "开锁成功" : "开锁失败");
                            intent.putExtra(BroadcastAction.EXTRA_TYPE, serialNumberValue);
                            intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, myLock.isNearUnlock);
                            mLocalBroadcastManager.sendBroadcast(intent);
                        }
                    } else {
                        Intent intent = new Intent(BroadcastAction.COMMUNICATION_OPEN);
                        intent.putExtra(BroadcastAction.EXTRA_ID, id);
                        intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        intent.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                        intent.putExtra(BroadcastAction.EXTRA_RESULT, false);
                        intent.putExtra(BroadcastAction.EXTRA_MSG, (String) result.get("message"));
                        intent.putExtra(BroadcastAction.EXTRA_TYPE, serialNumberValue);
                        intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, myLock.isNearUnlock);
                        mLocalBroadcastManager.sendBroadcast(intent);
                        Log.e(TAG, "获取开锁流水号失败");
                    }
                }
            }
        }
    }

    /**
     * Mirrors the open flow with three differences. The close serial number is a plain int fetched
     * by lock id rather than by lock number. A failure to get one is only logged, with no
     * broadcast. The COMMUNICATION_CLOSE broadcast carries no message, type or near-unlock extra.
     */
    private void handleBleActionCloseLock(@NonNull String mac, @Nullable byte[] decryptedPassword) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    String id = lockCommunication.getLockId();
                    String idNumber = lockCommunication.getLockNumber();
                    boolean isMaster = lockCommunication.getConnectionInstance().isMaster();
                    // 获取关锁流水号
                    int serialNumber = LockServer.getCloseLockSerialNumber(id);
                    if (serialNumber >= 0) {
                        // 关锁
                        int result2 = lockCommunication.closeLock(serialNumber, decryptedPassword);
                        Log.d(TAG, "蓝牙 " + mac + " 关锁" + (result2 == 0 ? "成功" : "失败"));
                        if (result2 >= 0) {
                            // Any non-negative reply is uploaded, and the lock always receives
                            // !result3, so it gets true exactly when the upload failed.
                            boolean result3 = LockServer.uploadCloseLock(serialNumber, isMaster, result2);
                            Log.d(TAG, "蓝牙 " + mac + " 将关锁结果上报" + (result3 ? "成功" : "失败"));
                            boolean result4 = lockCommunication.uploadCloseLock(!result3);
                            Log.d(TAG, "蓝牙 " + mac + " 将是否成功上报反馈给锁" + (result4 ? "成功" : "失败"));
                        }
                        Intent intent = new Intent(BroadcastAction.COMMUNICATION_CLOSE);
                        intent.putExtra(BroadcastAction.EXTRA_ID, id);
                        intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        intent.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                        intent.putExtra(BroadcastAction.EXTRA_RESULT, result2 == 0);
                        mLocalBroadcastManager.sendBroadcast(intent);
                    } else {
                        Log.e(TAG, "获取关锁流水号失败");
                    }
                }
            }
        }
    }

    /**
     * Asks the lock to enter enrollment mode, using a server serial number requested for the given
     * staff id. This sends only the first of three COMMUNICATION_ADD_FINGERPRINT broadcasts,
     * marked EXTRA_WHAT 0. Progress (1) and completion (2) arrive later as notifications that
     * BleLock.handleData turns into broadcasts.
     */
    private void handleBleActionAddFingerprint(@NonNull String mac, @NonNull int staff) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    String id = lockCommunication.getLockId();
                    String idNumber = lockCommunication.getLockNumber();
                    // 获取录入指纹流水号
                    Map<String,Object> result = LockServer.getSerialNumber(this, idNumber, "CREATE_FINGERPRINT", staff);

                    // Same hexadecimal parsing as the open flow. A negative value sends the
                    // failure broadcast, with EXTRA_RESULT -1 and EXTRA_ARG 0.
                    int serialNumber = Integer.parseInt((String) result.get("serialNumber"), 16);
                    if(serialNumber >= 0) {
                        int result2 = lockCommunication.addFingerprint(serialNumber);
                        int result3 = -1;
                        int arg1 = 0;
                        if(result2 >= 0) {
                            // The lock's reply packs a status into the second byte and an argument
                            // into the low byte. For result2 = 0x0105, result3 = 1 (already
                            // enrolling) and arg1 = 5. arg1 is kept only for statuses 0 and 1, so
                            // status 2 (storage full) and any other status broadcast an argument
                            // of 0. A negative reply leaves result3 at -1, which the switch logs
                            // as failure.
                            result3 = (result2 >> 8) & 0xff;
                            if(result3 == 0 || result3 == 1) {
                                arg1 = result2 & 0xff;
                            }
                        }
                        switch(result3) {
                            case 0:{
                                Log.d(TAG,"蓝牙 " + mac + " 进入录入指纹模式成功");
                                break;
                            }
                            case 1: {
                                Log.d(TAG,"蓝牙 " + mac + " 已在录入指纹模式");
                                break;
                            }
                            case 2: {
                                Log.d(TAG,"蓝牙 " + mac + " 指纹已存满");
                                break;
                            }
                            default: {
                                Log.d(TAG,"蓝牙 " + mac + " 进入录入指纹模式失败");
                                break;
                            }
                        }

                        Intent intent = new Intent(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
                        intent.putExtra(BroadcastAction.EXTRA_ID, id);
                        intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        intent.putExtra(BroadcastAction.EXTRA_WHAT, 0);
                        intent.putExtra(BroadcastAction.EXTRA_RESULT, result3);
                        intent.putExtra(BroadcastAction.EXTRA_ARG, arg1);
                        mLocalBroadcastManager.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
                        intent.putExtra(BroadcastAction.EXTRA_ID, id);
                        intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        intent.putExtra(BroadcastAction.EXTRA_WHAT, 0);
                        intent.putExtra(BroadcastAction.EXTRA_RESULT, -1);
                        intent.putExtra(BroadcastAction.EXTRA_ARG, 0);
                        mLocalBroadcastManager.sendBroadcast(intent);
                        Log.e(TAG, "获取录入指纹流水号失败");
                    }
                }
            }
        }
    }

    /**
     * Needs a connected session and a non-negative fingerId; otherwise it returns without
     * broadcasting. The server's serial string is kept as-is for uploadDeleteFingerprint and
     * parsed as hexadecimal for the lock.
     */
    private void handleBleActionDeleteFingerprint(@NonNull String mac, @NonNull int staff, int fingerId) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected() && fingerId >= 0) {
                    String id = lockCommunication.getLockId();
                    String idNumber = lockCommunication.getLockNumber();
                    // 获取删除指纹流水号
                    Map<String,Object> result = LockServer.getSerialNumber(this, idNumber, "REMOVE_FINGERPRINT", staff);
                    String serialNumber = (String) result.get("serialNumber");
                    int serialNumberValue = Integer.parseInt(serialNumber, 16);
                    if(serialNumberValue >= 0) {
                        // 删除指纹
                        int result2 = lockCommunication.deleteFingerprint(serialNumberValue, fingerId);
                        Log.d(TAG, "蓝牙 " + mac + " 删除指纹" + (result2 == 0 ? "成功" : "失败"));
                        // As with close, any non-negative lock reply is uploaded, and the lock
                        // then receives !result3. The broadcast still reports success only for
                        // result2 == 0.
                        if (result2 >= 0) {
                            // 上报删除指纹结果
                            boolean result3 = LockServer.uploadDeleteFingerprint(serialNumber, result2);
                            Log.d(TAG, "蓝牙 " + mac + " 将删除指纹结果上报" + (result3 ? "成功" : "失败"));
                            boolean result4 = lockCommunication.uploadDeleteFingerprint(!result3);
                            Log.d(TAG, "蓝牙 " + mac + " 将是否成功上报反馈给锁" + (result4 ? "成功" : "失败"));
                        }
                        Intent intent = new Intent(BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT);
                        intent.putExtra(BroadcastAction.EXTRA_ID, id);
                        intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        intent.putExtra(BroadcastAction.EXTRA_RESULT, result2 == 0);
                        mLocalBroadcastManager.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT);
                        intent.putExtra(BroadcastAction.EXTRA_ID, id);
                        intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        intent.putExtra(BroadcastAction.EXTRA_RESULT, false);
                        mLocalBroadcastManager.sendBroadcast(intent);
                        Log.e(TAG, "获取删除指纹流水号失败");
                    }
                }
            }
        }
    }

    /**
     * Sends two commands in order: setLockNormal, then setLockRestart only if the first succeeded.
     * Only the first result reaches the COMMUNICATION_SET_MODEL broadcast, which carries no MAC;
     * the restart outcome is only logged.
     */
    private void handleBleActionSetModel(@NonNull String mac) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    boolean result = lockCommunication.setLockNormal();
                    if(result) {
                        boolean model = lockCommunication.setLockRestart();
                        Log.e("tag",  "设置门锁重启"+(model ? "成功" : "失败"));
                    }
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_SET_MODEL);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * A single command. The COMMUNICATION_RESTORE_FACTORY_SETTINGS broadcast carries the boolean
     * result but no lock identity.
     */
    private void handleBleActionRestoreFactorySettings(@NonNull String mac) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    boolean result = lockCommunication.restoreFactorySettings();
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_RESTORE_FACTORY_SETTINGS);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * The int[] from queryAntiStatus goes into the broadcast unchanged, together with the MAC.
     */
    private void handleBleActionGetAntiStatus(@NonNull String mac) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    int[] result = lockCommunication.queryAntiStatus();
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_GET_ANTI_STATUS);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Each of the four counter-lock handlers forwards its arguments to the matching
     * LockCommunication setter and broadcasts the boolean result with the MAC under its own
     * action.
     */
    private void handleBleActionSetCounterLock(@NonNull String mac, int status) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    boolean result = lockCommunication.setCounterLock(status);
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_COUNTER_LOCK);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Same pattern, using setCounterLockTime and COMMUNICATION_COUNTER_LOCK_TIME.
     */
    private void handleBleActionSetCounterLockTime(@NonNull String mac, int status) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    boolean result = lockCommunication.setCounterLockTime(status);
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_COUNTER_LOCK_TIME);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Same pattern, with the weekly schedule fields passed to setCounterLockWorkTime in the order
     * received.
     */
    private void handleBleActionSetCounterLockWorkTime(@NonNull String mac, int status, int week, int times, int beginMinute, int endMinute) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    boolean result = lockCommunication.setCounterLockWorkTime(status, week, times, beginMinute, endMinute);
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_COUNTER_LOCK_WORK_TIME);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Same pattern, with the yearly schedule fields passed to setCounterLockHolidayTime.
     */
    private void handleBleActionSetCounterLockHolidayTime(@NonNull String mac, int status, int year, int times, int beginMinute, int endMinute) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    boolean result = lockCommunication.setCounterLockHolidayTime(status, year, times, beginMinute, endMinute);
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_COUNTER_LOCK_HOLIDAY_TIME);
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * 发送同步日志广播
     * @param mac
     * @param result
     */
    private void broadcastSyncLogResult(String mac, int result, Float progress) {
        // Codes sent by handleBleActionSyncLog: 2 is progress, with EXTRA_ARG as a 0–1 fraction; 1
        // means all records were saved; 0 means the header shows nothing to sync; -1 means a fetch
        // failed; -2 means an SQLite error. EXTRA_ARG is added only when progress is non-null.
        Intent intent = new Intent(BroadcastAction.COMMUNICATION_SYNC_LOG);
        intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
        if(progress != null) {
            intent.putExtra(BroadcastAction.EXTRA_ARG, progress.floatValue());
        }
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Decodes one log frame by fixed offsets: bytes 7–10 are the timestamp, byte 11 the record
     * type, bytes 12–13 the staff id, and byte 14 equal to 1 gives a true result. Reading data[14]
     * throws for a frame shorter than 15 bytes. Types 0x01, 0x02 and 0x03 go to addFingerprintLog,
     * addCloseLog and addAlertLog. Close records drop staffId, alert records drop result, and any
     * other type is skipped silently.
     */
    private void saveSyncLog(SyncLogDbStorage dbStorage, SQLiteDatabase db, byte[] data, String idNumber) {
        long timestamp = ConvertUtils.byteArray2long(Arrays.copyOfRange(data, 7, 7+4));
        byte type = data[11];
        int staffId = ConvertUtils.byteArray2int(Arrays.copyOfRange(data, 12, 12+2));
        boolean result = data[14] == 1 ? true : false;
        switch(type) {
            case 0x01: {
                dbStorage.addFingerprintLog(db, timestamp, staffId, result, idNumber);
                break;
            }
            case 0x02: {
                dbStorage.addCloseLog(db, timestamp, result, idNumber);
                break;
            }
            case 0x03: {
                dbStorage.addAlertLog(db, timestamp, staffId, idNumber);
                break;
            }
        }
    }

    /**
     * Pulls log records from the lock one frame at a time with getSyncLogData(logType). The first
     * frame's bytes 3–4 give the record count and bytes 5–6 its index. A count of 0, or an index
     * above the count, ends at once with code 0, and a null first frame ends with -1.
     */
    private void handleBleActionSyncLog(@NonNull String mac, int logType) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    byte[] data = lockCommunication.getSyncLogData(logType);
                    if(data != null) {
                        int length = ConvertUtils.byteArray2int(Arrays.copyOfRange(data, 3, 3+2));
                        int index = ConvertUtils.byteArray2int(Arrays.copyOfRange(data, 5, 5+2));
                        boolean isSuccess = false;
                        if(length > 0 && index <= length) {
                            isSuccess = true;

                            String idNumber = lockCommunication.getLockNumber();

                            SyncLogDbStorage dbStorage = new SyncLogDbStorage(this);
                            // Writes happen while holding the lock on the SyncLogDbStorage class
                            // object, which serializes them with any other code that synchronizes
                            // on it. The helper is closed after the try block, whether or not an
                            // SQLiteException was caught.
                            synchronized (SyncLogDbStorage.class) {
                                try {
                                    SQLiteDatabase db = dbStorage.getWritableDatabase();
                                    // 当前日志
                                    saveSyncLog(dbStorage, db, data, idNumber);

                                    // 其他日志
                                    while(index <= length) {
                                        // The loop makes length - index + 1 further fetches; with
                                        // length 5 and a first index of 2, the counter runs 2, 3,
                                        // 4, 5, four fetches. Each saved frame broadcasts progress
                                        // index/length, for example 3/5 = 0.6. The first frame,
                                        // saved above, sends no progress. A null frame stops the
                                        // loop and marks the sync failed, and the records saved
                                        // before it stay in the database.
                                        data = lockCommunication.getSyncLogData(logType);
                                        if(data != null) {
                                            saveSyncLog(dbStorage, db, data, idNumber);
                                            broadcastSyncLogResult(mac, 2, index * 1.0F / length);
                                            index++;
                                        } else {
                                            isSuccess = false;
                                            break;
                                        }
                                    }
                                    // The final code is 1 only if every fetch returned data; a
                                    // caught SQLiteException sends -2 in its place.
                                    broadcastSyncLogResult(mac, isSuccess ? 1 : -1, null);
                                } catch (SQLiteException e) {
                                    broadcastSyncLogResult(mac,  -2, null);
                                }
                                dbStorage.close();
                            }

                            // SyncLogUploadService is started after any sync whose header showed
                            // records, whether or not the loop completed or the database threw.
                            startService(new Intent(this, SyncLogUploadService.class));
                        } else {
                            broadcastSyncLogResult(mac, 0, null);
                        }
                    } else {
                        broadcastSyncLogResult(mac,  -1, null);
                    }
                }
            }
        }
    }

    /**
     * 发送更新固件结果广播
     * @param mac
     * @param result
     * @param progress
     */
    private void broadcastUpdateFirmwareResult(String mac, int result, Float progress) {
        // Codes used across the firmware paths: 4 is download progress and 3 download complete; 2
        // is transfer progress; 1 is success; 0 means the lock's status was neither 0 nor 1; -1 is
        // failure; -2 is a download error. Progress values are fractions from 0 to 1, sent only
        // when non-null.
        Intent intent = new Intent(BroadcastAction.COMMUNICATION_UPDATE_FIRMWARE);
        intent.putExtra(BroadcastAction.EXTRA_RESULT, result);
        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
        if(progress != null) {
            intent.putExtra(BroadcastAction.EXTRA_ARG, progress.floatValue());
        }
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Downloads the firmware with FileDownloader and returns as soon as the task starts, so the
     * worker thread moves on before the file arrives. The file goes into a "firmware" folder under
     * the library's default save root. The true second argument of setPath marks that path as a
     * directory, so the library chooses the file name. The speed-update interval is set to 500 ms.
     */
    private void handleBleActionDownloadFirmware(@NonNull String mac, String version, String url) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {

                    String path = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "firmware";
                    FileDownloader.getImpl().create(url).setPath(path, true)
                            .setMinIntervalUpdateSpeed(500)
                            .setListener(new FileDownloadSampleListener() {

                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    super.pending(task, soFarBytes, totalBytes);
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    super.progress(task, soFarBytes, totalBytes);
                                    // Download progress is broadcast as code 4 with
                                    // soFarBytes/totalBytes; for example, 512 of 2048 bytes gives
                                    // 0.25.
                                    broadcastUpdateFirmwareResult(mac, 4, soFarBytes * 1.0F / totalBytes);
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    super.error(task, e);
                                    broadcastUpdateFirmwareResult(mac, -2, null);
                                }

                                @Override
                                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                    super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    super.paused(task, soFarBytes, totalBytes);
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    super.completed(task);
                                    // Completion always broadcasts code 3 first, and then the URL
                                    // suffix picks the transfer path. A URL ending in "zip",
                                    // ignoring case, goes to DFU with the LockCommunication
                                    // captured before the download. Anything else is queued back
                                    // onto this service as ACTION_SERVICE_UPDATE_FIRMWARE, so the
                                    // packet transfer runs on the worker thread with the saved
                                    // file path.
                                    broadcastUpdateFirmwareResult(mac, 3, null);
                                    if(url.toLowerCase().endsWith("zip")) {
                                        // ota升级
                                        updateFirmwareDfuByZip(task,lockCommunication, mac);
                                    } else {
                                        Intent intent1 = new Intent(CommunicationService.this,CommunicationService.class);
                                        intent1.setAction(ACTION_SERVICE_UPDATE_FIRMWARE);
                                        intent1.putExtra(METHOD, "BLE");
                                        intent1.putExtra(EXTRA_SERVICE_MAC, mac);
                                        intent1.putExtra("version", version);
                                        intent1.putExtra("filePath", task.getTargetFilePath());
                                        startService(intent1);
                                    }
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                    super.warn(task);
                                }
                            }).start();
                 }
            }
        }
    }

    /**
     * One listener instance serves every DFU run. updateFirmwareDfuByZip registers it before each
     * update, and each terminal callback (completed, aborted or error) unregisters it. Broadcasts
     * use the device address that the DFU library reports, and progress is scaled from percent to
     * a fraction; for example, 45 becomes 0.45.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDfuCompleted(String deviceAddress) {
            Log.d(TAG, "onDfuCompleted:" + deviceAddress);
            broadcastUpdateFirmwareResult(deviceAddress, 1, null);
            if(mDfuProgressListener != null) {
                DfuServiceListenerHelper.unregisterProgressListener(getApplication(), mDfuProgressListener);
            }
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.d(TAG, "onDfuAborted:" + deviceAddress);
            broadcastUpdateFirmwareResult(deviceAddress, -1, null);
            if(mDfuProgressListener != null) {
                DfuServiceListenerHelper.unregisterProgressListener(getApplication(), mDfuProgressListener);
            }
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.d(TAG, "onProgressChanged:" + deviceAddress + "=" + percent + "(" + currentPart + "/" + partsTotal + ")");
            broadcastUpdateFirmwareResult(deviceAddress, 2, percent / 100.0F);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Log.d(TAG, "onError:" + deviceAddress + "=" + error + "(" + message + ")");
            broadcastUpdateFirmwareResult(deviceAddress, -1, null);
            if(mDfuProgressListener != null) {
                DfuServiceListenerHelper.unregisterProgressListener(getApplication(), mDfuProgressListener);
            }
        }
    };

    /**
     * Creates the DFU notification channel on Android O and later, and registers the progress
     * listener before any transfer can report. It then asks the lock, on a new thread, to enter
     * its update mode. A reply of 0 proceeds to updateFirmwareDfu. Any other reply unregisters the
     * listener and broadcasts -1.
     */
    private void updateFirmwareDfuByZip(BaseDownloadTask task, LockCommunication lockCommunication, @NonNull String mac) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(getApplicationContext());
        }
        DfuServiceListenerHelper.registerProgressListener(getApplicationContext(), mDfuProgressListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = lockCommunication.cEnterBleUpdateMode();
                if(result == 0) {
                    updateFirmwareDfu(mac, task.getTargetFilePath());
                } else {
                    DfuServiceListenerHelper.unregisterProgressListener(getApplicationContext(), mDfuProgressListener);
                    broadcastUpdateFirmwareResult(mac, -1, null);
                }
            }
        }).start();
    }

    /**
     * The BLE session is torn down and removed from the map first, so this service holds no link
     * to the lock while the DFU service connects. A later connect to the original MAC will start a
     * new session.
     */
    private void updateFirmwareDfu(@NonNull String mac, String filePath) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            BleConnection bleConnection = (BleConnection) lockCommunication.getConnectionInstance();
            bleConnection.unregisterCallback();
            bleConnection.stop();
            lockCommunication.terminateReceiveData();
            sBleCommunicationManager.remove(mac);
        }

        // 升级模式下设备地址末字节加一
        String[] macSplit = mac.split(":");
        // The last octet is parsed as hexadecimal, incremented, and written back as two uppercase
        // hex digits. "0a" becomes "0B", and "FF" parses to 255, becomes 256, and wraps to "00".
        // The other octets are rejoined unchanged with colons.
        int macLast = Integer.parseInt(macSplit[macSplit.length - 1], 16);
        macLast++;
        if(macLast == 256) {
            macLast = 0;
        }
        macSplit[macSplit.length - 1] = String.format("%02X", macLast);
        StringBuilder macBuilder = new StringBuilder();
        for(int i = 0; i < macSplit.length; i++) {
            macBuilder.append(i == macSplit.length - 1 ? macSplit[i] : macSplit[i] + ":");
        }

        // DFU options: the device name given to the library is "DfuTarg" and the bond is not kept.
        // Packet receipt notifications, every 12 packets, are on only below Android M. Buttonless
        // entry into secure DFU is enabled through the library's experimental option. The zip is
        // then passed both as a file Uri and as its path.
        final DfuServiceInitiator starter = new DfuServiceInitiator(macBuilder.toString())
                .setDeviceName("DfuTarg")
                .setKeepBond(false)
                .setPacketsReceiptNotificationsEnabled(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        starter.setZip(Uri.fromFile(new File(filePath)), filePath);
        starter.start(this, DfuService.class);
    }

    /**
     * Packet transfer for non-zip firmware. queryUpdateFirmwareCmd returns a status and, for a
     * resume, a byte offset. Status 1 starts from 0 and status 0 resumes at "bytes". Any other
     * status broadcasts 0, and a null map broadcasts -1.
     */
    private void handleBleActionUpdateFirmware(@NonNull String mac, String version, String filePath) {
        MyLock myLock = sBleCommunicationManager.get(mac);
        if(myLock != null) {
            LockCommunication lockCommunication = myLock.lockCommunication;
            if (lockCommunication != null) {
                if (lockCommunication.getConnectionInstance().isConnected()) {
                    File file = new File(filePath);
                    Map<String,Integer> result = lockCommunication.queryUpdateFirmwareCmd(file);
                    if(result != null) {
                        int result2 = result.get("status");
                        if(result2 == 0 || result2 == 1) {
                            int offsetBytes = 0;
                            int offsetPackages = 0;
                            // Packages are 256 bytes, rounded up; a 1000-byte file is 3 full
                            // packages plus 232 bytes, so countPackages is 4.
                            int countPackages = (int) (file.length() % 256 == 0 ? (file.length() / 256) : (file.length() / 256 + 1));
                            if(result2 == 1) {
                                offsetBytes = 0;
                            } else {
                                offsetBytes = result.get("bytes");
                            }
                            Log.d(TAG, "offsetBytes: " + offsetBytes);
                            // offsetPackages is the resume offset in whole packages; 600 bytes
                            // gives 2, while offsetBytes keeps the exact reported 600.
                            offsetPackages = offsetBytes / 256;
                            boolean success = false;
                            // Each pass broadcasts progress i/countPackages and sends package
                            // number i + 1, starting at offsetBytes. Reply 2 ends with success and
                            // a negative reply aborts. Reply 1 resends: i and offsetBytes step
                            // back one package, that package is sent again, and the later +256 and
                            // i++ restore them, so the current package is retried on the next
                            // pass. For i = 5 at offset 1280, package 5 goes again at 1024, then
                            // package 6 at 1280. A failed resend, or reply 1 when i is 0, aborts.
                            for (int i = offsetPackages; i <= countPackages; i++) {
                                broadcastUpdateFirmwareResult(mac, 2, i * 1.0F / countPackages);
                                int result3 = lockCommunication.downloadFirmwareCmd(file, offsetBytes, i + 1);
                                if (result3 < 0) {
                                    break;
                                } else if (result3 == 1) {
                                    // 重发
                                    if (i > 0) {
                                        i = i - 1;
                                        offsetBytes = offsetBytes - 256;
                                        result3 = lockCommunication.downloadFirmwareCmd(file, offsetBytes, i + 1);
                                        if (result3 != 0) {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                } else if (result3 == 2) {
                                    // 下载完成
                                    success = true;
                                    break;
                                }
                                offsetBytes = offsetBytes + 256;
                            }
                            // Only reply 2 counts as success; ending the loop any other way,
                            // including by running out of passes, broadcasts -1.
                            broadcastUpdateFirmwareResult(mac, (success ? 1 : -1), null);

                        } else {
                            broadcastUpdateFirmwareResult(mac, 0, null);
                        }
                    } else {
                        broadcastUpdateFirmwareResult(mac, -1, null);
                    }
                }
            }
        }
    }

    /**
     * Connection callback bound to one BleConnection. It carries the encrypted token from connect
     * until the link's read/write UUID is found. Every callback finds its session by MAC in
     * sBleCommunicationManager, so events for a MAC that has already been removed do little more
     * than log.
     */
    private class BleLock implements BleConnectionCallback {

        // 已加密的Token
        private byte[] mEncryptedToken;

        BleLock(byte[] encryptedToken) {
            mEncryptedToken = encryptedToken;
        }

        /**
         * Connecting alone triggers nothing; the token exchange waits until onFoundUuid.
         */
        @Override
        public void onConnected(String mac) {
            Log.d(TAG,"蓝牙 " + mac + " 已连接");
        }

        /**
         * Broadcasts BLE_DISCONNECTED with the lock identity and near-unlock flag, then tears the
         * session down in the same order as handleBleActionDisconnect, so a later connect to this
         * MAC can begin again.
         */
        @Override
        public void onDisconnected(String mac) {
            MyLock myLock = sBleCommunicationManager.get(mac);
            if(myLock != null) {
                LockCommunication lockCommunication = myLock.lockCommunication;
                if (lockCommunication != null) {
                    String id = lockCommunication.getLockId();
                    String idNumber = lockCommunication.getLockNumber();
                    BleConnection bleConnection = (BleConnection) lockCommunication.getConnectionInstance();
                    boolean isNearUnlock = myLock.isNearUnlock;

                    Intent intent = new Intent(BroadcastAction.BLE_DISCONNECTED);
                    intent.putExtra(BroadcastAction.EXTRA_ID, id);
                    intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    intent.putExtra(BroadcastAction.EXTRA_MASTER, bleConnection.isMaster());
                    intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
                    mLocalBroadcastManager.sendBroadcast(intent);

                    bleConnection.unregisterCallback();
                    bleConnection.stop();
                    lockCommunication.terminateReceiveData();
                    sBleCommunicationManager.remove(mac);
                }
            }
            Log.d(TAG,"蓝牙 " + mac + " 已断开");
        }

        /**
         * Like onDisconnected, but it broadcasts BLE_TIMEOUT, adds the session's network flag from
         * mIsWithNetwork, and does not call terminateReceiveData before removing the entry.
         */
        @Override
        public void onConnectTimeout(String mac) {
            MyLock myLock = sBleCommunicationManager.get(mac);
            if(myLock != null) {
                LockCommunication lockCommunication = myLock.lockCommunication;
                if (lockCommunication != null) {
                    String id = lockCommunication.getLockId();
                    String idNumber = lockCommunication.getLockNumber();
                    boolean isWithNetwork = lockCommunication.mIsWithNetwork;
                    BleConnection bleConnection = (BleConnection) lockCommunication.getConnectionInstance();
                    boolean isNearUnlock = myLock.isNearUnlock;

                    Intent intent = new Intent(BroadcastAction.BLE_TIMEOUT);
                    intent.putExtra(BroadcastAction.EXTRA_ID, id);
                    intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    intent.putExtra(BroadcastAction.EXTRA_IS_WITH_NETWORK, isWithNetwork);
                    intent.putExtra(BroadcastAction.EXTRA_MASTER, bleConnection.isMaster());
                    intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
                    mLocalBroadcastManager.sendBroadcast(intent);

                    bleConnection.unregisterCallback();
                    bleConnection.stop();
                    sBleCommunicationManager.remove(mac);
                }
            }
            Log.d(TAG,"蓝牙 " + mac + " 连接超时");
        }

        /**
         * The link is usable at this point. BLE_UUID_FOUND is broadcast with the connection
         * duration in EXTRA_RESULT, then the token exchange runs on a new thread, so this callback
         * returns without waiting for the lock.
         */
        @Override
        public void onFoundUuid(String mac, int duration) {
            MyLock myLock = sBleCommunicationManager.get(mac);
            if(myLock != null) {
                LockCommunication lockCommunication = myLock.lockCommunication;
                boolean isNearUnlock = myLock.isNearUnlock;
                String id = lockCommunication.getLockId();
                String idNumber = lockCommunication.getLockNumber();
                boolean isMaster = lockCommunication.getConnectionInstance().isMaster();

                Intent intent = new Intent(BroadcastAction.BLE_UUID_FOUND);
                intent.putExtra(BroadcastAction.EXTRA_ID, id);
                intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                intent.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                intent.putExtra(BroadcastAction.EXTRA_RESULT, duration);
                intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
                mLocalBroadcastManager.sendBroadcast(intent);

                // 子线程中获取Token
                new Thread(() -> {
                    long beginTime = System.currentTimeMillis();
                    // getToken yields the firmware version string on success and null on failure.
                    // That value is broadcast as COMMUNICATION_TOKEN, the same action connect uses
                    // when token encryption fails. The time spent is stored as the token time.
                    String result = lockCommunication.getToken(mEncryptedToken);
                    Log.d(TAG, "蓝牙 " + mac + " 获取Token" + (result == null ? "失败" : "成功，固件版本号：" + result));
                    long spendTime = System.currentTimeMillis() - beginTime;
                    MyApplication.getApplication().getOpenLockTime().setGet_token_time(spendTime);
                    Intent intent1 = new Intent(BroadcastAction.COMMUNICATION_TOKEN);
                    intent1.putExtra(BroadcastAction.EXTRA_ID, id);
                    intent1.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                    intent1.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    intent1.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                    intent1.putExtra(BroadcastAction.EXTRA_RESULT, result);
                    intent1.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
                    mLocalBroadcastManager.sendBroadcast(intent1);
                }).start();
            }
            // The duration is stored as the Bluetooth connect time even when no session was found.
            // It is logged in seconds with the default locale, so 2350 ms prints as "2.35".
            MyApplication.getApplication().getOpenLockTime().setBluetooth_connect_time(duration);
            Log.d(TAG,"蓝牙 " + mac + " 已找到读写UUID，花费时间 " + String.format(Locale.getDefault(), "%.2f", duration * 1.0 / 1000) + " 秒");
        }

        /**
         * A link without the expected UUID is reported with the same BLE_TIMEOUT action as a
         * connection timeout, but without EXTRA_IS_WITH_NETWORK. The entry is then removed without
         * calling terminateReceiveData.
         */
        @Override
        public void onNotFoundUuid(String mac) {
            MyLock myLock = sBleCommunicationManager.get(mac);
            if(myLock != null) {
                LockCommunication lockCommunication = myLock.lockCommunication;
                boolean isNearUnlock = myLock.isNearUnlock;
                String id = lockCommunication.getLockId();
                String idNumber = lockCommunication.getLockNumber();
                BleConnection bleConnection = (BleConnection) lockCommunication.getConnectionInstance();

                Intent intent = new Intent(BroadcastAction.BLE_TIMEOUT);
                intent.putExtra(BroadcastAction.EXTRA_ID, id);
                intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, idNumber);
                intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                intent.putExtra(BroadcastAction.EXTRA_MASTER, bleConnection.isMaster());
                intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
                mLocalBroadcastManager.sendBroadcast(intent);

                bleConnection.unregisterCallback();
                bleConnection.stop();
                sBleCommunicationManager.remove(mac);
            }
            Log.d(TAG,"蓝牙 " + mac + " 未找到读写UUID");
        }

        /**
         * Incoming data arrives as Base64 text. It is decoded, then cut or zero-padded to exactly
         * 16 bytes before decryption. Without a local key, the block is decrypted through
         * AESServer on a new thread, which expects exactly one result. Otherwise AESNative
         * decrypts it on the callback's own thread. Either way the plaintext goes to handleData.
         */
        @Override
        public void onCharacteristicChanged(String mac, String data) {
            MyLock myLock = sBleCommunicationManager.get(mac);
            if(myLock != null) {
                LockCommunication lockCommunication = myLock.lockCommunication;
                final byte[] decode = Arrays.copyOf(Base64.decode(data, Base64.DEFAULT), 16);
                Log.i(TAG, "收到数据 " + ConvertUtils.byteArray2String(decode));
                if (lockCommunication.getKeyData() == null) {
                    // 需要向Server解密
                    new Thread(() -> {
                        List<byte[]> result = AESServer.decrypt(decode, lockCommunication.getLockId(), lockCommunication.getConnectionInstance().isMaster());
                        if (result != null && result.size() == 1) {
                            handleData(mac, lockCommunication, result.get(0));
                        } else {
                            // A failed server decryption drops the session. BLE_DATA_ERROR is
                            // broadcast without the MAC, the callback is detached, the connection
                            // stopped, and the entry removed.
                            Log.e(TAG, "解密指令失败");
                            BleConnection bleConnection = (BleConnection) lockCommunication.getConnectionInstance();

                            Intent intent = new Intent(BroadcastAction.BLE_DATA_ERROR);
                            intent.putExtra(BroadcastAction.EXTRA_ID, lockCommunication.getLockId());
                            intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockCommunication.getLockNumber());
                            intent.putExtra(BroadcastAction.EXTRA_RESULT, false);
                            intent.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, myLock.isNearUnlock);
                            mLocalBroadcastManager.sendBroadcast(intent);

                            bleConnection.unregisterCallback();
                            bleConnection.stop();
                            sBleCommunicationManager.remove(mac);
                        }
                    }).start();
                } else {
                    handleData(mac, lockCommunication, AESNative.decrypt(decode, lockCommunication.getKeyData()));
                }
            }
        }

        /**
         * Routes a decrypted frame on its first two bytes. Fingerprint-progress and
         * fingerprint-completion notifications become COMMUNICATION_ADD_FINGERPRINT broadcasts
         * with EXTRA_WHAT 1 and 2. Fingerprint-unlock and close notifications are only logged.
         * Every other frame goes to lockCommunication.addBytes, and a null frame is dropped.
         */
        private void handleData(String mac, LockCommunication lockCommunication, byte[] data) {
            if (data != null) {
                if (data[0] == 0x11 && data[1] == (byte) 0x81) {
                    Log.d(TAG, "指纹录入进度通知");
                    // 进度
                    Intent intent = new Intent(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
                    intent.putExtra(BroadcastAction.EXTRA_ID, lockCommunication.getLockId());
                    intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockCommunication.getLockNumber());
                    intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                    intent.putExtra(BroadcastAction.EXTRA_WHAT, 1);
                    // For progress, EXTRA_RESULT is true when byte 4 is 0, and EXTRA_ARG is byte 3
                    // read as unsigned.
                    intent.putExtra(BroadcastAction.EXTRA_RESULT, data[4] == 0 ? true : false);
                    intent.putExtra(BroadcastAction.EXTRA_ARG, ConvertUtils.byte2int(data[3]));
                    mLocalBroadcastManager.sendBroadcast(intent);
                } else if (data[0] == 0x11 && data[1] == (byte) 0x82) {
                    Log.d(TAG, "指纹录入完成通知");

                    // 指纹id
                    final int fingerId = ((ConvertUtils.byte2int(data[6]) << 16) + (ConvertUtils.byte2int(data[7]) << 8)) + ConvertUtils.byte2int(data[8]);
                    // The new fingerprint id is bytes 6–8 read big-endian, so 0x00 0x01 0x02 gives
                    // 258. Byte 3 is the error code, and bytes 4–5 are the staff id, so 0x01 0x2C
                    // gives 300.
                    int errorCode = ConvertUtils.byte2int(data[3]);
                    int staff = (ConvertUtils.byte2int(data[4]) << 8) + ConvertUtils.byte2int(data[5]);
                    // Only a zero error code is reported to the server, on a new thread. The lock
                    // is then told whether that upload succeeded, and EXTRA_RESULT is 0 only if
                    // both steps succeeded. A non-zero code broadcasts -1 at once, without
                    // contacting the server or the lock.
                    if(errorCode == 0) {
                        // 上报录入指纹结果
                        new Thread(() -> {
                            boolean result = LockServer.uploadAddFingerprint(CommunicationService.this, staff, errorCode, fingerId);
                            Log.d(TAG, "蓝牙 " + mac + " 将指纹录入完成结果上报" + (result ? "成功" : "失败"));
                            boolean result2 = lockCommunication.uploadAddFingerprint(result);
                            Log.d(TAG, "蓝牙 " + mac + " 将是否成功上报反馈给锁" + (result2 ? "成功" : "失败"));
                            Intent intent = new Intent(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
                            intent.putExtra(BroadcastAction.EXTRA_ID, lockCommunication.getLockId());
                            intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockCommunication.getLockNumber());
                            intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                            intent.putExtra(BroadcastAction.EXTRA_WHAT, 2);
                            intent.putExtra(BroadcastAction.EXTRA_RESULT, result && result2 ? 0 : -1);
                            intent.putExtra(BroadcastAction.EXTRA_FINGER_ID, fingerId);
                            mLocalBroadcastManager.sendBroadcast(intent);
                        }).start();
                    } else {
                        Intent intent = new Intent(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
                        intent.putExtra(BroadcastAction.EXTRA_ID, lockCommunication.getLockId());
                        intent.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockCommunication.getLockNumber());
                        intent.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        intent.putExtra(BroadcastAction.EXTRA_WHAT, 2);
                        intent.putExtra(BroadcastAction.EXTRA_RESULT, -1);
                        intent.putExtra(BroadcastAction.EXTRA_FINGER_ID, fingerId);
                        mLocalBroadcastManager.sendBroadcast(intent);
                    }
                } else if (data[0] == 0x03 && data[1] == (byte) 0xA0) {
                    Log.d(TAG, "指纹开锁通知");

                } else if (data[0] == 0x04 && data[1] == (byte) 0x81) {
                    Log.d(TAG, "关锁通知");

                } else {
                    // The notification kinds matched above never reach addBytes; only the
                    // remaining frames are passed to LockCommunication here.
                    lockCommunication.addBytes(data);
                }
            }
        }

    }
}
