/*
 * Sends share-lock requests through OtherModule and reports each success back to a ShareLockIview,
 * with progress shown before each call and hidden on success. List paging keeps the current page
 * number in pageNo, and that value is shared between the first-page and next-page calls.
 * getShareList must run before getMoreShareList, because it sets pageNo back to 1. Each following
 * getMoreShareList call then asks for the next page of twenty. Only getMoreShareList overrides
 * error handling; the other calls leave failures to BaseObserver.
 */
package com.quick.modules.shareLock.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.ShareLockEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.shareLock.iview.ShareLockIview;

import java.util.HashMap;
import java.util.Map;

public class ShareLockPresenter {

    private ShareLockIview view;
    private OtherModule otherModule;
    /**
     * The last page requested. getShareList resets it to 1, getMoreShareList advances it, and a
     * failed load-more moves it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;


    public ShareLockPresenter(ShareLockIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    /**
     * Always restarts at page 1, so a refresh throws away any paging that getMoreShareList had
     * done before it.
     */
    public void getShareList(int roomId){
        view.showProgress();
        pageNo = 1;
        Map<String,Object> params = new HashMap<>();
        params.put("page-no",pageNo);
        params.put("page-size",pageSize);
        params.put("room-id",roomId);
        otherModule.getShareLockList(params).subscribe(new BaseObserver<ShareLockEntity>(view) {
            @Override
            protected void onHandleSuccess(ShareLockEntity shareLockEntity) {
                view.hideProgress();
                // The view gets the whole entity and decides how to fill its list from it.
                view.shareList(shareLockEntity);

            }
        });


    }


    public void getMoreShareList(int roomId){
        view.showProgress();
        // Incremented before the request and rolled back on failure, so after 2 fails the next call
        // asks for 2 again.
        pageNo++;
        Map<String,Object> params = new HashMap<>();
        params.put("page-no",pageNo);
        params.put("page-size",pageSize);
        params.put("room-id",roomId);
        otherModule.getShareLockList(params).subscribe(new BaseObserver<ShareLockEntity>(view) {
            @Override
            protected void onHandleSuccess(ShareLockEntity shareLockEntity) {
                view.hideProgress();
                // moreList, not shareList, so the view can append this page instead of replacing
                // its list.
                view.moreList(shareLockEntity);

            }

            @Override
            protected void onHandleError(BaseError baseError) {
                pageNo--;
                super.onHandleError(baseError);
            }
        });
    }

    // 临时访客: mobile, type=GUEST, from_at, to_at, room_id
    // 员工: staff_id, type=STAFF, from_at, to_at, room_id
    public void addShare(Map<String,Object> params){
        // The caller builds the whole request body (see the field sets above), and no check is
        // made here.
        view.showProgress();
        otherModule.addShare(params).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                view.addSuccess();
            }
        });
    }


    /**
     * The same DataBean is passed back in deleteSuccess, so the view can remove that exact item
     * without reloading.
     */
    public void deleteShare(ShareLockEntity.DataBean data){
        view.showProgress();
        otherModule.deleteShare(data.getId()).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean voidBean) {
                view.hideProgress();
                view.deleteSuccess(data);
            }
        });
    }
}
