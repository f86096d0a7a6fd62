/*
 * Binds et_search and recyclerView of LockSetSearchActivity from the layout and makes the iv_close
 * view call close(). It implements Unbinder directly, so there are no base-class bindings to set
 * up or release. unbind nulls the two fields and detaches the close listener, and a second call
 * throws because target is already null.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;

public class LockSetSearchActivity_ViewBinding implements Unbinder {
  private LockSetSearchActivity target;

  /**
   * Holds the close view so that unbind can remove its click listener.
   */
  private View view2131296532;

  @UiThread
  public LockSetSearchActivity_ViewBinding(LockSetSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockSetSearchActivity_ViewBinding(final LockSetSearchActivity target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockSetSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.recyclerView = null;

    view2131296532.setOnClickListener(null);
    view2131296532 = null;
  }
}
