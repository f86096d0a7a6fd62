/*
 * Runs a started Android service that keeps polling and, when the nearby-unlock switch is on,
 * scans for Bluetooth locks and opens the first known room whose lock comes close. A 200 ms RxJava
 * poll loads the auth token, room groups and staff info from storage and calls executeNearUnlock,
 * which starts a BLE scan with a 10 second timeout. onScanned matches a strong signal's address
 * against every room's main and deputy MAC and hands the match to OpenCloseLockService.openLock.
 * The local LOCK_OPEN receiver ends the cycle, vibrating on success. The static flags
 * sShouldStopService and sNearUnlockWorking coordinate the poll, scan, timeout and receiver.
 */
package com.quick.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quick.MyApplication;
import com.quick.common.constant.Constant;
import com.quick.model.api_service_bean.ApprovalEntity;
import com.quick.model.api_service_bean.AuthToken;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.util.DateUtil;
import com.quick.util.StringUtil;
import com.quick.util.ble.BleScan;
import com.quick.util.ble.BleScanCallback;
import com.quick.util.ble.BleUtil;
import com.quick.util.lock.BroadcastAction;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 靠一靠开锁Service
 * 定时扫描附近的蓝牙锁，匹配到房间后开锁
 */
public class NearUnlockService extends Service implements BleScanCallback {

    private static final String TAG = "NearUnlockService";

    /**
     * Once true, onStart starts nothing, takeWhile ends the running poll and onScanned tears the
     * scan down; nothing in this class sets it back to false.
     */
    public static boolean sShouldStopService;
    public static Disposable sDisposable;

    /**
     * True from scan start until the timeout, the lock result broadcast, a stop or destroy; poll
     * ticks are skipped while it is set, so scans never overlap.
     */
    private static boolean sNearUnlockWorking;

    /**
     * Bound to the main looper; it only schedules and cancels the stopMatch timeout.
     */
    private Handler handler;
    /**
     * Room matched in the current scan; executeNearUnlock resets it, and the receiver compares its
     * id with the lock result.
     */
    private GroupEntity.Room roomBean;

    /**
     * Both are reloaded on each poll tick that may start a scan; onScanned reads groupEntity for
     * the MAC lookup.
     */
    private AuthToken authToken;
    private GroupEntity groupEntity;

    //控制震动器
    private Vibrator vb;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(getMainLooper());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.LOCK_OPEN);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        if (!sShouldStopService) {
            // The 200 ms poll runs on RxJava's computation scheduler. takeWhile ends it once
            // stopService has set the static flag, even if dispose is never reached. A poll
            // from an earlier start is ended first, so one poll runs.
            if (sDisposable != null) {
                sDisposable.dispose();
            }
            sDisposable = Observable
                    .interval(200, TimeUnit.MILLISECONDS)
                    .takeWhile(aLong -> !sShouldStopService)
                    .subscribe(aLong -> {
                        // Storage is read only when no scan is running and
                        // BleUtil.meetBleCondition passes, so the values stay fixed for the whole
                        // scan.
                        if (!sNearUnlockWorking && BleUtil.meetBleCondition(this)) {
                            authToken = MyApplication.getApplication().getDbStorage().getAuthStorage().getAuth().orElse(null);
                            groupEntity = MyApplication.getApplication().getDbStorage().getRoomStorage().getRoomList().orElse(null);
                            StaffInfoEntity infoEntity = MyApplication.getApplication().getDbStorage().getUserInfoStorage().getInfo().orElse(null);
                            // A scan starts only if the user's nearby switch equals
                            // Constant.NEARBY_SWITCH_ON and both the token and the room list
                            // exist.
                            if (infoEntity != null && TextUtils.equals(infoEntity.getData().getNearby_switch(), Constant.NEARBY_SWITCH_ON) && authToken != null && groupEntity != null) {
                                executeNearUnlock();
                            }
                        }

                    });
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which resumes polling.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        // Cancelling the pending timeout keeps stopMatch from running against a destroyed service.
        handler.removeCallbacks(stopMatch);
        stopService();
        BleScan.getBleScanner().unregisterBleScanCallback();
        BleScan.getBleScanner().stopScan(this);
        sNearUnlockWorking = false;
    }

    /**
     * Static so other code can end the poll without an instance; the flag also stops a tick
     * already queued before the dispose.
     */
    public static void stopService() {
        sShouldStopService = true;
        if (sDisposable != null) {
            sDisposable.dispose();
        }
    }

    @Override
    public void onScanned(String deviceName, String address, int rssi) {
        if (sShouldStopService) {
            BleScan.getBleScanner().unregisterBleScanCallback();
            BleScan.getBleScanner().stopScan(this);
            handler.removeCallbacks(stopMatch);
            sNearUnlockWorking = false;
            return;
        }
        // Every scanned device is logged, including ones too weak to match.
        System.out.println("扫描: " + deviceName + "(" + address + ") " + rssi);
        //1.获取锁MAC值
        //2.根据MAC值，遍历所有的蓝牙锁
        //3.找到了就开门
        if (rssi > -60 && rssi < 0) {
            // Only signals strictly between -60 and 0 dBm count: -55 passes, while -60 and 0 are
            // rejected.
            if(groupEntity !=null&&groupEntity.getData()!=null){
                List<GroupEntity.DataBean> list = groupEntity.getData();

                if(list!=null){
                    //1.获取分组数据
                    //2.遍历
                    for (GroupEntity.DataBean model : list) {
                        //3.拿到房间列表
                        List<GroupEntity.Room> tempRoomList = model.getRooms();
                        //4.遍历房间列表
                        for (GroupEntity.Room mRoom : tempRoomList) {
                            String mainMac = mRoom.getLock_device().getBle_main_mac();
                            String deputyMac = mRoom.getLock_device().getBle_deputy_mac();
                            // equalsIgnoreCase makes letter case in stored MACs irrelevant; a null
                            // stored MAC simply fails to match.
                            if(address.equalsIgnoreCase(mainMac) || address.equalsIgnoreCase(deputyMac)) {
                                    roomBean = mRoom;
                                    break;
                                }
                            }

                        // Both loops stop at the first hit, so when two rooms share a MAC the
                        // earlier group and room win.
                        if(roomBean!=null)
                            break;
                    }
                }
            }
        }
        //扫描到了
        if(roomBean!=null) {
        // After a match the scan and timeout stop, but sNearUnlockWorking stays true, so the poll
        // starts no new scan until the receiver sees this lock's result.
        System.out.println("靠一靠开锁（停止扫描） 已匹配");
        BleScan.getBleScanner().unregisterBleScanCallback();
        BleScan.getBleScanner().stopScan(this);
        handler.removeCallbacks(stopMatch);
        MyApplication.getApplication().clearOpenLockTime();
        // The open-lock timing record is cleared and stamped with the current time before opening.
        MyApplication.getApplication().getOpenLockTime().setClick_unlock_at(System.currentTimeMillis());
        String mainMac = roomBean.getLock_device().getBle_main_mac();
        String mainPwd = null;
        try {
            // The stored password goes through StringUtil.fromHexString to bytes, then Base64
            // without line breaks; if that throws, the bytes of "000000" are encoded instead.
            mainPwd = Base64.encodeToString(StringUtil.fromHexString(roomBean.getLock_device().getBle_main_pwd()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            mainPwd = Base64.encodeToString("000000".getBytes(), Base64.NO_WRAP);
        }
        String deputyMac = roomBean.getLock_device().getBle_deputy_mac();
        String deputyPwd = null;
        // The deputy password is built only when a deputy MAC exists; otherwise the deputy array
        // passed below is null.
        if(deputyMac !=null) {
            try {
                deputyPwd = Base64.encodeToString(StringUtil.fromHexString(roomBean.getLock_device().getBle_deputy_pwd()), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                deputyPwd = Base64.encodeToString("000000".getBytes(), Base64.NO_WRAP);
            }
        }

        OpenCloseLockService.openLock(
                this,
                String.valueOf(roomBean.getId()),
                roomBean.getLock_device().getNumber(),
                roomBean.getLock_device().getLock_type()==0,
                new String[]{mainMac, null, mainPwd},
                deputyMac ==null? null: new String[] {deputyMac, null, deputyPwd},
                true
        );
            }
    }

    /**
     * Runs 10 s after a scan starts if no match has cancelled it; clearing the flag lets the next
     * poll tick, within about 200 ms, start a fresh scan, so scanning repeats in 10 s rounds.
     */
    private Runnable stopMatch = () -> {
        System.out.println("靠一靠开锁（停止扫描） 超时");
        BleScan.getBleScanner().unregisterBleScanCallback();
        BleScan.getBleScanner().stopScan(this);
        sNearUnlockWorking = false;
    };

    private void executeNearUnlock() {
        // Set before the scan starts, so the next poll tick, 200 ms later on another thread,
        // already skips.
        sNearUnlockWorking = true;
        //清除上次匹配到的房间
        roomBean = null;
        System.out.println("靠一靠开锁（开始扫描）");
        BleScan.getBleScanner().registerBleScanCallback(this);
        BleScan.getBleScanner().startScan(this, 0);
        //  10秒超时
        handler.postDelayed(stopMatch, 10000);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastAction.LOCK_OPEN.equals(intent.getAction())) {
                // Only results flagged as near-unlock are considered; other LOCK_OPEN broadcasts
                // leave the scan cycle alone.
                boolean isSentByNearOpen = intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false);
                if (isSentByNearOpen) {
                    Map<String, Object> map = BroadcastAction.getLockOpen(intent);
                    if (map != null) {
                        //  检查靠一靠正在进行及房间是否匹配
                        if (roomBean != null && sNearUnlockWorking) {
                            // The id is compared as the same String.valueOf(roomBean.getId()) that
                            // was passed to openLock.
                            if (map.get("lockId").equals(String.valueOf(roomBean.getId()))) {
                                System.out.println("开锁" + (((boolean) map.get("success")) ? "成功" : "失败"));
                                if (((boolean) map.get("success"))) {
                                    //开门成功震动1秒
                                    //控制震动
                                    if (vb == null) {
                                        vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    }
                                    // getSystemService can return null, and hasVibrator excludes
                                    // devices without a motor.
                                    if (vb != null && vb.hasVibrator()) {
                                        vb.vibrate(1000);
                                    }
                                }
                                // Cleared on failure as well as success, so a failed open is
                                // retried by the next poll tick.
                                sNearUnlockWorking = false;
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * Returns true when the device time falls on a day inside an approval's date range and also
     * inside its daily hour-minute window.
     */
    private boolean checkDate(List<ApprovalEntity.DataBean> listBean){
        Calendar calendar = Calendar.getInstance();
        //当前手机设备时间
        calendar.setTime(new Date());
        // The current fields are kept before the loop because calendar is overwritten below; each
        // iteration rebuilds it from these values.
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi= calendar.get(Calendar.MINUTE);
        Log.d(TAG,"当前时间"+ DateUtil.formatDate(calendar.getTime(),"yyyy年MM月dd日 HH:mm"));

        for (ApprovalEntity.DataBean bean : listBean){
            //审批开始时间戳-------转毫秒数
            Calendar calendarApprovalStart = Calendar.getInstance();
            calendarApprovalStart.setTime(new Date(bean.getStart_time()));
            int yS = calendarApprovalStart.get(Calendar.YEAR);
            int mS = calendarApprovalStart.get(Calendar.MONTH);
            int dS = calendarApprovalStart.get(Calendar.DAY_OF_MONTH);
            int hS = calendarApprovalStart.get(Calendar.HOUR_OF_DAY);
            int miS= calendarApprovalStart.get(Calendar.MINUTE);
            Log.d(TAG,"起始时间"+ DateUtil.formatDate(calendarApprovalStart.getTime(),"yyyy年MM月dd日 HH:mm"));

            //审批结束时间戳-------转毫秒数
            Calendar calendarApprovalEnd = Calendar.getInstance();
            calendarApprovalEnd.setTime(new Date(bean.getEnd_time()));
            int yE = calendarApprovalEnd.get(Calendar.YEAR);
            int mE = calendarApprovalEnd.get(Calendar.MONTH);
            int dE = calendarApprovalEnd.get(Calendar.DAY_OF_MONTH);
            int hE = calendarApprovalEnd.get(Calendar.HOUR_OF_DAY);
            int miE= calendarApprovalEnd.get(Calendar.MINUTE);
            Log.d(TAG,"结束时间"+ DateUtil.formatDate(calendarApprovalEnd.getTime(),"yyyy年MM月dd日 HH:mm"));

            //抹去时分
            calendar.set(y, m, d, 0, 0);
            // Each calendar is cut to midnight of its own date, so only the day is compared first.
            calendarApprovalStart.set(yS, mS, dS, 0, 0);
            calendarApprovalEnd.set(yE, mE, dE, 0, 0);
            //判断当前手机设备时间(日期)在审批生效(日期)中
            if(calendar.getTimeInMillis() >= calendarApprovalStart.getTimeInMillis()
                    && calendar.getTimeInMillis() <= calendarApprovalEnd.getTimeInMillis()){
                //设置同一个日期
                calendar.set(2000,1,1,h,mi);
                // Hours and minutes are moved onto one fixed day (Calendar months are zero-based,
                // so month 1 is February). Example: approval from day 1 08:00 to day 3 18:00; at
                // day 2 09:30 both checks pass, at day 2 19:00 the date passes but 19:00 is after
                // 18:00.
                calendarApprovalStart.set(2000,1,1,hS,miS);
                calendarApprovalEnd.set(2000,1,1,hE,miE);
                //判断当前手机设备时间(小时、分钟)在审批开锁操作时间期内
                if(calendar.getTimeInMillis() >= calendarApprovalStart.getTimeInMillis()
                        && calendar.getTimeInMillis() <= calendarApprovalEnd.getTimeInMillis()){
                    // The first approval that fits ends the search.
                    return true;
                }
            }
        }
        // Reached when no approval fits, including an empty list.
        return false;
    }
}
