/*
 * Loads and saves a room's work-day lock schedule through OtherModule and hands the results to a
 * LockModeIview. getRoomLockMode shows a progress indicator and passes the fetched WorkDaysTime to
 * lockMode. pushLockTime submits one DataBean and reports back the switch state that bean carried.
 */
package com.quick.modules.doorLock.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_request_bean.WorkDaysTime;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.doorLock.iview.LockModeIview;

public class LockModePresenter {
    private LockModeIview view;
    private OtherModule otherModule;

    public LockModePresenter(LockModeIview iview) {
        this.view = iview;
        otherModule = new OtherModule();
    }

    /**
     * 获取房间锁的信息
     *
     * @param id 房间ID
     */
    public void getRoomLockMode(int id) {
        view.showProgress();
        otherModule.getRoomLockMode(id).subscribe(new BaseObserver<WorkDaysTime>(view) {
            @Override
            protected void onHandleSuccess(WorkDaysTime timeEntity) {
                view.hideProgress();
                view.lockMode(timeEntity);
            }
        });
    }

    /**
     * 提交时间设置操作
     *
     * @param workDaysTime 时间实体
     */
    public void pushLockTime(WorkDaysTime.DataBean workDaysTime) {
        // No progress indicator is shown for this request.
        otherModule.pushLockTime(workDaysTime).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                // The reported state comes from the submitted bean, because the response is only a
                // VoidBean.
                view.postTimeSuccess(workDaysTime.isCommit_switch());
            }
        });
    }
}
