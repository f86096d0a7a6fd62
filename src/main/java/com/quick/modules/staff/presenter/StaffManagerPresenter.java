/*
 * Loads the staff search list in pages of 20. getStaffs fetches page 1 and resets the shared
 * pageNo; loadMore advances pageNo and asks for the next page. Results and failures go to the
 * matching StaffManagerview callback. Because pageNo starts at 1, calling loadMore without an
 * earlier getStaffs asks for page 2.
 */
package com.quick.modules.staff.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.StaffListEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.staff.iview.StaffManagerview;

import java.util.HashMap;
import java.util.Map;

public class StaffManagerPresenter {
    private StaffManagerview view;
    /**
     * The last page number requested, shared by both methods, so a refresh between loads restarts
     * the numbering at 1.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private OtherModule otherModule;

    public StaffManagerPresenter(StaffManagerview view) {
        this.view = view;
        otherModule = new OtherModule();

    }

    //获取员工列表
    public void getStaffs(String keywords,boolean showLoading,boolean ignoreSelf, Boolean isEnable) {
        if (showLoading) {
            view.showProgress();
        }
        Map<String, Object> params = new HashMap<>();
        pageNo = 1;
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        params.put("keywords", keywords);
        // isEnable is a Boolean and is stored as given, null included; ignore_self is added only
        // when requested.
        params.put("is_enable",isEnable);
        if (ignoreSelf) {
            params.put("ignore_self",1);
        }
        otherModule.getStaffsBySearch(params).subscribe(new BaseObserver<StaffListEntity>(view) {
            @Override
            protected void onHandleSuccess(StaffListEntity entity) {
                view.hideProgress();
                view.returnList(entity);

            }

            @Override
            protected void onHandleError(BaseError e) {
                super.onHandleError(e);
                // pageNo stays at 1 on failure, since it was reset before the request.
                view.refreshFail();
            }
        });
    }


    /**
     * Writes into the caller's map, so keys left from earlier calls stay in it. A failed load
     * gives pageNo back, so a retry asks for that page again.
     */
    public void loadMore(String keywords,Map<String, Object> params,boolean ignoreSelf,   Boolean isEnable) {
        view.showProgress();
        // Pre-increment: after a refresh, pageNo goes from 1 to 2 and page 2 is requested.
        params.put("page_no", ++pageNo);
        params.put("page_size", pageSize);
        params.put("keywords", keywords);
        params.put("is_enable",isEnable);
        if (ignoreSelf) {
            params.put("ignore_self",1);
        }
        otherModule.getStaffsBySearch(params).subscribe(new BaseObserver<StaffListEntity>(view) {
            @Override
            protected void onHandleSuccess(StaffListEntity entity) {
                view.hideProgress();
                view.returnLoadMoreList(entity);
            }

            @Override
            protected void onHandleError(BaseError e) {
                pageNo--;
                super.onHandleError(e);
                view.loadMoreFail();
            }
        });
    }

}
