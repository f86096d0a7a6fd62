/*
 * Binds StaffManagerActivity's search field, list and search bar from the given root view, and
 * sends clicks on the close icon to onClickClose through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the root. The base binding is set up first and
 * released last. unbind clears the three fields and the close listener.
 */
package com.quick.modules.staff.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class StaffManagerActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private StaffManagerActivity target;

  private View closeClickView;

  @UiThread
  public StaffManagerActivity_ViewBinding(StaffManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffManagerActivity_ViewBinding(final StaffManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.ll_search = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    StaffManagerActivity target = this.target;
    // The target doubles as the bound flag: null means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
    target.ll_search = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;

    super.unbind();
  }
}
