/*
 * Binds the radio group and pager fields of StatisticRoomActivity to their layout views by id, on
 * top of the base navigation bar bindings. On unbind it sets both fields to null before the base
 * class clears its own. Building the binding throws if either view is missing or has the wrong
 * type, such as rg_chart not being a RadioGroup.
 */
package com.quick.modules.statistic.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;
import com.quick.common.widget.NoScrollViewPager;

public class StatisticRoomActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private StatisticRoomActivity target;

  @UiThread
  public StatisticRoomActivity_ViewBinding(StatisticRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticRoomActivity_ViewBinding(StatisticRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rg_chart = Utils.findRequiredViewAsType(source, R.id.rg_chart, "field 'rg_chart'", RadioGroup.class);
    target.vp_chart = Utils.findRequiredViewAsType(source, R.id.vp_chart, "field 'vp_chart'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    StatisticRoomActivity target = this.target;
    // A second unbind call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_chart = null;
    target.vp_chart = null;

    super.unbind();
  }
}
