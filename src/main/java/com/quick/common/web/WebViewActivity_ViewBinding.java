/*
 * Looks up wvInfo and tvTitle by id on the activity, and sends debounced clicks on the lin_back
 * view to back(). unbind undoes both.
 */
package com.quick.common.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view7f090130;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.wvInfo = Utils.findRequiredViewAsType(source, R.id.wvInfo, "field 'wvInfo'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException instead of clearing
   * things twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvInfo = null;
    target.tvTitle = null;

    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
