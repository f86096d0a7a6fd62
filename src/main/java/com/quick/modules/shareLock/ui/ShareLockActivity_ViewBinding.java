/*
 * Binds the three views that ShareLockActivity marks with @BindView, looking each id up under a
 * source view after the base class binding has run. unbind clears them again.
 */
package com.quick.modules.shareLock.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity_ViewBinding;

public class ShareLockActivity_ViewBinding extends BaseAppBarLayoutActivity_ViewBinding {
  private ShareLockActivity target;

  @UiThread
  public ShareLockActivity_ViewBinding(ShareLockActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareLockActivity_ViewBinding(ShareLockActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType raises an error naming the field when the id is missing or the view
    // has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FamiliarRefreshRecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareLockActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTips = null;
    target.ivNull = null;

    super.unbind();
  }
}
