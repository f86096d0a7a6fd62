/*
 * Shows charts for one room id on two pages, week and month, with a radio group acting as the page
 * tabs. ARouter injection sets the id before initView builds one DateChartFragment per period. The
 * radio group and the pager each listen to the other, so checking a button moves the pager and
 * selecting a page checks the matching button. The buttons in rg_chart must be in the same order
 * as the fragments for this to line up.
 */
package com.quick.modules.statistic.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity;
import com.quick.base.adapter.FragmentPagerAdapter;
import com.quick.common.router.RouterManager;
import com.quick.common.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterManager.Path.PATH_STATISTIC_ROOM)
public class StatisticRoomActivity extends BaseNavigationBarActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @Autowired
    int id;

    @BindView(R.id.rg_chart)
    RadioGroup rg_chart;

    @BindView(R.id.vp_chart)
    NoScrollViewPager vp_chart;

    List<Fragment> fragmentList = new ArrayList<>();

    int currentItem = 0;

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_statistic_room;
    }

    @Override
    protected int getTitleResId() {
        return R.string.statistic_room;
    }

    @Override
    protected void initView() {
        // Page 0 is the week chart and page 1 is the month chart, and both use the same id.
        fragmentList.add(DateChartFragment.newInstance(id, "week"));
        fragmentList.add(DateChartFragment.newInstance(id, "month"));
        rg_chart.setOnCheckedChangeListener(this);
        vp_chart.addOnPageChangeListener(this);
        // A limit equal to the page count (2) keeps both chart fragments alive instead of
        // rebuilding them when the user swipes.
        vp_chart.setOffscreenPageLimit(fragmentList.size());
        vp_chart.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp_chart.setCurrentItem(currentItem, false);
    }

    @Override
    public void onPageSelected(int i) {
        // The child of rg_chart at page position i must be a RadioButton for this cast to hold.
        RadioButton rb = (RadioButton) rg_chart.getChildAt(i);
        rb.setChecked(true);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Turns the view id of the checked button into its child position; for example, the second
        // button gives index 1 and shows the month page. Setting the page fires onPageSelected,
        // which checks the same button again. The cycle stops there, because checking a button
        // that is already checked raises no further change event.
        int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
        vp_chart.setCurrentItem(index);
    }
}
