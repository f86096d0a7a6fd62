/*
 * Requests operation statistics for one room between two time strings and passes the
 * StatisticsOPEntity to the view's getStatisticData; progress is hidden only on success, and
 * errors fall to BaseObserver's own handling.
 */
package com.quick.modules.statistic.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.StatisticsOPEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.statistic.iview.StatisticRoomIview;

public class StatisticRoomPresenter {
    private OtherModule otherModule;
    private StatisticRoomIview view;

    public StatisticRoomPresenter(StatisticRoomIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    /**
     * The time strings go to OtherModule unchanged; DateChartFragment formats them with
     * ChartDateUtils.formatDate before calling.
     */
    public void getStatisticsRoomsAndPersonsEntity(String fromTime, String toTime, int room_id) {
        view.showProgress();
        otherModule.getStatisticsOPEntity(fromTime, toTime,room_id).subscribe(new BaseObserver<StatisticsOPEntity>(view) {
            @Override
            protected void onHandleSuccess(StatisticsOPEntity t) {
                StatisticRoomPresenter.this.view.hideProgress();
                StatisticRoomPresenter.this.view.getStatisticData(t);
            }
        });
    }
}
