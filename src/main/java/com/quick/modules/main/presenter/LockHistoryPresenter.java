/*
 * Fetches the app's lock history in pages of twenty for a LockHistoryIview, and tags every request
 * with platform "APP". getList resets the page counter to 1 and loadMore continues from it. So
 * after getList and two loadMore calls, the pages requested are 1, 2 and 3.
 */
package com.quick.modules.main.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.LockHistoryEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.main.iview.LockHistoryIview;

import java.util.HashMap;
import java.util.Map;

public class LockHistoryPresenter {
    private LockHistoryIview view;
    private OtherModule otherModule;
    private int pageNo = 1;

    public LockHistoryPresenter(LockHistoryIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    public void getList() {
        view.showProgress();
        pageNo = 1;
        Map<String, Object> map = new HashMap<>();
        // Uses the literal 1, which matches pageNo after the reset just above.
        map.put("page-no", 1);
        map.put("page-size", 20);
        map.put("platform", "APP");
        otherModule.getLockHistory(map).subscribe(new BaseObserver<LockHistoryEntity>(view) {
            @Override
            protected void onHandleSuccess(LockHistoryEntity data) {
                view.hideProgress();
                view.returnList(data);
            }
        });
    }

    public void loadMore() {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        // Advanced before the request; a failed request moves it back.
        pageNo++;
        map.put("page-no", pageNo);
        map.put("page-size", 20);
        map.put("platform", "APP");
        otherModule.getLockHistory(map).subscribe(new BaseObserver<LockHistoryEntity>(view) {
            @Override
            protected void onHandleSuccess(LockHistoryEntity mediaBeans) {
                view.hideProgress();
                // Later pages go to the view's loadMore callback rather than returnList.
                view.loadMore(mediaBeans);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                pageNo--;
                // Calling super keeps the base error handling after the counter is moved back.
                super.onHandleError(baseError);
            }
        });
    }
}
