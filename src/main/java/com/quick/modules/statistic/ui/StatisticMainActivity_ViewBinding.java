/*
 * Binds the list and empty view of StatisticMainActivity on top of the bindings that
 * BaseAppBarLayoutActivity_ViewBinding handles through the super calls in both directions.
 */
package com.quick.modules.statistic.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class StatisticMainActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private StatisticMainActivity target;

  @UiThread
  public StatisticMainActivity_ViewBinding(StatisticMainActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticMainActivity_ViewBinding(StatisticMainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.linEmptyView = Utils.findRequiredViewAsType(source, R.id.lin_empty_view, "field 'linEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StatisticMainActivity target = this.target;
    // Clearing target first makes a repeated unbind throw; this class's fields are nulled before
    // the base class releases its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linEmptyView = null;

    super.unbind();
  }
}
