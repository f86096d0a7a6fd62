/*
 * Loads a paged list of stores for the statistics screen and hands each page to the view. Both
 * request methods share the pageNo counter: getStoreList resets it to 1 and reports through
 * returnList or refreshFail, while loadMoreStoreList advances it and reports through
 * returnLoadMoreList or loadMoreFail. Each call writes the page number, the fixed page size of 20
 * and a has-room flag into the caller's map before passing it to OtherModule, so any entries the
 * caller put under those keys are overwritten.
 */
package com.quick.modules.statistic.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.statistic.iview.StatisticMainIview;

import java.util.Map;

public class StatisticMainPresenter {
    private StatisticMainIview view;
    private OtherModule otherModule;
    private int pageNo = 1;
    private int pageSize = 20;

    public StatisticMainPresenter(StatisticMainIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    public void getStoreList(Map<String, Object> map) {
        view.showProgress();
        // Resetting here means a refresh after several load-mores starts over, and the next
        // load-more then asks for page 2.
        pageNo = 1;
        map.put("page-no", pageNo);
        map.put("page-size", pageSize);
        map.put("has-room", true);
        otherModule.getStoreList(map).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity t) {
                StatisticMainPresenter.this.view.hideProgress();
                StatisticMainPresenter.this.view.returnList(t);
            }

            @Override
            protected void onHandleError(BaseError e) {
                // The base handler runs first, then refreshFail, which in StatisticMainActivity
                // ends the pull-to-refresh indicator.
                super.onHandleError(e);
                StatisticMainPresenter.this.view.refreshFail();
            }
        });
    }

    /**
     * pageNo is raised before the request and rolled back on failure, so a failed load-more makes
     * the next one ask for the same page again.
     */
    public void loadMoreStoreList(Map<String, Object> map) {
        view.showProgress();
        pageNo += 1;
        map.put("page-no", pageNo);
        map.put("page-size", pageSize);
        map.put("has-room", true);
        otherModule.getStoreList(map).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity t) {
                StatisticMainPresenter.this.view.hideProgress();
                StatisticMainPresenter.this.view.returnLoadMoreList(t);
            }

            @Override
            protected void onHandleError(BaseError e) {
                pageNo--;
                super.onHandleError(e);
                StatisticMainPresenter.this.view.loadMoreFail();
            }
        });
    }
}
