/*
 * Attaches MainActivity's view fields and click handlers to views found under a root view, and
 * undoes both on unbind. Unlike the two bindings above, it implements Unbinder directly instead of
 * extending a base binding. Every view that gets a click handler is also kept in a private field
 * so unbind can remove its listener; three of those views have no field on the activity. Clicks go
 * through DebouncingOnClickListener and call straight into the matching MainActivity method.
 */
package com.quick.modules.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.allen.library.CircleImageView;
import com.quick.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * These private fields each keep one clickable view only so unbind can detach its listener; they
   * are separate from the activity's own fields.
   */
  private View view2131296522;

  private View view2131296534;

  private View view2131296559;

  private View view2131296572;

  private View view2131296563;

  private View view2131296915;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call back into it.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener: it is found, cast into an activity
    // field if it has one, saved, then wired.
    View view;
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'mDrawerLayout'", RelativeLayout.class);
    target.linEmptyView = Utils.findRequiredViewAsType(source, R.id.lin_empty_view, "field 'linEmptyView'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // findRequiredView and castView split lookup from the type check so the same View can be saved
    // for unbind; the description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_add_room, "field 'ivAddRoom' and method 'addRoom'");
    target.ivAddRoom = Utils.castView(view, R.id.iv_add_room, "field 'ivAddRoom'", ImageView.class);
    view2131296522 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so rapid taps call
    // addRoom once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRoom();
      }
    });
    target.tvAddText = Utils.findRequiredViewAsType(source, R.id.tv_add_text, "field 'tvAddText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvCompanyNamet = Utils.findRequiredViewAsType(source, R.id.tv_company_name_t, "field 'tvCompanyNamet'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'myInfo'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myInfo();
      }
    });
    target.menuRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_recyclerView, "field 'menuRecyclerView'", FamiliarRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lin_alarm, "field 'linAlarm' and method 'alarm'");
    target.linAlarm = Utils.castView(view, R.id.lin_alarm, "field 'linAlarm'", RelativeLayout.class);
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alarm();
      }
    });
    // Held as a plain View because no narrower type is asked for.
    target.v_alarm_tips = Utils.findRequiredView(source, R.id.v_alarm_tips, "field 'v_alarm_tips'");
    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
    // This view has no activity field; it is kept only in view2131296572 so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.lin_open_drawer, "method 'openDrawer'");
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_close_drawer, "method 'closeDrawer'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_near_open, "method 'openTips'");
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTips();
      }
    });
  }

  /**
   * Can run only once per binding; subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled so the activity no longer references the released views.
    target.mDrawer = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.mDrawerLayout = null;
    target.linEmptyView = null;
    target.tvEmpty = null;
    target.ivAddRoom = null;
    target.tvAddText = null;
    target.toolbar = null;
    target.tvCompanyName = null;
    target.tvCompanyNamet = null;
    target.tvName = null;
    target.tvRole = null;
    target.switchBtn = null;
    target.ivHeader = null;
    target.menuRecyclerView = null;
    target.linAlarm = null;
    target.v_alarm_tips = null;
    target.ivShadow = null;

    // Each listener is removed before its reference is dropped, so these views stop calling into
    // the activity.
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
  }
}
