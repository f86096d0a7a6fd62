/*
 * Binds StaffDetailActivity's views. The constructor finds each required view in the root and
 * fails on a missing id or wrong type. It gives the delete text and the name, phone and department
 * rows debouncing listeners that call tv_delete, rl_name, rl_phone and rl_department. Those four
 * views are also kept in fields so unbind can detach their listeners. unbind nulls every bound
 * field on the activity and removes the four listeners, then lets the base binding release its
 * own. A second call throws IllegalStateException.
 */
package com.quick.modules.staff.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class StaffDetailActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private StaffDetailActivity target;

  private View view7f090270;

  private View view7f0901db;

  private View view7f0901dc;

  private View view7f0901da;

  @UiThread
  public StaffDetailActivity_ViewBinding(StaffDetailActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffDetailActivity_ViewBinding(final StaffDetailActivity target, View source) {
    // The base binding runs before this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    target.tv_staff_id = Utils.findRequiredViewAsType(source, R.id.tv_staff_id, "field 'tv_staff_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // A view that is both a field and a click target is found once, cast to the field's type, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'tv_delete'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    view7f090270 = view;
    // This listener filters rapid repeat clicks. The activity methods add their own
    // Utils.isFastClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'rlName' and method 'rl_name'");
    target.rlName = Utils.castView(view, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    view7f0901db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_name();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'rl_phone'");
    target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    view7f0901dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_phone();
      }
    });
    // The arrows are bound as fields only; getStaffDetail sets their visibility.
    target.ivArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow1, "field 'ivArrow1'", ImageView.class);
    target.ivArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow2, "field 'ivArrow2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_department, "field 'rlDepartment' and method 'rl_department'");
    target.rlDepartment = Utils.castView(view, R.id.rl_department, "field 'rlDepartment'", RelativeLayout.class);
    view7f0901da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_department();
      }
    });
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.ivArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_arrow3, "field 'ivArrow3'", ImageView.class);
  }

  @Override
  public void unbind() {
    StaffDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.tv_staff_id = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_delete = null;
    target.rlName = null;
    target.rlPhone = null;
    target.ivArrow1 = null;
    target.ivArrow2 = null;
    target.rlDepartment = null;
    target.tvDepartment = null;
    target.ivArrow3 = null;

    // Listeners are removed before their view references are dropped, so the views no longer call
    // into the activity after unbinding.
    view7f090270.setOnClickListener(null);
    view7f090270 = null;
    view7f0901db.setOnClickListener(null);
    view7f0901db = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f0901da.setOnClickListener(null);
    view7f0901da = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
