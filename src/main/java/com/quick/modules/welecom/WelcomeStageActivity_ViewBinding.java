/*
 * Connects WelcomeStageActivity.startStage to clicks on the view with id test, and keeps that view
 * so unbind can detach the listener. The listener extends DebouncingOnClickListener, which drops
 * further clicks in the same frame, so a quick double tap does not request finish twice.
 */
package com.quick.modules.welecom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;

public class WelcomeStageActivity_ViewBinding implements Unbinder {
  private WelcomeStageActivity target;

  private View startStageView;

  @UiThread
  public WelcomeStageActivity_ViewBinding(WelcomeStageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeStageActivity_ViewBinding(final WelcomeStageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.test, "method 'startStage'");
    startStageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startStage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the reference to the activity that the anonymous listener class
    // captured.
    startStageView.setOnClickListener(null);
    startStageView = null;
  }
}
