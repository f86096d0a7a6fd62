/*
 * Drives a test screen for a Bluetooth lock. Button handlers start lock, fingerprint and
 * connection commands through CommunicationService and OpenCloseLockService, and
 * mBroadcastReceiver turns the matching local broadcasts into log lines and toasts. The receiver
 * is registered in initView and removed in onDestroy, so those two must stay paired. Other buttons
 * open routed screens through ARouter, one of them for a result that onActivityResult reports. Two
 * more buttons show update dialogs that start an APK download through DownloadManager, keeping the
 * downloader in manager.
 */
package com.quick;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.azhon.appupdate.manager.DownloadManager;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.quick.base.activity.BaseActivity;
import com.quick.common.service.CommunicationService;
import com.quick.common.service.OpenCloseLockService;
import com.quick.model.local.TestObj;
import com.quick.model.local.TestParcelable;
import com.quick.model.local.TestSerializable;
import com.quick.util.MyAppUtil;
import com.quick.util.lock.BroadcastAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends BaseActivity {

    /**
     * Progress display that each update dialog resets to zero before it configures a new download.
     */
    private NumberProgressBar progressBar;

    /**
     * Request code passed with the stage route; onActivityResult reacts only to results that carry
     * this value.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Downloader from the most recent confirmed update dialog; it is reassigned on every confirm.
     */
    private DownloadManager manager;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        // Subscribes to the same ten actions that mBroadcastReceiver has branches for; an action
        // left out here would never reach onReceive, even though its branch exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.BLE_TIMEOUT);
        intentFilter.addAction(BroadcastAction.BLE_UUID_FOUND);
        intentFilter.addAction(BroadcastAction.BLE_DISCONNECTED);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_TOKEN);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_OPEN);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_CLOSE);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT);
        intentFilter.addAction(BroadcastAction.LOCK_OPEN);
        intentFilter.addAction(BroadcastAction.LOCK_CLOSE);
        // Local broadcasts stay inside this app's process; onDestroy undoes this registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Dispatches on the intent action, and each branch reads its payload through the matching
     * BroadcastAction getter. The first five actions are ignored when EXTRA_NEAR_UNLOCK is true:
     * the condition fails and no later branch tests the same action. The close, fingerprint and
     * lock actions are handled whatever that flag holds.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastAction.BLE_TIMEOUT.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_TIMEOUT: " + BroadcastAction.getBleTimeout(intent));
                Toast.makeText(TestActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
            } else if (BroadcastAction.BLE_UUID_FOUND.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_UUID_FOUND: " + BroadcastAction.getBleUuidFound(intent));
            } else if (BroadcastAction.BLE_DISCONNECTED.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_DISCONNECTED: " + BroadcastAction.getBleDisconnected(intent));
                Toast.makeText(TestActivity.this, "断开连接", Toast.LENGTH_SHORT).show();
            } else if (BroadcastAction.COMMUNICATION_TOKEN.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                // A null map shows no toast; otherwise a null version entry, which includes a
                // missing key, shows the failure text.
                Map<String, Object> result = BroadcastAction.getCommunicationToken(intent);
                Log.d("TEST", "COMMUNICATION_TOKEN: " + result);
                if (result != null) {
                    Toast.makeText(TestActivity.this, result.get("version") == null ? "获取Token失败" : "获取Token成功", Toast.LENGTH_SHORT).show();
                }
            } else if (BroadcastAction.COMMUNICATION_OPEN.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Map<String, Object> result = BroadcastAction.getCommunicationOpen(intent);
                Log.d("TEST", "COMMUNICATION_OPEN: " + result);
                if (result != null) {
                    // The success entry is cast and unboxed, so the map must hold a Boolean there;
                    // a missing entry would throw inside onReceive.
                    Toast.makeText(TestActivity.this, (boolean)result.get("success") ? "开锁成功" : "开锁失败", Toast.LENGTH_SHORT).show();
                }
            } else if (BroadcastAction.COMMUNICATION_CLOSE.equals(action)) {
                Map<String, Object> result = BroadcastAction.getCommunicationClose(intent);
                Log.d("TEST", "COMMUNICATION_CLOSE: " + result);
                if (result != null) {
                    Toast.makeText(TestActivity.this, (boolean)result.get("success") ? "关锁成功" : "关锁失败", Toast.LENGTH_SHORT).show();
                }
            } else if (BroadcastAction.COMMUNICATION_ADD_FINGERPRINT.equals(action)) {
                Map<String, Object> result = BroadcastAction.getCommunicationAddFingerprint(intent);
                Log.d("TEST3", "COMMUNICATION_ADD_FINGERPRINT: " + result);
                if (result != null) {
                    // The what entry selects the enrollment stage: 0 start, 1 progress, 2 end. Any
                    // other value shows no toast, and it must be an Integer for the cast to
                    // succeed.
                    switch ((int)result.get("what")) {
                        case 0:
                            Toast.makeText(TestActivity.this, "添加指纹开始", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(TestActivity.this, "添加指纹进度", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(TestActivity.this, "添加指纹结束", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else if (BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT.equals(action)) {
                Map<String, Object> result = BroadcastAction.getCommunicationDeleteFingerprint(intent);
                Log.d("TEST", "COMMUNICATION_DELETE_FINGERPRINT: " + result);
                if (result != null) {
                    // Same Boolean success rule as the open and close branches.
                    Toast.makeText(TestActivity.this, (boolean)result.get("success") ? "删除指纹成功" : "删除指纹失败", Toast.LENGTH_SHORT).show();
                }
            } else if (BroadcastAction.LOCK_OPEN.equals(action)) {
                // Lock state broadcasts are only logged, with no toast.
                Log.d("TEST", "LOCK_OPEN: " + BroadcastAction.getLockOpen(intent));
            } else if (BroadcastAction.LOCK_CLOSE.equals(action)) {
                Log.d("TEST", "LOCK_CLOSE: " + BroadcastAction.getLockClose(intent));
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, LocalBroadcastManager would keep the receiver after destruction, and
        // through it this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }


    private void test() {
        // Uses the same lock address and key string as open and close; the boolean arguments are
        // passed through as written.
        CommunicationService.connect(this, "123", "", true, true, "AA:BB:DD:61:12:88", "IFcvUjZLP0cwUEFYEWMtKw==", false);
    }


    @OnClick(R.id.bt_open)
    public void open() {
        // index holds the lock address followed by two further string values, in that order.
        // directions holds a second address and two null slots. close builds the identical pair.
        String[] index = new String[3];
        index[0] = "AA:BB:DD:61:12:88";
        index[1] = "IFcvUjZLP0cwUEFYEWMtKw==";
        index[2] = "MDAwMDAw";
        String[] directions = new String[3];
        directions[0] = "F9:C2:DD:7F:75:A7";
        directions[1] = null;
        directions[2] = null;
        // Unlike closeLock, openLock also takes an empty string argument and a trailing false
        // flag.
        OpenCloseLockService.openLock(this, "123", "", true, index, directions, false);
    }

    @OnClick(R.id.bt_close)
    public void close() {
        // Same arrays as open; only the service call differs.
        String[] index = new String[3];
        index[0] = "AA:BB:DD:61:12:88";
        index[1] = "IFcvUjZLP0cwUEFYEWMtKw==";
        index[2] = "MDAwMDAw";
        String[] directions = new String[3];
        directions[0] = "F9:C2:DD:7F:75:A7";
        directions[1] = null;
        directions[2] = null;
        OpenCloseLockService.closeLock(this, "123", true, index, directions);
    }

    @OnClick(R.id.bt_add)
    public void add() {
        // Targets the same fixed lock address, with 0 as the only numeric argument.
        CommunicationService.addFingerprint(this, "AA:BB:DD:61:12:88", 0);
    }

    @OnClick(R.id.bt_delete)
    public void delete() {
        // Passes two numeric arguments, 0 and 1, where add passes one.
        CommunicationService.deleteFingerprint(this, "AA:BB:DD:61:12:88", 0, 1);
    }

    @OnClick(R.id.bt_product)
    public void startProduct() {
        // Exercises each kind of ARouter extra: primitives and strings, a Serializable, a
        // Parcelable, and plain objects sent with withObject.
        TestSerializable ser = new TestSerializable("Titanic", 555);
        TestParcelable pac = new TestParcelable("jack", 666);
        TestObj obj = new TestObj("Rose", 777);

        // objList wraps the same TestObj that is also sent alone as obj, and map wraps objList
        // under testMap, so the target receives one object in three shapes.
        List<TestObj> objList = new ArrayList<>();
        objList.add(obj);

        Map<String, List<TestObj>> map = new HashMap<>();
        map.put("testMap", objList);

        ARouter.getInstance().build("/welcome/product")
                .withString("name", "老王")
                .withInt("age", 18)
                .withBoolean("boy", true)
                .withLong("high", 180)
                .withString("url", "https://a.b.c")
                .withSerializable("ser", ser)
                .withParcelable("pac", pac)
                .withObject("obj", obj)
                .withObject("objList", objList)
                .withObject("map", map)
                .navigation();
    }

    @OnClick(R.id.bt_stage)
    public void startStage() {
        // Starting for a result with REQUEST_CODE routes the answer back to onActivityResult.
        ARouter.getInstance().build("/welcome/stage").navigation(this, REQUEST_CODE);
    }

    @OnClick(R.id.bt_version_update)
    public void onVersionUpdate() {
        // Opens the dismissible update dialog.
        String versionName = "";
        String content = "";
        String appurl = "";
        startUpdate(versionName, content, appurl);
    }

    @OnClick(R.id.bt_version_force_update)
    public void onVersionForceUpdate() {
        // Opens the dialog that back press and outside touches cannot close.
        String appurl = "";
        String versionName = "";
        startUpdateForce(versionName, appurl);
    }

    /**
     * Chooses a dialog by comparing the installed version code with the latest and lowest accepted
     * codes. Example: with versionCode 7 and versionCodeLowest 6, current 5 forces the update,
     * current 6 offers it, and current 7 shows nothing.
     */
    private void versionCheck(int versionCode, int versionCodeLowest) {

        int currentCode = MyAppUtil.getVersionCode(this);
        String versionName = "";
        String appurl = "";
        String content = "";
        if (currentCode < versionCode) {

            // This is reached only when current is below versionCode. So with versionCode 7 and
            // versionCodeLowest 9, current 8 never forces, because the outer check fails first.
            if (currentCode < versionCodeLowest) {
                startUpdateForce(versionName, appurl);
            } else {
                startUpdate(versionName, content, appurl);
            }
        }
    }


    /**
     * Dismissible dialog with a fixed feature list; only the positive button starts a download.
     */
    private void startUpdate(String versionName, String content, final String appurl) {

        new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage("1.支持断点下载\n2.支持Android N\n" +
                        "3.支持Android O\n" +
                        "4.支持自定义下载过程\n" +
                        "5.支持 设备>=Android M 动态权限的申请")
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets any earlier downloader and the progress display. An exception
                        // here is printed and swallowed so that the new download below is still
                        // configured.
                        try {
                            DownloadManager.getInstance().release();
                            progressBar.setProgress(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // getInstance with this activity as the context supplies the downloader
                        // that manager keeps for this run.
                        manager = DownloadManager.getInstance(TestActivity.this);
                        manager.setApkName("appupdate.apk")
                                .setApkUrl("https://raw.githubusercontent.com/azhon/AppUpdate/master/apk/appupdate.apk")
                                .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .download();
                    }
                })
                .create().show();

    }

    /**
     * Starts the same download as startUpdate, but setCancelable(false) leaves the upgrade button
     * as the only way to close the dialog.
     */
    private void startUpdateForce(String versionName, final String appurl) {

        new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage("您的版本过低，需要安装最新版本")
                .setCancelable(false)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            DownloadManager.getInstance().release();
                            progressBar.setProgress(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        manager = DownloadManager.getInstance(TestActivity.this);
                        manager.setApkName("appupdate.apk")
                                .setApkUrl("https://raw.githubusercontent.com/azhon/AppUpdate/master/apk/appupdate.apk")
                                .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .download();
                    }
                })
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: if the stage screen finishes with RESULT_OK, which is -1, the toast reads
        // result-1.
        if (requestCode == REQUEST_CODE) {
            showToast("result" + String.valueOf(resultCode));
        }
    }
}
