/*
 * View contract that receives the place statistics result through getStatisticData.
 */
package com.quick.modules.statistic.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.StatisticsRoomsAndPersonsEntity;

public interface StatisticPlaceIview extends BaseView {
    void getStatisticData(StatisticsRoomsAndPersonsEntity statisticsRoomsAndPersonsEntity);
}
