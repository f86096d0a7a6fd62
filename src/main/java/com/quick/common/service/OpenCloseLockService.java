/*
 * Runs BLE lock open and close requests as a started service. The static openLock and closeLock
 * calls check the master and optional slave credentials and send an intent, which onStartCommand
 * passes to a background handler thread. That thread records one entry per lockId in the shared
 * static map and asks CommunicationService to connect to the master device. Progress then comes
 * back as local broadcasts to the receiver. The receiver moves each operation from token to open
 * or close command, tries the slave device when the master fails in some cases, and reports the
 * outcome as LOCK_OPEN or LOCK_CLOSE. Each final step removes the entry and, if it was the last
 * one, stops the service with the startId saved in it.
 */
package com.quick.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.quick.util.lock.BroadcastAction;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 开关门异步操作--通信
 */
public class OpenCloseLockService extends Service {
    private static final String TAG = "OpenCloseLockService";
    /**
     * Looper of the worker thread created in onCreate, which runs ServiceHandler; quitting it in
     * onDestroy ends that thread.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Intent extra keys shared by the static senders and ServiceHandler; a key written in openLock
     * or closeLock must match the one read in handleMessage, or the value arrives as the getter's
     * default.
     */
    private static final String METHOD = "com.linknow.service.METHOD";
    private static final String ACTION_SERVICE_OPEN_LOCK = "com.linknow.service.action.OPEN";
    private static final String ACTION_SERVICE_CLOSE_LOCK = "com.linknow.service.action.CLOSE";
    private static final String EXTRA_SERVICE_ID = "com.linknow.service.extra.ID";
    private static final String EXTRA_SERVICE_ID_NUMBER = "com.linknow.service.extra.ID_NUMBER";
    private static final String EXTRA_SERVICE_WITH_NETWORK = "com.linknow.service.extra.WITHNETWORK";
    private static final String EXTRA_SERVICE_MASTER = "com.linknow.service.extra.MASTER";
    private static final String EXTRA_SERVICE_SLAVE = "com.linknow.service.extra.SLAVE";
    /**
     * Holds one entry per lockId for the operation in flight. Each entry holds startId, method
     * ("OPEN" or "CLOSE"), isWithNetwork, isNearUnlock for opens only, the master MAC, key and
     * password, and the slave ones when given. Entries are added on the handler thread and read
     * and removed on the receiver's thread, which is why the map is concurrent. Its size decides
     * when the service stops.
     */
    private static final ConcurrentHashMap<String, Map<String, Object>> sLockManager = new ConcurrentHashMap<>();

    /**
     * 开锁逻辑
     *
     * @param context         参数
     * @param lockId          锁ID
     * @param lockNumber      锁IDNumber
     * @param withNetwork     是否联网
     * @param masterInfo      master蓝牙信息 master BLE information(MAC key password)
     * @param slaveInfo       slave蓝牙信息 slave BLE information(MAC key password)
     * @param isNearUnlock    是否短距离开锁
     */
    public static void openLock(@NonNull Context context, @NonNull String lockId, @NonNull String lockNumber, boolean withNetwork,
                                @NonNull String[] masterInfo, @Nullable String[] slaveInfo, boolean isNearUnlock) {
        // The master needs at least three elements with a non-null MAC at index 0, and a slave, if
        // given, needs the same. For example, {mac, key, pwd} with a null slave passes, but a
        // two-element master array or a slave {null, key, pwd} is rejected and only logged.
        // Indexes 1 and 2 may still be null.
        if (masterInfo.length >= 3 && masterInfo[0] != null && (slaveInfo == null || (slaveInfo.length >= 3 && slaveInfo[0] != null))) {
            Intent intent = new Intent(context, OpenCloseLockService.class);
            intent.setAction(ACTION_SERVICE_OPEN_LOCK);
            // ServiceHandler acts only when METHOD is "BLE"; a request with any other value would
            // be dropped without a log.
            intent.putExtra(METHOD, "BLE");
            intent.putExtra(EXTRA_SERVICE_ID, lockId);
            intent.putExtra(EXTRA_SERVICE_ID_NUMBER, lockNumber);
            intent.putExtra(EXTRA_SERVICE_WITH_NETWORK, withNetwork);
            intent.putExtra(EXTRA_SERVICE_MASTER, masterInfo);
            // Plain literal key, read back under the same name in handleMessage.
            intent.putExtra("isNearUnlock", isNearUnlock);
            if (slaveInfo != null) {
                intent.putExtra(EXTRA_SERVICE_SLAVE, slaveInfo);
            }
            // Each call reaches onStartCommand with a new startId, which is later stored in the
            // lock's entry.
            context.startService(intent);
        } else {
            Log.e(TAG, "蓝牙信息格式不合法");
        }
    }

    /**
     * 关锁逻辑
     *
     * @param context         参数
     * @param lockId          锁ID
     * @param withNetwork     是否联网
     * @param masterInfo      master蓝牙信息 master BLE information(MAC key password)
     * @param slaveInfo       slave蓝牙信息 slave BLE information(MAC key password)
     */
    public static void closeLock(@NonNull Context context, @NonNull String lockId, boolean withNetwork,
                                 @NonNull String[] masterInfo, @Nullable String[] slaveInfo) {
        // Same credential check as openLock. No lockNumber extra is set here, so handleMessage
        // reads it as null for close requests.
        if (masterInfo.length >= 3 && masterInfo[0] != null && (slaveInfo == null || (slaveInfo.length >= 3 && slaveInfo[0] != null))) {
            Intent intent = new Intent(context, OpenCloseLockService.class);
            intent.setAction(ACTION_SERVICE_CLOSE_LOCK);
            intent.putExtra(METHOD, "BLE");
            intent.putExtra(EXTRA_SERVICE_ID, lockId);
            intent.putExtra(EXTRA_SERVICE_WITH_NETWORK, withNetwork);
            intent.putExtra(EXTRA_SERVICE_MASTER, masterInfo);
            if (slaveInfo != null) {
                intent.putExtra(EXTRA_SERVICE_SLAVE, slaveInfo);
            }
            context.startService(intent);
        } else {
            Log.e(TAG, "蓝牙信息格式不合法");
        }
    }

    /**
     * Registered with LocalBroadcastManager, which delivers on the main thread, so these steps run
     * one at a time there while new entries are added on the handler thread. The info values are
     * unboxed with casts, so each map must carry the keys read for its action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BroadcastAction.BLE_TIMEOUT.equals(action)) {
                Map<String, Object> info = BroadcastAction.getBleTimeout(intent);
                Log.d(TAG, "BLE_TIMEOUT: " + info);
                if (info != null) {
                    String lockId = (String) info.get("lockId");
                    boolean isMaster = (boolean) info.get("isMaster");
                    String lockNumber = (String) info.get("lockNumber");
                    // A master timeout moves on to the slave device when the entry has one. A
                    // missing entry is only logged and leaves no broadcast.
                    if (isMaster) {
                        Map<String, Object> map = sLockManager.get(lockId);
                        if (map != null) {
                            if (map.containsKey("slaveMac")) {
                                String slaveMac = (String) map.get("slaveMac");
                                String slaveKey = (String) map.get("slaveKey");
                                boolean isWithNetwork = (boolean) map.get("isWithNetwork");
                                // Connects to the slave with isMaster false and a final argument
                                // of false, so a later event for this lock is treated as coming
                                // from the slave.
                                CommunicationService.connect(OpenCloseLockService.this, lockId, lockNumber, isWithNetwork, false, slaveMac, slaveKey, false);
                            } else {
                                failOpenCloseLock(lockId, lockNumber);
                            }
                        } else {
                            Log.e(TAG, "未找到锁ID" + lockId);
                        }
                    } else {
                        // A slave timeout ends the operation, since no device is left to try.
                        failOpenCloseLock(lockId, lockNumber);
                    }
                }
            } else if (BroadcastAction.BLE_UUID_FOUND.equals(action)) {
                // Only logged; discovery changes no state here.
                Log.d(TAG, "BLE_UUID_FOUND: " + BroadcastAction.getBleUuidFound(intent));
            } else if (BroadcastAction.BLE_DISCONNECTED.equals(action)) {
                Map<String, Object> info = BroadcastAction.getBleDisconnected(intent);
                Log.d(TAG, "BLE_DISCONNECTED: " + info);
                if (info != null) {
                    String lockId = (String) info.get("lockId");
                    String lockNumber = (String) info.get("lockNumber");
                    // A disconnect from either the master or the slave fails the whole operation
                    // at once, with no fallback.
                    failOpenCloseLock(lockId, lockNumber);
                }
            } else if (BroadcastAction.COMMUNICATION_TOKEN.equals(action)) {
                Map<String, Object> info = BroadcastAction.getCommunicationToken(intent);
                Log.d(TAG, "COMMUNICATION_TOKEN: " + info);
                if (info != null) {
                    String lockId = (String) info.get("lockId");
                    String lockNumber = (String) info.get("lockNumber");
                    String mac = (String) info.get("mac");
                    boolean isMaster = (boolean) info.get("isMaster");
                    // A token without a version is treated as unusable: the link is dropped and,
                    // for the master, the slave is tried. This fallback passes true as the last
                    // connect argument, unlike the timeout fallback.
                    if (info.get("version") == null) {
                        CommunicationService.disconnect(OpenCloseLockService.this, mac);
                        if (isMaster) {
                            Map<String, Object> map = sLockManager.get(lockId);
                            if (map != null) {
                                if (map.containsKey("slaveMac")) {
                                    String slaveMac = (String) map.get("slaveMac");
                                    String slaveKey = (String) map.get("slaveKey");
                                    boolean isWithNetwork = (boolean) map.get("isWithNetwork");
                                    CommunicationService.connect(OpenCloseLockService.this, lockId, lockNumber, isWithNetwork, false, slaveMac, slaveKey, true);
                                } else {
                                    failOpenCloseLock(lockId, lockNumber);
                                }
                            } else {
                                Log.e(TAG, "未找到锁ID" + lockId);
                            }
                        } else {
                            failOpenCloseLock(lockId, lockNumber);
                        }
                    } else {
                        // With a version present, the password is picked by side, e.g. a token
                        // from the slave uses slavePwd. If the entry is gone, nothing is sent and
                        // the operation gets no result broadcast.
                        Map<String, Object> map = sLockManager.get(lockId);
                        if (map != null) {
                            String pwd = (String) map.get(isMaster ? "masterPwd" : "slavePwd");
                            // The stored method chooses the command; its result comes back as
                            // COMMUNICATION_OPEN or COMMUNICATION_CLOSE.
                            if (map.get("method").equals("OPEN")) {
                                CommunicationService.openLock(OpenCloseLockService.this, mac, pwd);
                            } else if (map.get("method").equals("CLOSE")) {
                                CommunicationService.closeLock(OpenCloseLockService.this, mac, pwd);
                            }
                        }
                    }
                }
            } else if (BroadcastAction.COMMUNICATION_OPEN.equals(action)) {
                Map<String, Object> info = BroadcastAction.getCommunicationOpen(intent);
                Log.d(TAG, "COMMUNICATION_OPEN: " + info);
                if (info != null) {
                    String lockId = (String) info.get("lockId");
                    String lockNumber = (String) info.get("lockNumber");
                    String mac = (String) info.get("mac");
                    int type = (int) info.get("type");
                    // The link is dropped before the result is reported, whatever the outcome.
                    CommunicationService.disconnect(OpenCloseLockService.this, mac);
                    boolean isMaster = (boolean) info.get("isMaster");
                    boolean success = (boolean) info.get("success");
                    Map<String, Object> map = sLockManager.get(lockId);
                    // Unlike a close, a failed open is reported at once, with no attempt on the
                    // slave.
                    if (success) {
                        Log.d(TAG, "开锁成功");
                        Intent broadcastOpen = new Intent(BroadcastAction.LOCK_OPEN);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_ID, lockId);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockNumber);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_RESULT, true);
                        // isNearUnlock is stored only for opens, so the extra is added only when
                        // an entry with that value still exists.
                        if (map != null && map.get("isNearUnlock") != null) {
                            broadcastOpen.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, (boolean) map.get("isNearUnlock"));
                        }
                        mLocalBroadcastManager.sendBroadcast(broadcastOpen);
                        // The service is stopped only when this is the last operation running, so
                        // operations on other lockIds keep their receiver.
                        if (map != null && map.containsKey("startId") && sLockManager.size() == 1) {
                            stopSelf((Integer) map.get("startId"));
                        }
                        // Removal comes after the size check, so a size of 1 there means this
                        // lockId is the only entry left.
                        sLockManager.remove(lockId);
                    } else {
                        Log.d(TAG, "开锁失败");
                        Intent broadcastOpen = new Intent(BroadcastAction.LOCK_OPEN);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_ID, lockId);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockNumber);
                        // The failure broadcast carries no MAC or master flag, only the ids and
                        // the false result.
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_RESULT, false);
                        if (map != null && map.get("isNearUnlock") != null) {
                            broadcastOpen.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, (boolean) map.get("isNearUnlock"));
                        }
                        mLocalBroadcastManager.sendBroadcast(broadcastOpen);
                        if (map != null && map.containsKey("startId") && sLockManager.size() == 1) {
                            stopSelf((Integer) map.get("startId"));
                        }
                        sLockManager.remove(lockId);
                    }
                }
            } else if (BroadcastAction.COMMUNICATION_CLOSE.equals(action)) {
                Map<String, Object> info = BroadcastAction.getCommunicationClose(intent);
                Log.d(TAG, "COMMUNICATION_CLOSE: " + info);
                if (info != null) {
                    String lockId = (String) info.get("lockId");
                    String lockNumber = (String) info.get("lockNumber");
                    String mac = (String) info.get("mac");
                    CommunicationService.disconnect(OpenCloseLockService.this, mac);
                    boolean isMaster = (boolean) info.get("isMaster");
                    boolean success = (boolean) info.get("success");
                    Map<String, Object> map = sLockManager.get(lockId);
                    if (success) {
                        Log.d(TAG, "关锁成功");
                        Intent broadcastOpen = new Intent(BroadcastAction.LOCK_CLOSE);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_ID, lockId);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockNumber);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_MAC, mac);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_MASTER, isMaster);
                        broadcastOpen.putExtra(BroadcastAction.EXTRA_RESULT, true);
                        mLocalBroadcastManager.sendBroadcast(broadcastOpen);
                        if (map != null && map.containsKey("startId") && sLockManager.size() == 1) {
                            stopSelf((Integer) map.get("startId"));
                        }
                        sLockManager.remove(lockId);
                    } else {
                        // A failed close on the master falls back to the slave if the entry has
                        // one; only a slave failure, or a master failure with no slave, ends the
                        // operation as failed.
                        if (isMaster) {
                            if (map != null) {
                                if (map.containsKey("slaveMac")) {
                                    String slaveMac = (String) map.get("slaveMac");
                                    String slaveKey = (String) map.get("slaveKey");
                                    boolean isWithNetwork = (boolean) map.get("isWithNetwork");
                                    CommunicationService.connect(OpenCloseLockService.this, lockId, lockNumber, isWithNetwork, false, slaveMac, slaveKey, false);
                                } else {
                                    failOpenCloseLock(lockId, lockNumber);
                                }
                            } else {
                                Log.e(TAG, "未找到锁ID" + lockId);
                            }
                        } else {
                            Log.d(TAG, "关锁失败");
                            Intent broadcastOpen = new Intent(BroadcastAction.LOCK_CLOSE);
                            broadcastOpen.putExtra(BroadcastAction.EXTRA_ID, lockId);
                            broadcastOpen.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockNumber);
                            broadcastOpen.putExtra(BroadcastAction.EXTRA_RESULT, false);
                            mLocalBroadcastManager.sendBroadcast(broadcastOpen);
                            if (map != null && map.containsKey("startId") && sLockManager.size() == 1) {
                                stopSelf((Integer) map.get("startId"));
                            }
                            sLockManager.remove(lockId);
                        }
                    }
                }
            }
        }
    };

    /**
     * 通讯失败，并广播给业务
     * Failure in communication, broadcasting to the services
     *
     * @param lockId         所开锁的ID 这里指Open this lock id, where there is a communication failure
     * @param lockNumber     所开锁的id_number 这里指Open this lock id_number, where there is a communication failure
     */
    private void failOpenCloseLock(String lockId, String lockNumber) {
        Map<String, Object> map = sLockManager.get(lockId);
        // The failure broadcast and stopSelf need both startId and method. Without them the entry
        // is still removed, but nothing is reported. The service stops with its last operation.
        if (map != null && map.containsKey("startId") && map.containsKey("method")) {
            if (map.get("method").equals("OPEN")) {
                Log.d(TAG, "开锁失败");

                Intent broadcastOpen = new Intent(BroadcastAction.LOCK_OPEN);
                broadcastOpen.putExtra(BroadcastAction.EXTRA_ID, lockId);
                broadcastOpen.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockNumber);
                broadcastOpen.putExtra(BroadcastAction.EXTRA_RESULT, false);
                if (map.get("isNearUnlock") != null) {
                    broadcastOpen.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, (boolean) map.get("isNearUnlock"));
                }
                mLocalBroadcastManager.sendBroadcast(broadcastOpen);
            } else if (map.get("method").equals("CLOSE")) {
                Log.d(TAG, "关锁失败");

                Intent broadcastOpen = new Intent(BroadcastAction.LOCK_CLOSE);
                broadcastOpen.putExtra(BroadcastAction.EXTRA_ID, lockId);
                broadcastOpen.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockNumber);
                broadcastOpen.putExtra(BroadcastAction.EXTRA_RESULT, false);
                mLocalBroadcastManager.sendBroadcast(broadcastOpen);
            }

            // Example: locks A and B are in flight (size 2). A fails, so there is no stop and A is
            // removed. When B finishes at size 1, stopSelf gets B's startId. By the platform rule,
            // that stops the service only if no later start request came in after it.
            if (sLockManager.size() == 1) {
                stopSelf((Integer) map.get("startId"));
            }
        }
        // The entry is removed in every case, even when it lacked startId or method.
        sLockManager.remove(lockId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One worker thread runs start requests in arrival order, so two requests for the same
        // lockId are checked one after the other.
        HandlerThread thread = new HandlerThread("IntentService[OpenCloseLock]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.BLE_TIMEOUT);
        intentFilter.addAction(BroadcastAction.BLE_UUID_FOUND);
        intentFilter.addAction(BroadcastAction.BLE_DISCONNECTED);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_TOKEN);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_OPEN);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_CLOSE);
        // The receiver listens for these six actions for the whole life of the service and is
        // unregistered in onDestroy.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // Hands the request to the worker thread so the caller's thread returns at once; startId
        // travels in arg1 and the intent in obj.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // If the process is killed before stopSelf is called with a startId, the system restarts
        // the service and redelivers that intent. The static map then starts empty in the new
        // process, so the request runs again from the start.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper drops any start requests still queued and not yet handled.
        mServiceLooper.quit();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Runs on the worker looper and turns each queued intent back into arguments for the open or
     * close handler; any other action is ignored.
     */
    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int startId = msg.arg1;
            Intent intent = (Intent) msg.obj;
            // A null intent, which onStartCommand accepts, is ignored.
            if (intent != null) {
                final String action = intent.getAction();
                if (ACTION_SERVICE_OPEN_LOCK.equals(action)) {
                    if ("BLE".equals(intent.getStringExtra(METHOD))) {
                        final String lockId = intent.getStringExtra(EXTRA_SERVICE_ID);
                        final String lockNumber = intent.getStringExtra(EXTRA_SERVICE_ID_NUMBER);
                        // Missing extras fall back to defaults: withNetwork true and isNearUnlock
                        // false.
                        final boolean withNetwork = intent.getBooleanExtra(EXTRA_SERVICE_WITH_NETWORK, true);
                        final String[] master = intent.getStringArrayExtra(EXTRA_SERVICE_MASTER);
                        final String[] slave = intent.getStringArrayExtra(EXTRA_SERVICE_SLAVE);
                        final boolean isNearUnlock = intent.getBooleanExtra("isNearUnlock", false);
                        handleBleActionOpenLock(startId, lockId, lockNumber, withNetwork, master, slave, isNearUnlock);
                    }
                } else if (ACTION_SERVICE_CLOSE_LOCK.equals(action)) {
                    if ("BLE".equals(intent.getStringExtra(METHOD))) {
                        final String lockId = intent.getStringExtra(EXTRA_SERVICE_ID);
                        final String lockNumber = intent.getStringExtra(EXTRA_SERVICE_ID_NUMBER);
                        final boolean withNetwork = intent.getBooleanExtra(EXTRA_SERVICE_WITH_NETWORK, true);
                        final String[] master = intent.getStringArrayExtra(EXTRA_SERVICE_MASTER);
                        final String[] slave = intent.getStringArrayExtra(EXTRA_SERVICE_SLAVE);
                        handleBleActionCloseLock(startId, lockId, lockNumber, withNetwork, master, slave);
                    }
                }
            }
        }
    }

    /**
     * Starts one open per lockId. The entry is stored before the connect call, so the receiver can
     * find startId, method and the passwords when the first event arrives. masterInfo is read at
     * indexes 0 to 2, which relies on the length check in openLock.
     */
    private void handleBleActionOpenLock(int startId, @NonNull String lockId, @NonNull String lockNumber, boolean isWithNetwork,
                                         @NonNull String[] masterInfo, @Nullable String[] slaveInfo, boolean isNearUnlock) {
        // Only this worker thread adds entries, so the check and the put cannot interleave with
        // another add.
        if (!sLockManager.containsKey(lockId)) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("startId", startId);
            map.put("method", "OPEN");
            map.put("isWithNetwork", isWithNetwork);
            map.put("isNearUnlock", isNearUnlock);
            map.put("masterMac", masterInfo[0]);
            map.put("masterKey", masterInfo[1]);
            map.put("masterPwd", masterInfo[2]);
            if (slaveInfo != null) {
                map.put("slaveMac", slaveInfo[0]);
                map.put("slaveKey", slaveInfo[1]);
                map.put("slavePwd", slaveInfo[2]);
            }
            sLockManager.put(lockId, map);

            // The first connect is always to the master (isMaster true), and isNearUnlock is
            // passed as the last argument.
            CommunicationService.connect(this, lockId, lockNumber, isWithNetwork, true, masterInfo[0], masterInfo[1], isNearUnlock);
        } else {
            // The rejection goes to the callers as a failed lock OPEN for that lockId; the operation
            // already in progress goes on.
            Intent local = new Intent(BroadcastAction.LOCK_OPEN);
            local.putExtra(BroadcastAction.EXTRA_ID, lockId);
            local.putExtra(BroadcastAction.EXTRA_ID_NUMBER, lockNumber);
            local.putExtra(BroadcastAction.EXTRA_MAC, masterInfo[0]);
            local.putExtra(BroadcastAction.EXTRA_MASTER, true);
            local.putExtra(BroadcastAction.EXTRA_RESULT, false);
            local.putExtra(BroadcastAction.EXTRA_MSG, "锁正在进行开锁操作");
            local.putExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, isNearUnlock);
            mLocalBroadcastManager.sendBroadcast(local);

            Log.e(TAG, "锁 " + lockId + "正在进行开锁操作");
        }
    }

    /**
     * Close counterpart of handleBleActionOpenLock. Its entry has no isNearUnlock, and it passes
     * false as the last connect argument. A second request for a busy lockId is only logged here,
     * with no broadcast, unlike the open path.
     */
    private void handleBleActionCloseLock(int startId, @NonNull String lockId, @NonNull String lockNumber, boolean isWithNetwork,
                                          @NonNull String[] masterInfo, @Nullable String[] slaveInfo) {
        if (!sLockManager.containsKey(lockId)) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("startId", startId);
            map.put("method", "CLOSE");
            map.put("isWithNetwork", isWithNetwork);
            map.put("masterMac", masterInfo[0]);
            map.put("masterKey", masterInfo[1]);
            map.put("masterPwd", masterInfo[2]);
            if (slaveInfo != null) {
                map.put("slaveMac", slaveInfo[0]);
                map.put("slaveKey", slaveInfo[1]);
                map.put("slavePwd", slaveInfo[2]);
            }
            sLockManager.put(lockId, map);

            CommunicationService.connect(this, lockId, lockNumber, isWithNetwork, true, masterInfo[0], masterInfo[1], false);
        } else {
            Log.e(TAG, "锁 " + lockId + "正在进行关锁操作");
        }
    }
}
