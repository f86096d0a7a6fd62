/*
 * Loads pages of stores that have rooms from OtherModule for a FingerInputManagerIview, and
 * fetches one room's details on demand. getStoreList restarts paging at page 1 and delivers
 * through returnList or refreshFail. loadMoreStoreList advances the shared counter and delivers
 * through returnLoadMoreList or loadMoreFail. getRoomInfoById passes the caller's type code
 * unchanged to roomInfoOnClick, so the view decides what the fetched room is used for.
 */
package com.quick.modules.fingerInput.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.fingerInput.iview.FingerInputManagerIview;

import java.util.Map;

public class FingerInputManagePresenter {

    private FingerInputManagerIview view;
    private OtherModule otherModule;
    /**
     * Current page, shared by refresh and load more; with a page size of 20, page 3 asks for
     * entries 41 to 60.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    public FingerInputManagePresenter(FingerInputManagerIview view) {
        this.view = view;
        this.otherModule = new OtherModule();
    }

    public void getStoreList(Map<String, Object> params) {
        view.showProgress();
        pageNo = 1;
        params.put("page-no", pageNo);
        params.put("page-size", pageSize);
        // The has-room flag is set on every page request, refresh and load more alike, so paging
        // stays over the same filtered list.
        params.put("has-room", true);
        otherModule.getStoreList(params).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity entity) {
                view.hideProgress();
                view.returnList(entity);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                super.onHandleError(baseError);
                view.refreshFail();
            }
        });
    }

    public void loadMoreStoreList(Map<String, Object> params) {
        view.showProgress();
        pageNo++;
        params.put("page-no", pageNo);
        params.put("page-size", pageSize);
        params.put("has-room", true);
        otherModule.getStoreList(params).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity entity) {
                view.hideProgress();
                view.returnLoadMoreList(entity);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                super.onHandleError(baseError);
                view.loadMoreFail();
            }
        });
    }

    /**
     * No progress indicator is shown for this lookup, and only the success callback is overridden;
     * a type of 0 or 1 comes back to the view unchanged.
     */
    public void getRoomInfoById(int roomId,int type) {
        otherModule.getRoomInfoById(roomId).subscribe(new BaseObserver<RoomInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomInfoEntity entity) {
                view. roomInfoOnClick(entity,type);
            }
        });
    }
}
