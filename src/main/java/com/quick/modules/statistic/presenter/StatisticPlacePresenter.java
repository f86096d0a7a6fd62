/*
 * Fetches one rooms-and-persons statistics snapshot from OtherModule and passes it to the view's
 * getStatisticData, showing progress first and hiding it once the result arrives. There is no
 * error override, so a failed request is handled only by BaseObserver's own onHandleError.
 */
package com.quick.modules.statistic.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.StatisticsRoomsAndPersonsEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.statistic.iview.StatisticPlaceIview;

public class StatisticPlacePresenter {

    private StatisticPlaceIview view;
    private OtherModule otherModule;

    public StatisticPlacePresenter(StatisticPlaceIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    public void getStatisticsRoomsAndPersonsEntity() {
        view.showProgress();
        otherModule.getStatisticsRoomsAndPersonsEntity().subscribe(new BaseObserver<StatisticsRoomsAndPersonsEntity>(view) {
            @Override
            protected void onHandleSuccess(StatisticsRoomsAndPersonsEntity t) {
                StatisticPlacePresenter.this.view.hideProgress();
                StatisticPlacePresenter.this.view.getStatisticData(t);
            }
        });
    }
}
