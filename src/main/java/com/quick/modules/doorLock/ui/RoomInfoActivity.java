/*
 * Shows a room's door-lock details and runs Bluetooth lock operations from them: log sync,
 * firmware update, factory reset and room deletion. Click handlers set opType and ask
 * CommunicationService to connect to the lock. Results come back as local broadcasts to
 * mBroadcastReceiver. Once a COMMUNICATION_TOKEN broadcast carrying a "version" arrives, the
 * receiver starts the operation named by opType and then handles that operation's progress and
 * result broadcasts. RoomInfoPresenter supplies server data through the roomInfo callbacks, and
 * deleteSuccess and restoreSuccess continue or end the delete and reset flows. The isDelete,
 * opType and allowBack fields are shared across these paths, and allowBack blocks leaving the
 * screen during a reset.
 */
package com.quick.modules.doorLock.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.AppManager;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.dialog.CommonDialog;
import com.quick.common.dialog.EditLockInfoDialog;
import com.quick.common.router.RouterManager;
import com.quick.common.service.CommunicationService;
import com.quick.common.service.NearUnlockService;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.RoomBaseEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.modules.doorLock.iview.RoomInfoIview;
import com.quick.modules.doorLock.presenter.RoomInfoPresenter;
import com.quick.util.NearUnlockUtil;
import com.quick.util.Utils;
import com.quick.util.ble.BleUtil;
import com.quick.util.lock.BroadcastAction;

import java.util.Locale;
import java.util.Map;

/**
 * 房间信息
 */
@Route(path = RouterManager.Path.PATH_ROOM_INFO)
public class RoomInfoActivity extends BaseNavigationBarActivity implements RoomInfoIview {
    @BindView(R.id.tv_door_name)
    TextView tvDoorName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.switchBtn)
    SwitchView switchBtn;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_status)
    TextView tv_status;
    /**
     * Filled from the "room" Intent extra by RoomInfoActivity$$ARouter$$Autowired.inject. initData
     * and every connect call dereference it and its lock device, and roomInfo(RoomBaseEntity) can
     * replace it.
     */
    @Autowired
    GroupEntity.Room room;
    @Autowired
    String placeName;
    RoomInfoPresenter presenter;
    @BindView(R.id.v_firmware_tips)
    View vFirmwareTips;
    @BindView(R.id.rel_sync_log)
    RelativeLayout relSyncLog;
    @BindView(R.id.rel_update_firmware)
    RelativeLayout relUpdateFirmware;
    @BindView(R.id.tv_firmware_version)
    TextView tvFirmwareVersion;
    @BindView(R.id.rel_reset)
    RelativeLayout relReset;

    /**
     * True when the running reset is part of deleting the room. The token, restore and error paths
     * read it to decide whether to delete the room or only report.
     */
    private boolean isDelete = false;
    /**
     * Latest room detail from roomInfo(RoomInfoEntity, int), and null until the first such
     * callback. The firmware flow reads the offered version and download URL from it.
     */
    private RoomInfoEntity.DataBean opRoom;
    /**
     * While false, onBackClick and the back key are ignored. It is set false when a factory reset
     * starts. It is set true again by deleteSuccess, by restoreSuccess outside deletion, and by
     * showErrorMsg outside deletion.
     */
    private boolean allowBack = true;
    /**
     * Operation to start when the lock's COMMUNICATION_TOKEN broadcast arrives. Each connect path
     * sets it first, and it is never reset to none.
     */
    private Type opType = Type.none;

    /**
     * Values of opType; none makes the token handler do nothing.
     */
    private enum Type {
        none, syncLog, updateFirmware, resetFactory
    }

    /**
     * Codes passed to presenter.getRoomInfoById. roomInfo(RoomInfoEntity, int) switches on the
     * same values to choose the follow-up: nothing, fingerprint enrolment, or a firmware update
     * check.
     */
    private static final int ROOM_INFO_NONE = 0;
    private static final int ROOM_INFO_FINGER = 1;
    private static final int ROOM_INFO_FIRMWARE = 2;

    /**
     * The order matters here. The presenter must exist before the switch listener and the room
     * request use it, initData needs the injected room, and initFilter registers the receiver
     * before any click can open a connection.
     */
    @Override
    protected void initView() {
        presenter = new RoomInfoPresenter(this);
        switchBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                presenter.switchCommonUse(room.getId(), true);
                // The switch is set to the requested state right away, without waiting for any
                // presenter result.
                switchBtn.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                presenter.switchCommonUse(room.getId(), false);
                switchBtn.toggleSwitch(false);
            }
        });
        tvStoreName.setText(placeName);
        initData();
        initFilter();
        // 停止 NearUnlockService
        NearUnlockService.stopService();
        // Fetches fresh room detail with ROOM_INFO_NONE, so the reply only redraws the views
        // through updateData, including the firmware tip.
        presenter.getRoomInfoById(room.getId(), ROOM_INFO_NONE, false);

        // From Android 6.0, writing to external storage is a runtime permission. It is requested
        // here with request code 0 when not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    /**
     * Fills the views from room, whether injected or reloaded from the server. It leaves the
     * firmware tip alone; only updateData sets that.
     */
    private void initData() {
        tvDoorName.setText(room.getName());
        tvNumber.setText(room.getLock_device().getNumber());
        switchBtn.toggleSwitch(room.isCommon_use());
        tv_status.setText(room.isIs_active() ? "已启用" : "未启用");
        // The log sync and firmware update rows appear only for lock_type 1; any other type hides
        // both.
        relSyncLog.setVisibility(room.getLock_device().getLock_type() == 1 ? View.VISIBLE : View.GONE);
        relUpdateFirmware.setVisibility(room.getLock_device().getLock_type() == 1 ? View.VISIBLE : View.GONE);
        tvFirmwareVersion.setText(room.getLock_device().getMain_bluetooth_version());
    }

    /**
     * Does the same view filling as initData, but from opRoom, and also sets the firmware tip. It
     * does not touch tv_status, so the shown active status still comes from room or from the
     * lock-mode result.
     */
    private void updateData() {
        tvDoorName.setText(opRoom.getName());
        tvNumber.setText(opRoom.getLock_device().getNumber());
        switchBtn.toggleSwitch(opRoom.isCommon_use());
        relSyncLog.setVisibility(opRoom.getLock_device().getLock_type() == 1 ? View.VISIBLE : View.GONE);
        relUpdateFirmware.setVisibility(opRoom.getLock_device().getLock_type() == 1 ? View.VISIBLE : View.GONE);
        tvFirmwareVersion.setText(opRoom.getLock_device().getMain_bluetooth_version());
        // The tip shows when the server offers an update whose version string differs from the
        // installed one. For example, offered "1.3" against installed "1.2" gives VISIBLE, and a
        // null update gives GONE. The download URL is not checked here, unlike in roomInfo.
        boolean update = opRoom.getLock_device().getFirmware_update() != null && !opRoom.getLock_device().getFirmware_update().getVersion().equals(opRoom.getLock_device().getMain_bluetooth_version());
        vFirmwareTips.setVisibility(update ? View.VISIBLE : View.GONE);
    }

    /**
     * 电子锁使用模式设置
     **/
    @OnClick(R.id.rel_lock_mode)
    public void openSetting() {
        // A tap is dropped when Utils.isFastClick() returns true; every non-empty click handler
        // starts with this guard.
        if (Utils.isFastClick()) {
            return;
        }
        ARouter.getInstance().build(RouterManager.Path.PATH_OPEN_SETTING)
                .withInt("id", room.getId()).navigation();
    }

    // 电子锁指纹
    @OnClick(R.id.rel_finger_setting)
    public void fingerSetting() {
        if (Utils.isFastClick()) {
            return;
        }
        // Reloads room detail first, so the fingerprint screen opens from roomInfo under
        // ROOM_INFO_FINGER with fresh data.
        presenter.getRoomInfoById(room.getId(), ROOM_INFO_FINGER, false);
    }

    // 更新锁名
    @OnClick(R.id.rel_lock_name)
    public void updateName() {
        if (Utils.isFastClick()) {
            return;
        }
        EditLockInfoDialog dialog = EditLockInfoDialog.newInstance(1, null, false, room);
        // When the dialog calls back, the room is reloaded from the server by id.
        dialog.setCallBack(((view, data) -> presenter.refreshRoomInfo(room.getId())));
        dialog.show(getSupportFragmentManager(), "updateName");
    }

    /**
     * Bound to the number row but does nothing.
     */
    @OnClick(R.id.rel_update_number)
    public void updateNumber() {
    }

    // 门锁模式设置
    @OnClick(R.id.rel_lock_setting)
    public void lockModeSet() {
        if (Utils.isFastClick()) {
            return;
        }
        // Started with request code 1, which onActivityResult matches to update the active status
        // text.
        ARouter.getInstance().build(RouterManager.Path.PATH_LOCK_MODE)
                .withSerializable("room", room).navigation(this, 1);
    }

    // 电子锁日志同步
    @OnClick(R.id.rel_sync_log)
    public void syncLog() {
        if (Utils.isFastClick()) {
            return;
        }
        // When BluetoothIsEnable() is false, no progress is shown and opType is unchanged.
        // Otherwise the sync itself starts in the receiver once the token arrives.
        if (BluetoothIsEnable()) {
            showProgress();
            opType = Type.syncLog;
            // The fourth argument is true when lock_type is 0, and the lock is addressed by its
            // main BLE MAC. Every connect call in this class passes this same argument list.
            CommunicationService.connect(this, String.valueOf(room.getId()),
                    room.getLock_device().getNumber(),
                    room.getLock_device().getLock_type() == 0,
                    true,
                    room.getLock_device().getBle_main_mac(),
                    null,
                    false);
        }
    }

    // 电子锁固件更新
    @OnClick(R.id.rel_update_firmware)
    public void updateFirmware() {
        if (Utils.isFastClick()) {
            return;
        }
        presenter.getRoomInfoById(room.getId(), ROOM_INFO_FIRMWARE, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK updates the status. The "is_active" extra is read
        // with false as the default.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tv_status.setText(data.getBooleanExtra("is_active", false) ? "已启用" : "未启用");
        }
    }

    // 重置电子锁
    @OnClick(R.id.rel_reset)
    public void reset() {
        if (Utils.isFastClick()) {
            return;
        }
        // On confirm, checkBlueTooth(false) runs a plain factory reset that keeps the room.
        CommonDialog dialog = CommonDialog.newInstance(R.string.reset_tips, R.string.reset, false);
        dialog.setOnCallBack(new CommonDialog.onCallBack() {
            @Override
            public void onConfirm() {
                checkBlueTooth(false);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "reset");
    }

    // 删除房间
    @OnClick(R.id.tv_delete)
    public void deleteRoom() {
        if (Utils.isFastClick()) {
            return;
        }
        // 继续删除流程
        CommonDialog dialog = CommonDialog.newInstance(R.string.delete_tips, R.string.btn_continue, false);
        // Confirming goes on to checkBlueTooth(true), which connects to reset the lock before the
        // room is deleted.
        dialog.setOnCallBack(new CommonDialog.onCallBack() {
            @Override
            public void onConfirm() {
                checkBlueTooth(true);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), "delete");
    }

    /**
     * Records whether the reset belongs to a deletion, blocks back navigation, shows progress and
     * connects with opType set to resetFactory. A plain reset connects only when
     * BluetoothIsEnable() is true. The delete branch connects without that check.
     */
    private void checkBlueTooth(boolean isDelete) {
        this.isDelete = isDelete;
        if (!isDelete) {
            if (BluetoothIsEnable()) {
                allowBack = false;
                showProgress();
                opType = Type.resetFactory;
                CommunicationService.connect(this, String.valueOf(room.getId()),
                        room.getLock_device().getNumber(),
                        room.getLock_device().getLock_type() == 0,
                        true,
                        room.getLock_device().getBle_main_mac(),
                        null,
                        false);
            }
        } else {
            // 连接上蓝牙之后恢复出厂
            allowBack = false;
            showProgress();
            opType = Type.resetFactory;
            CommunicationService.connect(this, String.valueOf(room.getId()),
                    room.getLock_device().getNumber(),
                    room.getLock_device().getLock_type() == 0,
                    true,
                    room.getLock_device().getBle_main_mac(),
                    null,
                    false);
        }
    }

    /**
     * Ends the deletion by re-enabling back and closing the screen. The toast reports full success
     * when result is true; when false, it says the room was deleted but the lock's fingerprints
     * were not cleared.
     */
    @Override
    public void deleteSuccess(boolean result) {
        allowBack = true;
        showToast(result ? "删除成功" : "房门已删除，门锁指纹未清空");
        finish();
    }

    /**
     * With isDelete set, it deletes the room passing true; the other deleteRoom calls here pass
     * false, on paths where the lock was not reset. Otherwise it only re-enables back navigation.
     */
    @Override
    public void restoreSuccess() {
        if (isDelete) {
            presenter.deleteRoom(room.getId(), true);
        } else {
            allowBack = true;
        }
    }

    /**
     * Replaces room with the server copy and redraws, so later connects and deletes use the
     * refreshed lock device.
     */
    @Override
    public void roomInfo(RoomBaseEntity model) {
        this.room = model.getData();
        initData();
    }

    /**
     * The reply is always stored in opRoom, and the views are refreshed before acting on type.
     */
    @Override
    public void roomInfo(RoomInfoEntity model, int type) {
        this.opRoom = model.getData();
        updateData();

        switch (type) {
            case ROOM_INFO_FINGER:
                // 跳转到指纹录入步骤
                ARouter.getInstance().build(RouterManager.Path.PATH_SELECT_PERSON)
                        .withSerializable("roomInfo", opRoom).navigation();
                break;
            case ROOM_INFO_FIRMWARE:
                // An update proceeds only when one is offered, it has a download URL, and its
                // version differs from the installed one. For example, installed "1.2" with
                // offered "1.2" shows the already-latest toast.
                boolean update = opRoom.getLock_device().getFirmware_update() != null &&
                        opRoom.getLock_device().getFirmware_update().getMain_bluetooth_url() != null &&
                        !model.getData().getLock_device().getFirmware_update().getVersion().equals(opRoom.getLock_device().getMain_bluetooth_version());
                if (update) {
                    // Without Bluetooth, the progress is hidden and nothing else happens. With it,
                    // the download waits for the token broadcast.
                    if (BluetoothIsEnable()) {
                        opType = Type.updateFirmware;
                        CommunicationService.connect(this, String.valueOf(room.getId()),
                                room.getLock_device().getNumber(),
                                room.getLock_device().getLock_type() == 0,
                                true,
                                room.getLock_device().getBle_main_mac(),
                                null,
                                false);
                    } else {
                        hideProgress();
                    }
                } else {
                    hideProgress();
                    showToast("已为最新版本");
                }
                break;
            case ROOM_INFO_NONE:
                break;
            default:
                break;
        }
    }

    /**
     * Waits 1000 ms, then offers the alarm log or the unlock history screen. The Handler posts to
     * the calling thread, which is the main thread for LocalBroadcastManager receivers.
     */
    private void showLogViewerDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentDialog("提示", "日志同步已完成！\n是否跳转到日志查看页面？", "查看报警日志"
                        , (view, dialog) -> ARouter.getInstance().build(RouterManager.Path.PATH_ALARM_INFO).navigation()
                        , "查看开锁日志"
                        , (view, dialog) -> ARouter.getInstance().build(RouterManager.Path.PATH_LOCK_HISTORY).navigation());
            }
        }, 1000);
    }

    /**
     * Drops the current connection, then asks the user. Confirming reconnects with opType
     * updateFirmware, so the next token restarts the download with opRoom's version and URL.
     * Cancel leaves the lock disconnected.
     */
    private void retryUpdateFirmware(String msg, String positionBtn) {
        hideProgress();
        disConnect();
        CommonDialog dialog = CommonDialog.newInstance(msg, positionBtn, false);
        dialog.setOnCallBack(new CommonDialog.onCallBack() {
            @Override
            public void onConfirm() {
                // 重连电子锁，重新下载固件
                if (BluetoothIsEnable()) {
                    showProgress();
                    opType = Type.updateFirmware;
                    CommunicationService.connect(RoomInfoActivity.this, String.valueOf(room.getId()),
                            room.getLock_device().getNumber(),
                            room.getLock_device().getLock_type() == 0,
                            true,
                            room.getLock_device().getBle_main_mac(),
                            null,
                            false);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "retry");
    }

    /**
     * Shown when the lock answers during deletion. Cancel deletes the room without touching the
     * lock. Confirm deletes directly when Bluetooth is off; otherwise it asks the lock to restore
     * factory settings, and the result broadcast continues the flow.
     */
    private void showDialog2() {
        CommonDialog commonDialog = CommonDialog.newInstance(R.string.delete_finger, R.string.dialog_confirm, false);
        commonDialog.setOnCallBack(new CommonDialog.onCallBack() {
            @Override
            public void onCancel() {
                presenter.deleteRoom(room.getId(), false);
            }

            @Override
            public void onConfirm() {
                // 再次尝试清空门锁数据
                if (!BleUtil.bleIsEnabled(RoomInfoActivity.this)) {
                    // 直接删除房间
                    presenter.deleteRoom(room.getId(), false);
                } else {
                    CommunicationService.restoreFactorySetting(RoomInfoActivity.this, room.getLock_device().getBle_main_mac());
                }
            }
        });
        commonDialog.show(getSupportFragmentManager(), "delete");
    }

    /**
     * Common error exit that hides progress and disconnects first. During a delete-reset, the room
     * is still deleted with false. During a plain reset, back navigation is re-enabled before the
     * toast.
     */
    private void showErrorMsg(String msg) {
        hideProgress();
        disConnect();
        // 删除流程中出错时直接删除房间，其余情况提示错误
        if (opType == Type.resetFactory) {
            if (isDelete) {
                presenter.deleteRoom(room.getId(), false);
            } else {
                allowBack = true;
                showToast(msg);
            }
        } else {
            showToast(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the Bluetooth and lock broadcasts for this screen. It is registered in initFilter
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while another activity is on top of AppManager's stack are
            // ignored.
            if (!(AppManager.getAppManager().currentActivity() instanceof RoomInfoActivity)) {
                return;
            }
            String action = intent.getAction();
            // These four connection events are skipped when they carry EXTRA_NEAR_UNLOCK as true.
            // The result actions further down do not check that flag.
            if (BroadcastAction.BLE_TIMEOUT.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_TIMEOUT: " + BroadcastAction.getBleTimeout(intent));
                showErrorMsg("连接超时");
            } else if (BroadcastAction.BLE_UUID_FOUND.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_UUID_FOUND: " + BroadcastAction.getBleUuidFound(intent));
            } else if (BroadcastAction.BLE_DISCONNECTED.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                Log.d("TEST", "BLE_DISCONNECTED: " + BroadcastAction.getBleDisconnected(intent));
                showErrorMsg("蓝牙已经断开");
            } else if (BroadcastAction.COMMUNICATION_TOKEN.equals(action) && !intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                // A non-null map without a "version" entry is treated as an error, and a null map
                // is ignored.
                Map data = BroadcastAction.getCommunicationToken(intent);
                Log.d("TEST", "COMMUNICATION_TOKEN: " + data);
                if (data != null) {
                    if (data.get("version") != null) {
                        // Starts the operation chosen by the click that opened this connection.
                        switch (opType) {
                            case syncLog:
                                // 同步日志
                                CommunicationService.syncLog(RoomInfoActivity.this,
                                        room.getLock_device().getBle_main_mac(), 0);
                                break;
                            case resetFactory:
                                // 恢复出厂
                                if (isDelete) {
                                    // In the delete flow, the user is asked again before the lock
                                    // is wiped.
                                    showDialog2();
                                } else {
                                    CommunicationService.restoreFactorySetting(RoomInfoActivity.this, room.getLock_device().getBle_main_mac());
                                }
                                break;
                            case updateFirmware:
                                // 更新固件
                                showProgress("正在下载固件");
                                // The download version and URL come from opRoom, which roomInfo
                                // filled before the connect.
                                CommunicationService.updateFirmware(RoomInfoActivity.this,
                                        room.getLock_device().getBle_main_mac(),
                                        opRoom.getLock_device().getFirmware_update().getVersion(),
                                        opRoom.getLock_device().getFirmware_update().getMain_bluetooth_url());
                                break;
                            default:
                                break;
                        }
                    } else {
                        showErrorMsg("没有获取到设备版本号");
                    }
                }
            } else if (BroadcastAction.COMMUNICATION_RESTORE_FACTORY_SETTINGS.equals(action)) {
                // 恢复出厂设置结果
                boolean success = intent.getBooleanExtra(BroadcastAction.EXTRA_RESULT, false);
                // The progress is hidden and the connection released before the outcome is acted
                // on.
                hideProgress();
                disConnect();
                // On success, the room's fingerprints are deleted through the presenter, with a
                // toast only for a plain reset. On failure, showErrorMsg runs, which still deletes
                // the room in the delete flow.
                if (success) {
                    // delete all finger
                    presenter.deleteRoomAllFingerPrint(room.getId());
                    if (!isDelete) {
                        showToast("恢复出厂设置成功");
                    }
                } else {
                    showErrorMsg("恢复出厂设置失败，请稍后重试");
                }
            } else if (BroadcastAction.COMMUNICATION_SYNC_LOG.equals(action)) {
                // 同步日志
                int result = intent.getIntExtra(BroadcastAction.EXTRA_RESULT, -1);
                // Result codes: -1 and -2 are failures, 2 is progress with EXTRA_ARG as a
                // fraction, 0 means no new logs, and 1 means logs were synced. A missing result
                // reads as -1.
                float arg = 0;
                switch (result) {
                    case -1:
                        showErrorMsg("同步日志失败");
                        break;
                    case -2:
                        showErrorMsg("打开数据库失败");
                        break;
                    case 2:
                        arg = intent.getFloatExtra(BroadcastAction.EXTRA_ARG, 0.0f);
                        // A fraction of 0.456 is multiplied by 100 and shown as 45.6 percent.
                        showProgress(String.format(Locale.getDefault(), "同步日志 %.1f%%", arg * 100));
                        break;
                    case 0:
                    case 1:
                        // 同步日志完成
                        hideProgress();
                        disConnect();
                        if (result == 0) {
                            showToast("无最新日志");
                        } else {
                            showLogViewerDialog();
                        }
                        break;
                    default:
                        break;
                }
            } else if (BroadcastAction.COMMUNICATION_UPDATE_FIRMWARE.equals(action)) {
                // 更新固件
                int result = intent.getIntExtra(BroadcastAction.EXTRA_RESULT, -1);
                float arg = 0;
                // Codes follow the log sync. -1 (update failed) and -2 (download failed) both
                // offer a retry, 2 reports progress, and 0 and 1 finish.
                switch (result) {
                    case -1:
                        // 更新失败，提示是否重新尝试更新
                        retryUpdateFirmware("更新固件失败，是否继续更新固件？", "继续");
                        break;
                    case 2:
                        arg = intent.getFloatExtra(BroadcastAction.EXTRA_ARG, 0.0f);
                        showProgress(String.format(Locale.getDefault(), "固件更新 %.1f%%", arg * 100));
                        break;
                    case -2:
                        // 下载失败，提示是否重新尝试更新
                        retryUpdateFirmware("下载固件失败，是否重试更新固件？", "重试");
                        break;
                    case 0:
                    case 1:
                        // 更新固件完成
                        hideProgress();
                        disConnect();
                        // In both finishing cases, the offered version is sent to the presenter as
                        // the lock's installed version, dereferencing opRoom's firmware_update.
                        if (result == 0) {
                            showToast("当前已为最新版本");
                        } else {
                            showToast("固件更新成功");
                        }
                        // 保存当前固件版本
                        presenter.updateBluetoothVersion(opRoom.getId(), opRoom.getLock_device().getNumber(),
                                opRoom.getLock_device().getLock_type(),
                                opRoom.getLock_device().getFirmware_update().getVersion());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Each action the receiver handles must be listed here; an action left out never reaches it.
     */
    private void initFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.BLE_TIMEOUT);
        intentFilter.addAction(BroadcastAction.BLE_UUID_FOUND);
        intentFilter.addAction(BroadcastAction.BLE_DISCONNECTED);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_TOKEN);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_RESTORE_FACTORY_SETTINGS);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_SYNC_LOG);
        intentFilter.addAction(BroadcastAction.COMMUNICATION_UPDATE_FIRMWARE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Undoes initView: restarts the near-unlock service stopped there, unregisters the receiver,
     * and drops any lock connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 重启 NearUnlockService
        NearUnlockUtil.startNearUnlockServiceWhenOpen(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        disConnect();
    }

    /**
     * Disconnects by the room's main BLE MAC using the application context, and skips the call
     * when room is null.
     */
    private void disConnect() {
        if (room != null) {
            CommunicationService.disconnect(getApplicationContext(), room.getLock_device().getBle_main_mac());
        }
    }

    /**
     * Back navigation is swallowed while allowBack is false, that is, during a factory reset.
     */
    @Override
    protected void onBackClick() {
        if (!allowBack) {
            return;
        }
        super.onBackClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While back is blocked, returning true consumes the back key down event. Other keys and
        // actions pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!allowBack) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_room_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.room_info;
    }
}
