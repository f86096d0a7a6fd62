/*
 * Drives a door setup screen: it updates a room, checks a lock number against the server, adds a
 * door and deletes a room, reporting each outcome to an OperateDoorIview. Adding takes two
 * requests in sequence: addRoom posts the door, then on success getList looks the new door up by
 * its lock number and returns it through addSuccess. The progress indicator shown by addRoom stays
 * up across both calls and is hidden only when the lookup succeeds.
 */
package com.quick.modules.doorLock.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.DoorEntity;
import com.quick.model.api_service_bean.LockDeviceEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.doorLock.iview.OperateDoorIview;

import java.util.HashMap;
import java.util.Map;

public class OperateDoorPresenter {

    private OperateDoorIview view;
    private OtherModule otherModule;

    public OperateDoorPresenter(OperateDoorIview iview) {
        this.view = iview;
        otherModule = new OtherModule();
    }

    /**
     * 更新房间信息
     *
     * @param map 房间信息
     */
    public void updateRoom(boolean pro, int roomId, Map<String, Object> map) {
        // When pro is false no progress is shown, but success still calls hideProgress.
        if (pro) {
            view.showProgress();
        }
        otherModule.updateRoom(roomId, map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                view.updateSuccess();
            }
        });
    }

    /**
     * 检测锁是否合法
     *
     * @param lockNum 锁的编号
     */
    public void checkLockId(boolean pro, String lockNum) {
        if (pro) {
            view.showProgress();
        }
        otherModule.getLockDevice(lockNum).subscribe(new BaseObserver<LockDeviceEntity>(view) {
            @Override
            protected void onHandleSuccess(LockDeviceEntity deviceEntity) {
                view.hideProgress();
                view.lockLegal(deviceEntity);
            }
        });
    }

    /**
     * 添加门
     *
     * @param param 门的参数信息
     */
    public void addRoom(Map<String, Object> param) {
        view.showProgress();
        otherModule.addRoom(param).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean instance) {
                // param must hold a String or null under lock_no, or this cast throws
                // ClassCastException.
                getList((String) param.get("lock_no"));
            }
        });
    }


    /**
     * 添加完门后直接在列表寻找到这个房间
     *
     * @param lockNo 门锁编号
     */
    private void getList(String lockNo) {
        Map<String, Object> map = new HashMap<>();
        // Only the first page of 20 is fetched, filtered by the lock number just added; the keys
        // here are hyphenated, unlike the underscore key read from the add parameters.
        map.put("page-no", 1);
        map.put("page-size", 20);
        map.put("lock-no", lockNo);
        otherModule.getDoorListByPlaceId(map).subscribe(new BaseObserver<DoorEntity>(view) {
            @Override
            protected void onHandleSuccess(DoorEntity data) {
                view.hideProgress();
                view.addSuccess(data);
            }
        });
    }

    /**
     * 删除房间
     *
     * @param id 房间ID
     */
    public void deleteRoom(int id) {
        view.showProgress();
        otherModule.deleteRoom(id).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                // A successful delete is reported to the view through bindFail.
                view.bindFail();
            }
        });
    }
}
