/*
 * Fetches the staff list for a room page by page and toggles a staff member's open permission,
 * reporting to an OpenLockIview. pageNo is shared state: getStaffData resets it to 1 and delivers
 * through returnStaffList, while getMoreStaffData advances it and delivers through moreStaffList,
 * so a fresh load should come before load-more. Every list request sends the same filters (room,
 * keywords and is_enable true) with a fixed page size.
 */
package com.quick.modules.doorLock.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.RoomStaffEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.doorLock.iview.OpenLockIview;

import java.util.HashMap;
import java.util.Map;

public class OpenLockPresenter {
    private OpenLockIview view;
    private OtherModule otherModule;

    /**
     * Last page requested; starts at 1 and is reset on each fresh load.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    public OpenLockPresenter(OpenLockIview iview) {
        this.view = iview;
        otherModule = new OtherModule();
    }

    /**
     * 获取锁下面有哪些员工可以操作
     */
    public void getStaffData(int roomId, String keywords, boolean pro) {
        // When pro is false the progress indicator is skipped, yet success still calls
        // hideProgress.
        if (pro) {
            view.showProgress();
        }
        Map<String, Object> map = new HashMap<>();
        // Resetting here means the next getMoreStaffData asks for page 2.
        pageNo = 1;
        map.put("page_no", pageNo);
        map.put("page_size", pageSize);
        map.put("use_room_id", roomId);
        map.put("keywords", keywords);
        map.put("is_enable", true);
        otherModule.getStaffByRoom(map).subscribe(new BaseObserver<RoomStaffEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomStaffEntity data) {
                view.hideProgress();
                view.returnStaffList(data);
            }
        });
    }

    /**
     * 获取更多的员工数据
     *
     * @param roomId   房间ID
     * @param keywords 关键字
     */
    public void getMoreStaffData(int roomId, String keywords) {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        // pageNo is incremented before the request and rolled back on failure, so a failed
        // load-more asks for that page again next time.
        map.put("page_no", ++pageNo);
        map.put("page_size", pageSize);
        map.put("use_room_id", roomId);
        map.put("keywords", keywords);
        map.put("is_enable", true);
        otherModule.getStaffByRoom(map).subscribe(new BaseObserver<RoomStaffEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomStaffEntity data) {
                view.hideProgress();
                view.moreStaffList(data);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                // Example: pageNo 1 becomes 2 for the request; on failure it returns to 1 before
                // the base observer's shared error handling runs.
                pageNo--;
                super.onHandleError(baseError);
            }
        });
    }

    /**
     * 设置员工能否开锁
     *
     * @param roomId   房间ID
     * @param id       开锁的员工ID
     * @param openAble 是否能开锁
     */
    public void setStaffPermission(int roomId, int id, boolean openAble) {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        // Only open_able goes in the body; the room and staff IDs are passed to setStaffPermission
        // separately.
        map.put("open_able", openAble);
        otherModule.setStaffPermission(roomId, id, map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                view.setSuccess();
            }
        });
    }
}
