/*
 * Binds CreateShareActivity's thirteen @BindView fields from its layout and nulls them again on
 * unbind. The base class binding handles the navigation-bar views first.
 */
package com.quick.modules.shareLock.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class CreateShareActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  private CreateShareActivity target;

  @UiThread
  public CreateShareActivity_ViewBinding(CreateShareActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateShareActivity_ViewBinding(CreateShareActivity target, View source) {
    // The base binding must run first so the inherited views are bound before this subclass's
    // fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the expected
    // type. The named field appears in that error message.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.linType = Utils.findRequiredViewAsType(source, R.id.lin_type, "field 'linType'", LinearLayout.class);
    target.tvVisitor = Utils.findRequiredViewAsType(source, R.id.tv_visitor, "field 'tvVisitor'", TextView.class);
    target.tvStaff = Utils.findRequiredViewAsType(source, R.id.tv_staff, "field 'tvStaff'", TextView.class);
    target.linPerson = Utils.findRequiredViewAsType(source, R.id.lin_person, "field 'linPerson'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rbStartUl = Utils.findRequiredViewAsType(source, R.id.rb_start_ul, "field 'rbStartUl'", CheckBox.class);
    target.rbStartAuto = Utils.findRequiredViewAsType(source, R.id.rb_start_auto, "field 'rbStartAuto'", CheckBox.class);
    target.rbEndUl = Utils.findRequiredViewAsType(source, R.id.rb_end_ul, "field 'rbEndUl'", CheckBox.class);
    target.rbEndAuto = Utils.findRequiredViewAsType(source, R.id.rb_end_auto, "field 'rbEndAuto'", CheckBox.class);
    target.btnAddShare = Utils.findRequiredViewAsType(source, R.id.btn_add_share, "field 'btnAddShare'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    CreateShareActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds the activity.
    this.target = null;

    target.tvStoreName = null;
    target.tvRoomName = null;
    target.linType = null;
    target.tvVisitor = null;
    target.tvStaff = null;
    target.linPerson = null;
    target.tvPhone = null;
    target.ivClose = null;
    target.rbStartUl = null;
    target.rbStartAuto = null;
    target.rbEndUl = null;
    target.rbEndAuto = null;
    target.btnAddShare = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
