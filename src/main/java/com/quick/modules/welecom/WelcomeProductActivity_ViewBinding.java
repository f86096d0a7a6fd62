/*
 * Binds the single TextView field of WelcomeProductActivity to the view with id text and releases
 * it on unbind. Unlike the statistics bindings, it implements Unbinder directly and has no base
 * binding to call.
 */
package com.quick.modules.welecom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quick.R;

public class WelcomeProductActivity_ViewBinding implements Unbinder {
  private WelcomeProductActivity target;

  @UiThread
  public WelcomeProductActivity_ViewBinding(WelcomeProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeProductActivity_ViewBinding(WelcomeProductActivity target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeProductActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
