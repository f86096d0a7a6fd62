/*
 * Binds the view fields of BindLockActivity from its layout, after the base class has bound its
 * own views. Clicks on tv_id, tv_room_name and btn_add_lock call updateLockId, setName and
 * addLock. Butter Knife's findRequiredView throws when an id is missing, and
 * DebouncingOnClickListener ignores further clicks that arrive within the same frame. unbind
 * reverses all of this.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class BindLockActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private BindLockActivity target;

  private View view2131296927;

  private View view2131296900;

  private View view2131296347;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * layout.
   */
  @UiThread
  public BindLockActivity_ViewBinding(BindLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindLockActivity_ViewBinding(final BindLockActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    // Each clickable view is also kept in its own field so that unbind can remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.tv_id, "field 'tvId' and method 'updateLockId'");
    target.tvId = Utils.castView(view, R.id.tv_id, "field 'tvId'", TextView.class);
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateLockId();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_name, "field 'tvRoomName' and method 'setName'");
    target.tvRoomName = Utils.castView(view, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setName();
      }
    });
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_lock, "field 'btnAddLock' and method 'addLock'");
    target.btnAddLock = Utils.castView(view, R.id.btn_add_lock, "field 'btnAddLock'", Button.class);
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLock();
      }
    });
  }

  /**
   * A second call throws, because target has already been cleared. The order is: null the fields,
   * detach the three listeners, then let the base class unbind its own views.
   */
  @Override
  public void unbind() {
    BindLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreName = null;
    target.tvId = null;
    target.tvRoomName = null;
    target.switchBtn = null;
    target.btnAddLock = null;

    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;

    super.unbind();
  }
}
