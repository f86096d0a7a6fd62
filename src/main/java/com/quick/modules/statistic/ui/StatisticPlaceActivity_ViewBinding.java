/*
 * Wires the two TextView fields of StatisticPlaceActivity to their layout views by id, after the
 * base navigation bar bindings, and clears them again on unbind. A missing view, or one of the
 * wrong type, makes findRequiredViewAsType throw while the binding is built.
 */
package com.quick.modules.statistic.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class StatisticPlaceActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private StatisticPlaceActivity target;

  @UiThread
  public StatisticPlaceActivity_ViewBinding(StatisticPlaceActivity target) {
    // With no root given, views are looked up from the decor view of the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticPlaceActivity_ViewBinding(StatisticPlaceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_statistic_persons = Utils.findRequiredViewAsType(source, R.id.tv_statistic_persons, "field 'tv_statistic_persons'", TextView.class);
    target.tv_statistic_locks = Utils.findRequiredViewAsType(source, R.id.tv_statistic_locks, "field 'tv_statistic_locks'", TextView.class);
  }

  @Override
  public void unbind() {
    StatisticPlaceActivity target = this.target;
    // unbind may run only once; a second call throws because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_statistic_persons = null;
    target.tv_statistic_locks = null;

    super.unbind();
  }
}
