/*
 * Loads alarm lists page by page and reads and writes the alarm push switch for an AlarmIview.
 * getList resets paging to page 1 and loadMore continues from there, twenty items a page, so
 * getList must come first to start a fresh sequence. For example, getList followed by two loadMore
 * calls asks for pages 1, 2 and 3. Results and errors go through a BaseObserver bound to the same
 * view.
 */
package com.quick.modules.main.presenter;

import com.quick.base.entity.BaseError;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.AlarmInfoEntity;
import com.quick.model.api_service_bean.BooleanValueBean;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.repository.OtherModule;
import com.quick.modules.main.iview.AlarmIview;

import java.util.HashMap;
import java.util.Map;

public class AlarmPresenter {
    private AlarmIview view;
    private OtherModule otherModule;
    /**
     * The page last requested, shared by getList and loadMore.
     */
    private int pageNo = 1;

    public AlarmPresenter(AlarmIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    public void getList() {
        view.showProgress();
        pageNo = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("page-no", pageNo);
        map.put("page-size", 20);
        otherModule.getAlertList(map).subscribe(new BaseObserver<AlarmInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(AlarmInfoEntity data) {
                view.hideProgress();
                view.returnList(data);
            }
        });
    }

    /**
     * Sends an empty parameter map; the current setting comes back through getPushEnable.
     */
    public void getAlertPushConf() {
        otherModule.getAlertPushConf(new HashMap<>()).subscribe(new BaseObserver<BooleanValueBean>(view) {

            @Override
            protected void onHandleSuccess(BooleanValueBean data) {
                view.getPushEnable(data);
            }
        });
    }

    /**
     * Once the update succeeds, the view is given the value that was requested, not one read back
     * from the server.
     */
    public void putAlertPushConf(boolean isOpen) {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("receive_switch", isOpen);
        otherModule.putAlertPushConf(map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                view.pushEnableResult(isOpen);
            }
        });
    }

    public void loadMore() {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        // The counter advances before the request and is rolled back on failure, so a failed page
        // is asked for again next time.
        pageNo++;
        map.put("page-no", pageNo);
        map.put("page-size", 20);
        otherModule.getAlertList(map).subscribe(new BaseObserver<AlarmInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(AlarmInfoEntity mediaBeans) {
                view.hideProgress();
                view.loadMore(mediaBeans);
            }

            @Override
            protected void onHandleError(BaseError baseError) {
                pageNo--;
                // Calling super keeps the base observer's error handling after the page number is
                // rolled back.
                super.onHandleError(baseError);
            }
        });
    }
}
