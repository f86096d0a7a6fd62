/*
 * Loads a paged list of stores for a FragmentIview, writing paging keys into the caller's map
 * before each request. getStoreList resets pageNo to 1 and delivers through returnList, while
 * loadMoreStoreList advances it and delivers through returnLoadMoreList. Each failure path runs
 * the base observer's error handling and then signals refreshFail or loadMoreFail.
 */
package com.quick.modules.doorLock.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.main.iview.FragmentIview;

import java.util.Map;

public class StorePresenter {
    private FragmentIview view;
    private OtherModule otherModule;

    private int pageNo = 1;
    private int pageSize = 20;

    public StorePresenter(FragmentIview iview) {
        this.view = iview;
        otherModule = new OtherModule();
    }

    /**
     * 获取房屋列表
     */
    public void getStoreList(Map<String, Object> map) {
        view.showProgress();
        pageNo = 1;
        // The caller's map is modified in place, so a map reused for later calls carries these
        // paging keys, which each call overwrites.
        map.put("page-no", pageNo);
        map.put("page-size", pageSize);
        otherModule.getStoreList(map).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity groupEntity) {
                view.hideProgress();
                view.returnList(groupEntity);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                super.onHandleError(baseError);
                view.refreshFail();
            }
        });
    }
    /**
     * 加载更多房屋列表
     */
    public void loadMoreStoreList(Map<String, Object> map) {
        view.showProgress();
        // pageNo is incremented before the request and restored if it fails.
        map.put("page-no", ++pageNo);
        map.put("page-size", pageSize);
        otherModule.getStoreList(map).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity groupEntity) {
                view.hideProgress();
                view.returnLoadMoreList(groupEntity);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                // Example: after a failed page-3 load, pageNo drops from 3 back to 2, so the next
                // load-more asks for page 3 again.
                pageNo--;
                super.onHandleError(baseError);
                view.loadMoreFail();
            }
        });
    }
}
