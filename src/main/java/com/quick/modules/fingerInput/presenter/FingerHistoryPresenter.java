/*
 * Fetches pages of fingerprint history from OtherModule and pushes the results into a
 * FingerHistoryIview. getFingerHistory resets the shared page counter to 1 and reports through
 * returnList or refreshFail. loadMoreHistoryList advances the same counter and reports through
 * returnLoadMoreList or loadMoreFail. Both requests send page-no and page-size, and the size is
 * fixed at 20, so page n covers records (n-1)*20+1 to n*20.
 */
package com.quick.modules.fingerInput.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.FingerHistoryEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.fingerInput.iview.FingerHistoryIview;

import java.util.HashMap;
import java.util.Map;

public class FingerHistoryPresenter {

    private FingerHistoryIview view;
    private OtherModule otherModule;
    /**
     * Page counter shared by both requests: a refresh sets it to 1 and each load more raises it,
     * so a refresh followed by two load mores asks for pages 1, 2 and 3.
     */
    private int pageNo=1;
    private int pageSize=20;
    public FingerHistoryPresenter(FingerHistoryIview view) {
        this.view = view;
        this.otherModule = new OtherModule();
    }

    public void getFingerHistory(){
        view.showProgress();
        pageNo=1;
        Map<String,Object> map=new HashMap<>();
        map.put("page-no",pageNo);
        map.put("page-size",pageSize);
        otherModule.getFingerHistory(map).subscribe(new BaseObserver<FingerHistoryEntity>(view) {
            @Override
            protected void onHandleSuccess(FingerHistoryEntity entity) {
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

    public void loadMoreHistoryList(Map<String,Object> params){
        view.showProgress();
        // The counter rises before the request and is rolled back on failure, so a failed load
        // more asks for that page again next time.
        pageNo++;
        // The caller's map is filled in place, so any other entries it holds are sent along with
        // the paging keys.
        params.put("page-no",pageNo);
        params.put("page-size",pageSize);
        otherModule.getFingerHistory(params).subscribe(new BaseObserver<FingerHistoryEntity>(view) {
            @Override
            protected void onHandleSuccess(FingerHistoryEntity entity) {
                view.hideProgress();
                view.returnLoadMoreList(entity);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                pageNo--;
                super.onHandleError(baseError);
                view.loadMoreFail();
            }
        });
    }
}
