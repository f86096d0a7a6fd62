/*
 * Binds SelectPersonActivity's views from the inflated layout and wires its close button, then
 * undoes this on unbind. The constructor looks up the search field, the list and the search bar as
 * required views, failing if any is missing. It also attaches a debounced click listener to
 * iv_close that calls onClickClose. unbind clears the target reference first, so a second call
 * throws. It then nulls each field and the listener before the superclass unbind.
 */
package com.quick.modules.fingerInput.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class SelectPersonActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private SelectPersonActivity target;

  private View viewIvClose;

  @UiThread
  public SelectPersonActivity_ViewBinding(SelectPersonActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPersonActivity_ViewBinding(final SelectPersonActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.ll_search = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
    target.ll_search = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;

    super.unbind();
  }
}
