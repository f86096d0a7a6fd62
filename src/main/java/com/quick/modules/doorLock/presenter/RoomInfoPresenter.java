/*
 * Backs a room detail screen: it deletes the room, clears its fingerprints, toggles shared use,
 * reloads room data and records a lock firmware version, reporting to a RoomInfoIview. There are
 * two reload paths: refreshRoomInfo returns a RoomBaseEntity through roomInfo(RoomBaseEntity),
 * while getRoomInfoById returns a RoomInfoEntity together with a caller-supplied marker.
 * updateBluetoothVersion chains into getRoomInfoById so the screen receives the room again after
 * the version is saved.
 */
package com.quick.modules.doorLock.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.RoomBaseEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.doorLock.iview.RoomInfoIview;

import java.util.HashMap;
import java.util.Map;

public class RoomInfoPresenter {
    private RoomInfoIview view;
    private OtherModule otherModule;

    public RoomInfoPresenter(RoomInfoIview iview) {
        this.view = iview;
        otherModule = new OtherModule();
    }

    /**
     * 删除房间
     *
     * @param id           房间ID
     * @param hasDelFinger 是否清空了指纹
     */
    public void deleteRoom(int id, boolean hasDelFinger) {
        view.showProgress();
        otherModule.deleteRoom(id).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                // hasDelFinger is not sent to the server; it is passed back unchanged so the view
                // knows whether fingerprints were cleared first.
                view.deleteSuccess(hasDelFinger);
            }
        });
    }

    /**
     * 删除这个房间的所有指纹
     *
     * @param id 房间ID
     */
    public void deleteRoomAllFingerPrint(int id) {
        view.showProgress();
        otherModule.deleteRoomAllFingerPrint(id).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                // Clearing all fingerprints is reported through restoreSuccess.
                view.restoreSuccess();
            }
        });
    }

    /**
     * 切换是否是公摊
     */
    public void switchCommonUse(int id, boolean d_is_check) {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        // Only common_use is updated; success hides progress but makes no further view callback.
        map.put("common_use", d_is_check);
        otherModule.updateRoom(id, map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
            }
        });
    }

    /**
     * 根据房间ID获取基础信息
     *
     * @param id 房间ID
     */
    public void refreshRoomInfo(int id) {
        view.showProgress();
        otherModule.getRoomInfo(id).subscribe(new BaseObserver<RoomBaseEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomBaseEntity baseEntity) {
                view.hideProgress();
                view.roomInfo(baseEntity);
            }
        });
    }

    /**
     * 获取房间信息重新拿一遍
     *
     * @param roomId  房间ID
     * @param opInt   原样传回界面的操作标记
     * @param showPro 是否显示进度
     */
    public void getRoomInfoById(int roomId, int opInt, boolean showPro) {
        if (showPro) {
            view.showProgress();
        }
        otherModule.getRoomInfoById(roomId).subscribe(new BaseObserver<RoomInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomInfoEntity baseEntity) {
                view.roomInfo(baseEntity, opInt);
            }
        });
    }

    /**
     * 更新锁的固件
     *
     * @param roomId    房间ID
     * @param deviceNo  蓝牙MAC
     * @param type      门锁类型
     * @param nVersions 版本号
     */
    public void updateBluetoothVersion(int roomId, String deviceNo, int type, String nVersions) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_no", deviceNo);
        // Firmware name: type 0 gives 01 and any other type gives 02, so type 1 with nVersions 3.5
        // builds D_LOCK_02_M_V3.5.
        map.put("lock_firmware", "D_LOCK_" + (type == 0 ? "01" : "02") + "_M_V" + nVersions);
        otherModule.updateBluetoothVersions(map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                // Reloads silently with marker 0 once the version is stored; no progress is shown
                // for either request.
                getRoomInfoById(roomId, 0, false);
            }
        });
    }
}
