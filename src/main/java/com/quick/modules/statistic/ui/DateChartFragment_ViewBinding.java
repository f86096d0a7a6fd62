/*
 * Binds DateChartFragment's views and click handlers to a layout and releases them on unbind. The
 * constructor looks up each view by id through findRequiredView calls, which receive a description
 * of the field for their failure message, and routes clicks on the two arrow containers to
 * preDateClick and nextDateClick through DebouncingOnClickListener. unbind clears the fragment's
 * fields and both listeners and can succeed only once.
 */
package com.quick.modules.statistic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.quick.R;

public class DateChartFragment_ViewBinding implements Unbinder {
  private DateChartFragment target;

  /**
   * view2131296728 and view2131296727 keep the clickable views so unbind can still remove their
   * listeners after the fragment's own fields are cleared.
   */
  private View view2131296728;

  private View view2131296727;

  @UiThread
  public DateChartFragment_ViewBinding(final DateChartFragment target, View source) {
    this.target = target;

    View view;
    target.tv_date_range = Utils.findRequiredViewAsType(source, R.id.tv_date_range, "field 'tv_date_range'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_date_pre, "field 'rl_date_pre' and method 'preDateClick'");
    target.rl_date_pre = view;
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_date_next, "field 'rl_date_next' and method 'nextDateClick'");
    target.rl_date_next = view;
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDateClick();
      }
    });
    target.chartView = Utils.findRequiredViewAsType(source, R.id.view_chart, "field 'chartView'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateChartFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date_range = null;
    target.tv_total = null;
    target.rl_date_pre = null;
    target.rl_date_next = null;
    target.chartView = null;

    view2131296728.setOnClickListener(null);
    view2131296728 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
  }
}
