/*
 * View contract that receives the room statistics result through getStatisticData.
 */
package com.quick.modules.statistic.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.StatisticsOPEntity;

public interface StatisticRoomIview extends BaseView {
    void getStatisticData(StatisticsOPEntity statisticsOPEntity);
}
