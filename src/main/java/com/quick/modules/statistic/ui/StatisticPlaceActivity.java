/*
 * Shows two counts, staff and rooms, on the statistics place screen. initView puts an icon on the
 * right of the toolbar that routes to the main statistics path. It also creates a
 * StatisticPlacePresenter and asks it for the counts. The presenter returns the result through
 * getStatisticData, the StatisticPlaceIview callback, which writes both numbers into the bound
 * text views.
 */
package com.quick.modules.statistic.ui;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.common.router.RouterManager;
import com.quick.model.api_service_bean.StatisticsRoomsAndPersonsEntity;
import com.quick.modules.statistic.iview.StatisticPlaceIview;
import com.quick.modules.statistic.presenter.StatisticPlacePresenter;
import com.quick.util.Utils;

@Route(path = RouterManager.Path.PATH_STATISTIC_PLACE)
public class StatisticPlaceActivity extends BaseNavigationBarActivity
        implements StatisticPlaceIview {

    @BindView(R.id.tv_statistic_persons)
    TextView tv_statistic_persons;
    @BindView(R.id.tv_statistic_locks)
    TextView tv_statistic_locks;

    private StatisticPlacePresenter presenter;


    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_statistic_place;
    }

    @Override
    protected int getTitleResId() {
        return R.string.statistic_text;
    }

    @Override
    protected void initView() {
        setActionRightDrawable(R.mipmap.ic_statistic_room, view -> {
            // Taps that Utils.isFastClick flags are ignored, so they do not start another
            // navigation.
            if (Utils.isFastClick()) {
                return;
            }
            ARouter.getInstance().build(RouterManager.Path.PATH_STATISTIC_MAIN).navigation();
        });

        // The presenter gets this activity as its view, and the request is sent once on each
        // initView call.
        presenter = new StatisticPlacePresenter(this);
        presenter.getStatisticsRoomsAndPersonsEntity();
    }

    @Override
    public void getStatisticData(StatisticsRoomsAndPersonsEntity data) {
        // Numbers are written only when the response has a data body; with a null body both views
        // keep their layout text. Appending "" makes each value a String, so setText always gets a
        // CharSequence, because a plain int passed to setText would be read as a resource id.
        if (data.getData() != null) {
            tv_statistic_persons.setText(data.getData().getStaff_number() + "");
            tv_statistic_locks.setText(data.getData().getRoom_number() + "");
        }
    }
}
