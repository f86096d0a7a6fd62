/*
 * Connects eight buttons in TestActivity's layout to its click handlers. The constructor finds
 * each view by id under the given root, stores it in a field, and installs a debouncing listener
 * that calls the matching TestActivity method. unbind removes those listeners and references, and
 * it may run only once.
 */
package com.quick;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a second call.
   */
  private TestActivity target;

  /**
   * Each view field holds one bound button so unbind can detach its listener; this one holds
   * bt_open, and the rest follow the order of the constructor's lookups.
   */
  private View view2131296340;

  private View view2131296337;

  private View view2131296336;

  private View view2131296338;

  private View view2131296341;

  private View view2131296343;

  private View view2131296345;

  private View view2131296344;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the text names the handler
    // in that error.
    view = Utils.findRequiredView(source, R.id.bt_open, "method 'open'");
    view2131296340 = view;
    // DebouncingOnClickListener filters repeated taps before calling doClick, so a quick double
    // tap does not run open twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "method 'close'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add, "method 'add'");
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "method 'delete'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_product, "method 'startProduct'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_stage, "method 'startStage'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startStage();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_version_update, "method 'onVersionUpdate'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_version_force_update, "method 'onVersionForceUpdate'");
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionForceUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call fails here instead of dereferencing fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer keep the activity reachable.
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
