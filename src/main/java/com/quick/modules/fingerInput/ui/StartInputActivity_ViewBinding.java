/*
 * Binds StartInputActivity's views and click handlers by resource id and clears them again. The
 * constructor looks up each required view under source and casts it to the field type. For
 * iv_close, btn_first, btn_other and btn_finish it also keeps the view and attaches a debouncing
 * listener that calls closeByX, btnFirst, other and close. unbind nulls every bound field and
 * removes those listeners.
 */
package com.quick.modules.fingerInput.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quick.R;

public class StartInputActivity_ViewBinding implements Unbinder {
  private StartInputActivity target;

  private View ivCloseView;

  private View btnFirstView;

  private View btnOtherView;

  private View btnFinishView;

  @UiThread
  public StartInputActivity_ViewBinding(StartInputActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartInputActivity_ViewBinding(final StartInputActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closeByX'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeByX();
      }
    });
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tv_titile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tv_titile'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'tvTips1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_first, "field 'btnFirst' and method 'btnFirst'");
    target.btnFirst = Utils.castView(view, R.id.btn_first, "field 'btnFirst'", Button.class);
    btnFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFirst();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other, "field 'btnOther' and method 'other'");
    target.btnOther = Utils.castView(view, R.id.btn_other, "field 'btnOther'", Button.class);
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.other();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'close'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", TextView.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // ll_button is bound as a plain View with no cast, so any view type in the layout fits.
    target.ll_button = Utils.findRequiredView(source, R.id.ll_button, "field 'll_button'");
    target.ivFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'ivFinger'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartInputActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvRoomName = null;
    target.tv_titile = null;
    target.tvTips = null;
    target.tvTips1 = null;
    target.btnFirst = null;
    target.btnOther = null;
    target.btnFinish = null;
    target.ll_button = null;
    target.ivFinger = null;

    // The kept views lose their listeners, which captured the activity through target.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnFirstView.setOnClickListener(null);
    btnFirstView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
