/*
 * Binds StaffNewActivity's views from a root view and connects four click targets, bt_new,
 * rl_department, rl_name and rl_phone, to addNew, rl_department, rl_name and rl_phone through
 * debouncing listeners. unbind clears the five fields and all four listeners, then releases the
 * base binding, and throws IllegalStateException on a second call.
 */
package com.quick.modules.staff.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class StaffNewActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private StaffNewActivity target;

  private View btNewClickView;

  private View rlDepartmentClickView;

  private View rlNameClickView;

  private View rlPhoneClickView;

  @UiThread
  public StaffNewActivity_ViewBinding(StaffNewActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffNewActivity_ViewBinding(final StaffNewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    View view;
    // bt_new is both a field and a click target, so it is looked up once and then cast to Button;
    // castView throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.bt_new, "field 'bt_new' and method 'addNew'");
    target.bt_new = Utils.castView(view, R.id.bt_new, "field 'bt_new'", Button.class);
    btNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNew();
      }
    });
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    // Like bt_new, rl_department is looked up once for both its field and its listener.
    view = Utils.findRequiredView(source, R.id.rl_department, "field 'rlDepartment' and method 'rl_department'");
    target.rlDepartment = Utils.castView(view, R.id.rl_department, "field 'rlDepartment'", RelativeLayout.class);
    rlDepartmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_department();
      }
    });
    // rl_name and rl_phone have no fields; only their views are kept, so their listeners can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'rl_name'");
    rlNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_name();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'rl_phone'");
    rlPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_phone();
      }
    });
  }

  @Override
  public void unbind() {
    StaffNewActivity target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.bt_new = null;
    target.tv_department = null;
    target.rlDepartment = null;

    // Listeners are removed before the view references are dropped, so the views no longer reach
    // the activity through them.
    btNewClickView.setOnClickListener(null);
    btNewClickView = null;
    rlDepartmentClickView.setOnClickListener(null);
    rlDepartmentClickView = null;
    rlNameClickView.setOnClickListener(null);
    rlNameClickView = null;
    rlPhoneClickView.setOnClickListener(null);
    rlPhoneClickView = null;

    super.unbind();
  }
}
