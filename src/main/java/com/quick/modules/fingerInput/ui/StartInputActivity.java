/*
 * Enrolls a fingerprint on a room's door lock over Bluetooth for one staff member, with the room,
 * staff id and staff name supplied as routing extras. initView pauses the near-unlock service,
 * starts the finger animation and, when the room has a lock device number, connects through
 * CommunicationService. A local broadcast receiver then drives the rest: it asks the lock to add a
 * fingerprint once a token with a version arrives, and it calls fingerSuccess or fingerBlueError
 * on the outcome. Both outcomes disconnect, stop the animation and show the button row, whose
 * buttons retry, leave, or call showCallDialog, while isInputIng blocks the back key during a run.
 */
package com.quick.modules.fingerInput.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.quick.AppManager;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.common.router.RouterManager;
import com.quick.common.service.CommunicationService;
import com.quick.common.service.NearUnlockService;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.modules.fingerInput.iview.StartInputIview;
import com.quick.modules.fingerInput.presenter.StartInputPresenter;
import com.quick.util.NearUnlockUtil;
import com.quick.util.PreferencesUtil;
import com.quick.util.Utils;
import com.quick.util.lock.BroadcastAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = RouterManager.Path.PATH_START_INPUT)
public class StartInputActivity extends BaseActivity implements StartInputIview {


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_titile)
    TextView tv_titile;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_tips1)
    TextView tvTips1;
    @BindView(R.id.btn_first)
    Button btnFirst;
    @BindView(R.id.btn_other)
    Button btnOther;
    @BindView(R.id.btn_finish)
    TextView btnFinish;
    @BindView(R.id.ll_button)
    View ll_button;
    @BindView(R.id.iv_finger)
    ImageView ivFinger;

    private StartInputPresenter presenter;
    /**
     * Injected by the ARouter syringe from the "room" extra and may be null; initView and
     * disConnect check for null, but the receiver and the click handlers assume the room and its
     * lock device are present.
     */
    @Autowired
    RoomInfoEntity.DataBean room;
    @Autowired
    String staffName;
    /**
     * Staff id from the "id" extra, stored as finger_staff_id and passed to addFingerprint; it
     * stays 0 when the extra is missing.
     */
    @Autowired
    int id;
    /**
     * Chooses what btnFirst does: it finishes after a success and calls showCallDialog after a
     * failure.
     */
    private boolean inputSuccess = false;
    /**
     * Toggle for startTextChange; true means the next timer tick shows the place-finger prompt.
     */
    boolean isSelectText = true;
    /**
     * True from the start of a connection until a success or error result; while it is set, the
     * close icon is hidden and back presses are swallowed.
     */
    private boolean isInputIng=false;
    /**
     * Set by startGif once Glide delivers a GIF, so that stopAnim can stop it.
     */
    GifDrawable gifDrawable;
    /**
     * Subscription of the prompt-switching interval; it is disposed before a restart, in stopAnim
     * and in onDestroy.
     */
    Disposable timerDisposable;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_finger_start_input;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        presenter = new StartInputPresenter(this);
        if (room != null && !TextUtils.isEmpty(room.getName())) {
            tvRoomName.setVisibility(View.VISIBLE);
            tvRoomName.setText(room.getName());
        }

        //暂停进出门(管理蓝牙模块)
        NearUnlockService.stopService();
        startAnim();

        // Enrollment only starts when the room has a lock device with a number; otherwise the
        // animation runs with no connection and no progress indicator.
        if (room != null &&
                room.getLock_device() != null &&
                !TextUtils.isEmpty(room.getLock_device().getNumber())) {
            // Records which room and staff this enrollment is for before connecting.
            PreferencesUtil.putInt(this, "finger_room_id", room.getId());
            PreferencesUtil.putInt(this, "finger_staff_id", id);
            showProgress();
            ivClose.setVisibility(View.INVISIBLE);
            isInputIng=true;
            // The fourth argument is true only for lock type 0, and the Bluetooth main MAC selects
            // the lock.
            CommunicationService.connect(this,
                    String.valueOf(room.getId()),
                    room.getLock_device().getNumber(),
                    room.getLock_device().getLock_type() == 0 ? true : false,
                    true, room.getLock_device().getBle_main_mac(), null, false);
        }

        initReceiver();
    }

    /**
     * Registers on LocalBroadcastManager, so only broadcasts sent inside the app through it reach
     * mBroadcastReceiver; the receiver is unregistered in onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.BLE_TIMEOUT);
        filter.addAction(BroadcastAction.BLE_CONNECTING);
        filter.addAction(BroadcastAction.BLE_UUID_FOUND);
        filter.addAction(BroadcastAction.BLE_DISCONNECTED);
        filter.addAction(BroadcastAction.COMMUNICATION_TOKEN);
        filter.addAction(BroadcastAction.COMMUNICATION_ADD_FINGERPRINT);
        filter.addAction(BroadcastAction.BLE_DATA_ERROR);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mBroadcastReceiver, filter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops every broadcast while AppManager reports another activity as current, so
            // results are handled only while this screen is on top.
            if (!(AppManager.getAppManager().currentActivity() instanceof StartInputActivity)) {
                return;
            }
            final String action = intent.getAction();
            // Timeout, UUID-found, disconnect and token events flagged with EXTRA_NEAR_UNLOCK are
            // skipped, while data errors and add-fingerprint results are handled whatever the
            // flag.
            if (BroadcastAction.BLE_TIMEOUT.equals(action) &&
                    !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_TIMEOUT: " + BroadcastAction.getBleTimeout(intent));
                hideProgress();
                fingerBlueError("连接超时");
            } else if (BroadcastAction.BLE_UUID_FOUND.equals(action) &&
                    !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_UUID_FOUND: " + BroadcastAction.getBleUuidFound(intent));
            } else if (BroadcastAction.BLE_DISCONNECTED.equals(action) &&
                    !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_DISCONNECTED: " + BroadcastAction.getBleDisconnected(intent));
                hideProgress();
                fingerBlueError("蓝牙已经断开");
            } else if (BroadcastAction.BLE_DATA_ERROR.equals(action)) {
                Log.d("TEST", "BLE_DATA_ERROR: " + BroadcastAction.getBleDataError(intent));
                hideProgress();
                fingerBlueError("蓝牙指令解析失败，请检查网络");
            } else if (BroadcastAction.COMMUNICATION_TOKEN.equals(action) &&
                    !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Map map = BroadcastAction.getCommunicationToken(intent);
                Log.d("TEST", "COMMUNICATION_TOKEN: " + map);
                // A token map with a non-null version means the session is ready, so the lock is
                // told to add a fingerprint for staff id; a map without a version fails, and a
                // null map is ignored.
                if (map != null) {
                    if (map.get("version") != null) {
                        //准备录入指纹信息
                        hideProgress();
                        CommunicationService.addFingerprint(StartInputActivity.this,
                                room.getLock_device().getBle_main_mac(), id);
                    } else {
                        hideProgress();
                        fingerBlueError("没有获取到设备版本号");
                    }
                }
            } else if (BroadcastAction.COMMUNICATION_ADD_FINGERPRINT.equals(action)) {
                Map map = BroadcastAction.getCommunicationAddFingerprint(intent);
                Log.d("TEST2", "COMMUNICATION_ADD_FINGERPRINT: " + map);
                if (map != null) {
                    // The what field picks the step: 0 reports entering enrollment mode and 2
                    // reports the final result, while other values are ignored. The what, state
                    // and fingerId values are unboxed from Integer.
                    switch ((int) map.get("what")) {
                        case 0:
                            Log.e("START", "onReceive: " + (int) map.get("state"));
                            hideProgress();
                            // States 0 and 1 (mode entered, already in mode) leave the screen
                            // waiting for the finger; state 2 (storage full) and any other value
                            // end through fingerBlueError.
                            switch ((int) map.get("state")) {
                                case 0:
                                    showToast("开始录入指纹");
                                    Log.e("START", "蓝牙进入录入指纹模式成功");
                                    break;
                                case 1:
                                    showToast("蓝牙已在录入指纹模式");
                                    break;
                                case 2:
                                    showToast("蓝牙指纹已存满");
                                    fingerBlueError("设备指纹空间不够\n请删除不需要的指纹");
                                    break;
                                default:
                                    showToast("蓝牙进入录入指纹模式失败");
                                    fingerBlueError("蓝牙进入录入指纹模式失败");
                                    break;
                            }
                            break;
                        case 2:
                            hideProgress();
                            // State 0 is success and carries the fingerId; any other state is a
                            // failure.
                            if ((int) map.get("state") == 0) {
                                fingerSuccess((int) map.get("fingerId"));
                            } else {
                                fingerBlueError("指纹录入系统失败！");
                            }
                            break;
                    }
                }
            } else if (BroadcastAction.BLE_CONNECTING.equals(action)) {
                Log.d("TEST", "BLE_CONNECTING: 蓝牙已连接/正在连接");
                // A connecting status triggers another connect call with the same arguments 500 ms
                // later, posted to the main looper on which LocalBroadcastManager delivers.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommunicationService.connect(StartInputActivity.this,
                                String.valueOf(room.getId()),
                                room.getLock_device().getNumber(),
                                room.getLock_device().getLock_type() == 0 ? true : false,
                                true, room.getLock_device().getBle_main_mac(), null, false);
                    }
                }, 500);
            }
        }
    };

    /**
     * Switches the screen to the failure state. It labels the buttons for retry, contact support
     * and finish, and clears inputSuccess so btnFirst opens the call dialog. It also re-enables
     * close and back, then disconnects and stops the animation.
     */
    public void fingerBlueError(String msg) {
        tv_titile.setText("录入指纹失败");
        tvTips.setText(msg);
        tvTips1.setText("");
        btnOther.setText("重新录入");
        btnFirst.setText("联系客服");
        btnFinish.setText("结束录入");
        inputSuccess = false;
        isInputIng=false;
        ivClose.setVisibility(View.VISIBLE);
        disConnect();
        stopAnim();
    }

    /**
     * Success counterpart of fingerBlueError: it shows the staff name and room and sets
     * inputSuccess so that btnFirst finishes. It then disconnects and stops the animation the same
     * way; fingerPrintID is only logged.
     */
    public void fingerSuccess(int fingerPrintID) {
        inputSuccess = true;
        Log.e("END", "蓝牙指纹录入成功");
        Log.e("END", "onReceive: fingerId:" + fingerPrintID);
        tv_titile.setText("录入指纹成功");
        tvTips.setText(staffName);
        tvTips1.setText("可以使用指纹解锁" + room.getName() + "了");
        btnOther.setText("继续录入该员工指纹");
        btnFirst.setText("继续录入其他员工指纹");
        btnFinish.setText("结束录入");
        isInputIng = false;
        ivClose.setVisibility(View.VISIBLE);
        disConnect();
        stopAnim();
    }

    @Override
    public void iSuccess() {

    }


    @Override
    public void roomInfo(RoomInfoEntity bean) {

    }

    /**
     * Retry, or continue with the same staff: reconnects to the room's lock, which restarts the
     * token and addFingerprint sequence in the receiver. Requires room and its lock device to be
     * non-null.
     */
    @OnClick(R.id.btn_other)
    public void other() {
        if (Utils.isFastClick()) {
            return;
        }
        showProgress();
        ivClose.setVisibility(View.INVISIBLE);
        isInputIng=true;
        CommunicationService.connect(StartInputActivity.this,
                String.valueOf(room.getId()),
                room.getLock_device().getNumber(),
                room.getLock_device().getLock_type() == 0 ? true : false,
                true, room.getLock_device().getBle_main_mac(), null, false);
        startAnim();
    }

    /**
     * After a success this button is labelled for other staff and just finishes; after a failure
     * it is labelled contact support and calls showCallDialog.
     */
    @OnClick(R.id.btn_first)
    public void btnFirst() {
        if (Utils.isFastClick()) {
            return;
        }
        if (inputSuccess) {
            finish();
        } else {
            showCallDialog();
        }
    }

    /**
     * Both close paths only finish; disconnecting, unregistering and restarting the near-unlock
     * service happen in onDestroy.
     */
    @OnClick(R.id.btn_finish)
    public void close() {
        finish();
    }

    @OnClick(R.id.iv_close)
    public void closeByX() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hides the button row and shows the animated finger with alternating prompts while enrollment
     * runs; stopAnim reverses each step.
     */
    private void startAnim() {
        ll_button.setVisibility(View.GONE);
        ivFinger.setVisibility(View.VISIBLE);
        startGif();
        startTextChange();
    }

    private void stopAnim() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        isSelectText = true;
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable = null;
        }
        ivFinger.setVisibility(View.GONE);
        ll_button.setVisibility(View.VISIBLE);
    }


    //切换文本
    private void startTextChange() {
        // Resets the title, which fingerBlueError and fingerSuccess overwrite.
        tv_titile.setText("录入指纹");
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        isSelectText = true;
        // The first tick comes after 100 ms and the rest every 3000 ms, all observed on the main
        // thread: at t=100 it shows place finger, at t=3100 remove finger, and at t=6100 place
        // finger again.
        timerDisposable = Observable.interval(100, 3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (isSelectText) {
                        tvTips.setText("放置手指");
                        tvTips1.setText("将手指放在门锁指纹识别器上");
                        isSelectText = false;
                    } else {
                        tvTips.setText("移开手指");
                        tvTips1.setText("将手指移开");
                        isSelectText = true;
                    }
                });

    }


    /**
     * Loads the finger GIF into ivFinger. The listener only captures the GifDrawable and sets its
     * loop count to 100, and it returns false so Glide still displays the result itself.
     */
    private void startGif() {
        Glide.with(this)
                .load(R.mipmap.anim_finger_v2)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof GifDrawable) {
                            gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(100);
                        }
                        return false;
                    }
                })
                .into(ivFinger);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restarts the near-unlock service paused in initView, unregisters the receiver, drops the
     * lock connection and stops the prompt timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NearUnlockUtil.startNearUnlockServiceWhenOpen(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        disConnect();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Null-guarded so it can run from onDestroy even when no room was passed.
     */
    private void disConnect() {
        if (room != null && room.getLock_device() != null) {
            CommunicationService.disconnect(getApplicationContext(), room.getLock_device().getBle_main_mac());
        }
    }

    /**
     * Back is consumed while isInputIng is set, so the user cannot leave mid-enrollment; the close
     * icon is hidden over the same span.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isInputIng){
               return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
