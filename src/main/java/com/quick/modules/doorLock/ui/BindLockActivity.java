/*
 * Screen that binds a door lock to a place by creating a room on the server and then setting the
 * lock up over Bluetooth. initView shows the place name and, if a lock number was passed in,
 * checks it through the presenter; lockLegal then either fills the lock number or shows a dialog.
 * The user edits the room name and lock number in EditLockInfoDialog, and addLock sends both to
 * presenter.addRoom. addSuccess stores the new room and starts a connection through
 * CommunicationService. The local broadcast receiver then tracks the link: a token with a version
 * leads to setLockModel, and the model result either opens the room screen or rolls the room back;
 * a timeout or a dropped link also rolls it back. The near-unlock service is stopped while this
 * screen is open and handed back to NearUnlockUtil in onDestroy.
 */
package com.quick.modules.doorLock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.quick.AppManager;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.dialog.ConfirmDialog;
import com.quick.common.dialog.EditLockInfoDialog;
import com.quick.common.router.RouterManager;
import com.quick.common.service.CommunicationService;
import com.quick.common.service.NearUnlockService;
import com.quick.model.api_service_bean.DoorEntity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.LockDeviceEntity;
import com.quick.modules.doorLock.iview.OperateDoorIview;
import com.quick.modules.doorLock.presenter.OperateDoorPresenter;
import com.quick.util.NearUnlockUtil;
import com.quick.util.Utils;
import com.quick.util.lock.BroadcastAction;

import java.util.HashMap;
import java.util.Map;

@Route(path = RouterManager.Path.PATH_BIND_LOCK)
public class BindLockActivity extends BaseNavigationBarActivity implements OperateDoorIview {
    //门店名称
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    //锁号
    @BindView(R.id.tv_id)
    TextView tvId;
    //房间号名称
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    //公用开关
    @BindView(R.id.switchBtn)
    SwitchView switchBtn;
    //添加锁
    @BindView(R.id.btn_add_lock)
    Button btnAddLock;
    OperateDoorPresenter presenter;
    /**
     * Set only by addSuccess, from the first room in the server reply, and null until then. The
     * receiver, showErrorMsg and disConnect all read it to get the room id and the lock's
     * Bluetooth MAC.
     */
    private GroupEntity.Room room;

    /**
     * lockId, name and placeId are filled from the Intent extras with the same keys. name is the
     * place name: it is shown in tvStoreName and passed on as "placeName" when binding succeeds.
     */
    @Autowired
    String lockId;
    @Autowired
    String name;
    @Autowired
    int placeId;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_bind_lock;
    }

    /**
     * Opens the edit dialog in mode 2, prefilled with the current lock number. The dialog's
     * callback writes the result into tvId, and the text-change subscription then re-runs
     * btnEnable. Utils.isFastClick drops repeated taps.
     */
    @OnClick(R.id.tv_id)
    public void updateLockId() {
        if (Utils.isFastClick()) return;
        EditLockInfoDialog editLockInfoDialog = EditLockInfoDialog.newInstance(2, tvId.getText().toString(), true, null);
        editLockInfoDialog.setCallBack(callBack);
        editLockInfoDialog.show(getSupportFragmentManager(), "setId");
    }

    /**
     * Same as updateLockId but in mode 1, for the room name. The callback writes the result into
     * tvRoomName.
     */
    @OnClick(R.id.tv_room_name)
    public void setName() {
        if (Utils.isFastClick()) return;
        EditLockInfoDialog editLockInfoDialog = EditLockInfoDialog.newInstance(1, tvRoomName.getText().toString(), true, null);
        editLockInfoDialog.setCallBack(callBack);
        editLockInfoDialog.show(getSupportFragmentManager(), "setName");
    }

    @Override
    protected int getTitleResId() {
        return R.string.bind_lock;
    }

    /**
     * The switch starts off, so common_use is false unless the user turns it on. The receiver is
     * registered here, before addLock can start any connection, so no Bluetooth event is missed.
     */
    @Override
    protected void initView() {
        tvStoreName.setText(name);
        switchBtn.toggleSwitch(false);
        presenter = new OperateDoorPresenter(this);
        //"-1" 表示没有预先传入锁号
        if (!lockId.equals("-1"))
            presenter.checkLockId(true, lockId);
        compositeDisposable.add(
                RxTextView.textChanges(tvRoomName).subscribe(charSequence -> btnEnable()));
        compositeDisposable.add(
                RxTextView.textChanges(tvId).subscribe(charSequence -> btnEnable()));
        initFilter();
        NearUnlockService.stopService();
    }

    /**
     * The add button is enabled only when both the room name and the lock number are non-empty.
     * For example, a room name "101" with an empty lock number leaves it disabled.
     * RxTextView.textChanges emits the current text when subscribed, so this also sets the
     * button's first state.
     */
    private void btnEnable() {
        if (TextUtils.isEmpty(tvRoomName.getText().toString()) || TextUtils.isEmpty(tvId.getText().toString()))
            btnAddLock.setEnabled(false);
        else
            btnAddLock.setEnabled(true);
    }

    /**
     * Does nothing when BluetoothIsEnable returns false. The request body uses the server keys
     * lock_no, name, place_id and common_use, taken from the two text views, the injected placeId
     * and the switch. The reply comes back through addSuccess or bindFail.
     */
    @OnClick(R.id.btn_add_lock)
    public void addLock() {
        if (Utils.isFastClick()) return;
        if (!BluetoothIsEnable()) return;
        Map<String, Object> body = new HashMap<>();
        body.put("lock_no", tvId.getText().toString());
        body.put("name", tvRoomName.getText().toString());
        body.put("place_id", placeId);
        body.put("common_use", switchBtn.isOpened());
        presenter.addRoom(body);
    }


    @Override
    public void bindFail() {
        showToast("绑定房门失败");
    }

    /**
     * Only the first room in the reply is used. A null entity or empty data does nothing, and no
     * progress is shown. Otherwise it marks the lock number as being bound in the application and
     * connects using the room id, the lock number, whether lock_type is 0, and the main MAC. The
     * rest of the flow continues in mBroadcastReceiver.
     */
    @Override
    public void addSuccess(DoorEntity entity) {
        if (entity != null) {
            if (entity.getData() != null && entity.getData().size() > 0) {
                room = entity.getData().get(0);
                showProgress();
                myApplication.setBindLock(room.getLock_device().getNumber(), true);
                CommunicationService.connect(this, String.valueOf(room.getId()), room.getLock_device().getNumber(), room.getLock_device().getLock_type() == 0, true, room.getLock_device().getBle_main_mac(), null, false);
            }

        }
    }

    /**
     * Exactly one matching device is accepted. If that device is already bound, a dialog is shown
     * and tvId is left unchanged; otherwise its number fills tvId. Zero matches, or more than one,
     * show the lock-id error dialog. The empty callbacks mean both dialogs simply close.
     */
    @Override
    public void lockLegal(LockDeviceEntity body) {
        if (body.getData() != null && body.getData().size() == 1) {
            if (body.getData().get(0).isBind_status()) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(R.string.lock_id_bind, R.string.dialog_ok);
                confirmDialog.setOnCallBack(() -> {
                });
                confirmDialog.show(getSupportFragmentManager(), "okx");
            } else
                tvId.setText(body.getData().get(0).getNumber());
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(R.string.lock_id_error, R.string.dialog_ok);
            confirmDialog.setOnCallBack(() -> {
            });
            confirmDialog.show(getSupportFragmentManager(), "ok");
        }
    }

    @Override
    public void updateSuccess() {

    }

    /**
     * Codes 1 and 2 match the modes that setName and updateLockId open the dialog with. Any other
     * code is ignored.
     */
    private EditLockInfoDialog.OnCallBack callBack = (i, s) -> {
        if (i == 1)
            tvRoomName.setText(s);
        else if (i == 2)
            tvId.setText(s);
    };

    /**
     * Rolls back a failed setup. It shows the message, deletes the room that addRoom just created,
     * hides the progress shown in addSuccess, and drops the Bluetooth link. It reads room.getId(),
     * so it depends on addSuccess having run.
     */
    private void showErrorMsg(String msg) {
        showToast(msg);
        presenter.deleteRoom(room.getId());
        hideProgress();
        disConnect();
    }

    /**
     * Reacts only while this activity is the current one according to AppManager. The first four
     * actions are ignored when EXTRA_NEAR_UNLOCK is true, but COMMUNICATION_SET_MODEL is not
     * checked for that flag. The expected order of events is a token, then setLockModel, then the
     * set-model result.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppManager.getAppManager().currentActivity() instanceof BindLockActivity) {
                String action = intent.getAction();
                if (BroadcastAction.BLE_TIMEOUT.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                    Log.d("TEST", "BLE_TIMEOUT: " + BroadcastAction.getBleTimeout(intent));
                    showErrorMsg("连接超时");
                } else if (BroadcastAction.BLE_UUID_FOUND.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                    Log.d("TEST", "BLE_UUID_FOUND: " + BroadcastAction.getBleUuidFound(intent));
                } else if (BroadcastAction.BLE_DISCONNECTED.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                    Log.d("TEST", "BLE_DISCONNECTED: " + BroadcastAction.getBleDisconnected(intent));
                    showErrorMsg("蓝牙已经断开");
                } else if (BroadcastAction.COMMUNICATION_TOKEN.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                    Map communicationToken = BroadcastAction.getCommunicationToken(intent);
                    Log.d("TEST", "COMMUNICATION_TOKEN: " + communicationToken);
                    // A null token does nothing. A token that has a "version" entry moves on to
                    // setLockModel and returns. A token without one goes to the rollback in
                    // showErrorMsg.
                    if (communicationToken != null) {
                        if (communicationToken.get("version") != null) {
                            CommunicationService.setLockModel(BindLockActivity.this, room.getLock_device().getBle_main_mac());
                            return;
                        }
                        showErrorMsg("没有获取到设备版本号");
                    }
                } else if (BroadcastAction.COMMUNICATION_SET_MODEL.equals(action)) {
                    // Progress is hidden and the link is dropped in both cases. On success, the
                    // room and the place name are passed to the room-info screen and this screen
                    // finishes. On failure, the created room is deleted without any toast.
                    boolean result = intent.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false);
                    hideProgress();
                    disConnect();
                    if (result) {
                        showToast("绑定房门成功");
                        ARouter.getInstance().build(RouterManager.Path.PATH_ROOM_INFO)
                                .withSerializable("room", room)
                                .withString("placeName", name)
                                .navigation();
                        finish();
                    } else {
                        presenter.deleteRoom(room.getId());
                    }
                }
            }
        }
    };

    /**
     * Registers for five actions through LocalBroadcastManager, so only broadcasts sent inside the
     * app arrive. onDestroy unregisters the same receiver.
     */
    private void initFilter() {
        IntentFilter bleFilter = new IntentFilter();
        bleFilter.addAction(BroadcastAction.BLE_TIMEOUT);
        bleFilter.addAction(BroadcastAction.BLE_UUID_FOUND);
        bleFilter.addAction(BroadcastAction.BLE_DISCONNECTED);
        bleFilter.addAction(BroadcastAction.COMMUNICATION_TOKEN);
        bleFilter.addAction(BroadcastAction.COMMUNICATION_SET_MODEL);
        //注册动态广播接收者
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, bleFilter);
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
     * Restores near-unlock, unregisters the receiver and drops any link this screen opened.
     * disConnect only acts once a room exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NearUnlockUtil.startNearUnlockServiceWhenOpen(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        BindLockActivity.this.disConnect();
    }

    /**
     * Does nothing before addSuccess has set room, because there is no MAC to disconnect yet.
     */
    private void disConnect() {
        if (room != null)
            CommunicationService.disconnect(getApplicationContext(), room.getLock_device().getBle_main_mac());
    }
}
