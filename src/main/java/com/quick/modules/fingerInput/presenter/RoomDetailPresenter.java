/*
 * Drives a room detail screen. It fetches a room by id, pages through staff records that have
 * fingerprints, and deletes fingerprints, each time through OtherModule, and it sends the results
 * to a RoomDetailIview. getListForHaveFingerprint resets the shared page counter to 1 and is the
 * starting point for loadMoreList, which advances it. Only success callbacks are overridden, so
 * failures go to BaseObserver's own handling.
 */
package com.quick.modules.fingerInput.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.StaffFingerPrintsEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.fingerInput.iview.RoomDetailIview;

import java.util.Map;

public class RoomDetailPresenter {
    private RoomDetailIview view;
    private OtherModule otherModule;
    /**
     * Page counter shared by both list requests: the first list is page 1, and each load more asks
     * for the next page, for example pages 2 and then 3.
     */
    private int pageNo=1;
    private int pageSize=20;
    public RoomDetailPresenter(RoomDetailIview view) {
        this.view = view;
        this.otherModule = new OtherModule();
    }

    public void getRoomInfoById(int roomId) {
        view.showProgress();
        otherModule.getRoomInfoById(roomId).subscribe(new BaseObserver<RoomInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomInfoEntity entity) {
                view.hideProgress();
                view.roomInfo(entity);
            }
        });
    }

    /**
     * The guard and name arrays are passed straight to OtherModule together with the params map,
     * and the view hears of the result only through deleteSuccess.
     */
    public void  deleteFingerPrint(Map<String,Object> params,String[] guardNames,String[] names){
        view.showProgress();
        otherModule.deleteFingerPrint(params,guardNames,names).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                view.deleteSuccess();
            }
        });
    }

    /**
     * isDialog controls only whether progress is shown, for example false for a silent reload;
     * hideProgress is still called on success in both cases.
     */
    public void getListForHaveFingerprint(Map<String,Object> params, boolean isDialog){
        if(isDialog){
            view.showProgress();
        }
        pageNo=1;
        params.put("page-no",pageNo);
        params.put("page-size",pageSize);
        otherModule.getListForHaveFingerprint(params).subscribe(new BaseObserver<StaffFingerPrintsEntity>(view) {
            @Override
            protected void onHandleSuccess(StaffFingerPrintsEntity entity) {
                view.hideProgress();
                view.getList(entity);
            }
        });
    }

    public void loadMoreList(Map<String,Object> params){
        view.showProgress();
        pageNo++;
        params.put("page-no",pageNo);
        params.put("page-size",pageSize);
        otherModule.getListForHaveFingerprint(params).subscribe(new BaseObserver<StaffFingerPrintsEntity>(view) {
            @Override
            protected void onHandleSuccess(StaffFingerPrintsEntity entity) {
                view.hideProgress();
                view.moreList(entity);
            }
        });
    }


}
