/*
 * Shows a bar chart of minutes per day for one room over a week or a month, chosen by the type
 * argument. The fragment keeps a selected date, derives the period's first and last day from it,
 * and asks StatisticRoomPresenter for that range; the presenter calls back getStatisticData, which
 * fills the chart and the highest-total label. Arrow taps and horizontal flings move the selected
 * date by one period and request through a 300 ms debounce, while onResume requests directly.
 */
package com.quick.modules.statistic.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.quick.R;
import com.quick.base.fragment.BaseFragment;
import com.quick.base.model.Pair;
import com.quick.model.api_service_bean.StatisticsOPEntity;
import com.quick.modules.statistic.iview.StatisticRoomIview;
import com.quick.modules.statistic.presenter.StatisticRoomPresenter;
import com.quick.util.ChartDateUtils;
import com.quick.util.DensityUtil;
import com.quick.util.MothDayAxisValueFormatter;
import com.quick.util.Utils;
import com.quick.util.WeekXAxisFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * 日期图表视图
 */
public class DateChartFragment extends BaseFragment implements StatisticRoomIview {


    @BindView(R.id.tv_date_range)
    TextView tv_date_range;   //当前时间跨度
    @BindView(R.id.tv_total)
    TextView tv_total;  //最高时长
    @BindView(R.id.rl_date_pre)
    View rl_date_pre;   //前一时间段
    @BindView(R.id.rl_date_next)
    View rl_date_next;   //下一时间段

    /**
     * Packs the room id under "id" and the period type under "type"; initView reads both back, and
     * only "week" or "month" leads to dates, axes and bar width being set.
     */
    public static DateChartFragment newInstance(int room_id, String type) {
        DateChartFragment fragment = new DateChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", room_id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    DateTime currentDatetime;   //当前时间
    /**
     * Bounds of the shown period, recomputed by updateCurrentDate from selectDatetime, the date
     * that arrows and flings step; they stay null when type is neither week nor month, so getData
     * never sends a request.
     */
    Date fromDate, endDate;
    int roomId;
    String type;
    DateTime selectDatetime;
    StatisticRoomPresenter presenter;

    @Override
    protected void initView(View view) {
        roomId = getArguments().getInt("id");
        type = getArguments().getString("type");
        currentDatetime = new DateTime();
        selectDatetime = new DateTime();
        presenter = new StatisticRoomPresenter(this);
        // Dates must exist before onResume calls getData, or the first request is skipped for null
        // bounds.
        updateCurrentDate();
        tv_total.setText("");
        initData();
        initChartView();
        initGestureDetector();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the current period directly, without passing through the debounce.
        getData();
    }

    /**
     * Each emission only signals that the range changed; the subscriber ignores the pair and reads
     * fromDate and endDate again.
     */
    PublishSubject<Pair<Date, Date>> fetchDataProject = PublishSubject.create();

    private void initData() {
        // debounce drops an emission followed by another within 300 ms, so tapping next three
        // times quickly sends one request, for the final period; observeOn brings getData back to
        // the main thread.
        fetchDataProject.debounce(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    getData();
                });
    }


    private void getData() {
        if (fromDate != null && endDate != null)
            presenter.getStatisticsRoomsAndPersonsEntity(ChartDateUtils.formatDate(fromDate), ChartDateUtils.formatDate(endDate), roomId);
    }

    private void fetchData() {
        fetchDataProject.onNext(new Pair<>(fromDate, endDate));
    }


    private void updateCurrentDate() {
        // Week and month each take a first and last day from ChartDateUtils; any other type leaves
        // the bounds unchanged.
        if (type.equals("week")) {
            fromDate = ChartDateUtils.getMondayDate(selectDatetime);
            endDate = ChartDateUtils.getLastDayOnWeekDate(selectDatetime);
        } else if (type.equals("month")) {
            fromDate = ChartDateUtils.getFisrtDayOnMothnDate(selectDatetime);
            endDate = ChartDateUtils.getLastDayOnMothnDate(selectDatetime);
        }
        // Clearing the total hides the previous period's maximum while new data loads;
        // setChartData sets it again only for a maximum above zero.
        tv_total.setText("");
        tv_date_range.setText(ChartDateUtils.formatDateText(fromDate) + "-" + ChartDateUtils.formatDateText(endDate));
    }

    @OnClick(R.id.rl_date_pre)
    public void preDateClick() {
        // A call that Utils.isFastClick flags returns before the date moves; flings reuse this
        // method and go through the same check.
        if (Utils.isFastClick()) return;
        if (type.equals("week")) {
            selectDatetime = ChartDateUtils.getpreWeeks(selectDatetime);
        } else if (type.equals("month")) {
            selectDatetime = ChartDateUtils.getpreMonth(selectDatetime);
        }
        updateCurrentDate();
        // The range label updates at once, while the request waits for the debounce.
        fetchData();
    }

    @OnClick(R.id.rl_date_next)
    public void nextDateClick() {
        if (Utils.isFastClick()) return;
        if (type.equals("week")) {
            selectDatetime = ChartDateUtils.getNextWeeks(selectDatetime);
        } else if (type.equals("month")) {
            selectDatetime = ChartDateUtils.getNextMonths(selectDatetime);
        }
        updateCurrentDate();
        fetchData();
    }

    @Override
    public void getStatisticData(StatisticsOPEntity statisticsOPEntity) {
        setChartData(statisticsOPEntity);
    }


    @Override
    protected int getViewResId() {
        return R.layout.fragment_statistic_room;
    }

    @BindView(R.id.view_chart)
    BarChart chartView;

    /**
     * 初始化图表
     */
    private void initChartView() {
        //设置是否绘制阴影
        chartView.setDrawBarShadow(false);
        chartView.getDescription().setEnabled(true);    //设置是否有描述文字
        chartView.setDrawGridBackground(false); // 是否显示表格颜色
        chartView.setScaleEnabled(false);   //设置是否可以缩放
        chartView.setTouchEnabled(true); // 设置是否可以触摸
        chartView.setDragEnabled(true);// 是否可以拖拽
        chartView.setDragDecelerationEnabled(true);   // 拖拽后是否有惯性滚动
        chartView.setDoubleTapToZoomEnabled(false); // 设置是否可以通过双击屏幕放大图表。默认是true
        chartView.getLegend().setEnabled(false);
        chartView.setNoDataText("暂无数据");
        chartView.setNoDataTextColor(getResources().getColor(R.color.default_text_blue));
        chartView.setExtraTopOffset(DensityUtil.dip2px(getActivity(), 5));
        chartView.getAxisRight().setEnabled(false); // 禁掉右边的刻度
        if (type.equals("week")) {
            initWeekChartView();
        } else if (type.equals("month")) {
            initMonthChartView();
        }
    }

    /**
     * Builds a fresh Description each time with the formatted maximum, placed at 95 dp by 18 dp
     * converted to pixels, and redraws the chart; this invalidate is also what redraws new data.
     */
    private void setDescriptionText(String text) {
        Description description = new Description();
        description.setText(text);
        description.setTextSize(12);
        description.setTextColor(getResources().getColor(R.color.default_light_text_color));
        description.setPosition(DensityUtil.dip2px(getActivity(), 95), DensityUtil.dip2px(getActivity(), 18));// 设置描述文字所在位置
        chartView.setDescription(description);
        chartView.invalidate();
        // An empty text, produced for a zero maximum, leaves tv_total as updateCurrentDate cleared
        // it instead of showing a bare prefix.
        if (!TextUtils.isEmpty(text))
            tv_total.setText("最高" + text);
    }


    private void initGestureDetector() {
        chartView.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                // Positive moveOfX means the finger moved left: a drag from x=500 to x=280 (220
                // px) shows the next period, the same drag rightward the previous one, and flings
                // under 200 px do nothing.
                float moveOfX = me1.getX() - me2.getX();
                if (moveOfX >= 200) {
                    nextDateClick();
                } else if (me2.getX() - me1.getX() >= 200) {
                    preDateClick();
                }

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

    }


    /**
     * Week setup: up to seven x labels through WeekXAxisFormatter, and a left axis forced to three
     * evenly spaced dashed grid lines, with labels and axis line hidden and the minimum pinned to
     * zero so bars start at the baseline.
     */
    private void initWeekChartView() {
        //设置x轴上每个点对应的标签
        WeekXAxisFormatter xAxisFormatter = new WeekXAxisFormatter();
        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴显示在哪
        xAxis.setDrawGridLines(false); // 将此设置为true，绘制该轴的网格线。
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);
        YAxis leftAxis = chartView.getAxisLeft(); // 左边Y轴
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        //设置虚线样式
        leftAxis.enableGridDashedLine(10, 10, 0);  //虚线样式
        leftAxis.setDrawZeroLine(true); //零线
        leftAxis.setAxisMinimum(0);
    }

    /**
     * Same left axis as the week chart; only the formatter and an x label count of six differ.
     */
    private void initMonthChartView() {
        //设置x轴上每个点对应的标签
        MothDayAxisValueFormatter xAxisFormatter = new MothDayAxisValueFormatter();
        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴显示在哪
        xAxis.setDrawGridLines(false); // 将此设置为true，绘制该轴的网格线。
        xAxis.setLabelCount(6);
        xAxis.setValueFormatter(xAxisFormatter);
        YAxis leftAxis = chartView.getAxisLeft(); // 左边Y轴
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false); // 不绘制Y轴
        //设置虚线样式
        leftAxis.enableGridDashedLine(10, 10, 0);  //虚线样式
        leftAxis.setDrawZeroLine(true); //零线
        leftAxis.setAxisMinimum(0);
    }


    /**
     * 设置数据
     */
    private void setChartData(StatisticsOPEntity statisticsOPEntity) {
        // Entry x values start at 1: data item i-1 becomes the bar at x=i, so a three-item list
        // gives bars at x=1, 2 and 3 with their minutes as heights.
        List<BarEntry> values = new ArrayList<>();
        for (int i = 1; i < statisticsOPEntity.getData().size() + 1; i++) {
            float val = statisticsOPEntity.getData().get(i - 1).getMinutes();
            values.add(new BarEntry(i, val));
        }

        // After the first load the existing data set is reused and only its values are replaced,
        // keeping the styling and bar width set below; the two notify calls make the data and then
        // the chart recompute their ranges.
        if (chartView.getData() != null && chartView.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chartView.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chartView.getData().notifyDataChanged();
            chartView.notifyDataSetChanged();
        } else {
            // 创建set对象
            BarDataSet set1 = new BarDataSet(values, "");
            //设置是否显示图表上的值
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            set1.setGradientColor(
                    ContextCompat.getColor(getActivity(), R.color.color_chart_start),
                    ContextCompat.getColor(getActivity(), R.color.color_chart_end));
            //初始化数据集
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10);
            // Width is in x units with bars one unit apart: 0.4 leaves wide gaps for the week, 0.8
            // narrow ones for the month, and any other type keeps BarData's default width.
            if (type.equals("week")) {
                data.setBarWidth(0.4f); // 柱所占的宽度
            } else if (type.equals("month")) {
                data.setBarWidth(0.8f); // 柱所占的宽度
            }
            chartView.setData(data);
        }
        // 显示最高时长
        setDescriptionText(getTimeText(Stream.of(statisticsOPEntity.getData()).map(dataBean -> dataBean.getMinutes()).max(Integer::compare).orElse(0)));
    }

    /**
     * Splits into hours only above 60: 135 gives 2小时15分钟, exactly 60 stays 60分钟, and zero or less
     * gives an empty string.
     */
    private String getTimeText(int minute) {
        if (minute > 0) {
            if (minute > 60) {
                return minute / 60 + "小时" + minute % 60 + "分钟";
            } else {
                return minute + "分钟";
            }
        } else {
            return "";
        }
    }
}
