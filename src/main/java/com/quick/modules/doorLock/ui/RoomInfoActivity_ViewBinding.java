/*
 * Binds the room-info screen's views to a RoomInfoActivity's fields and routes their clicks to its
 * handler methods, then undoes all of it in unbind. The constructor first lets the base binding
 * attach its own views. It then finds each view by id and casts it into the matching field.
 * Clickable views also get a debouncing listener that calls one activity method, and are kept in
 * this object's private fields so unbind can detach those listeners later. unbind may run only
 * once.
 */
package com.quick.modules.doorLock.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.quick.R;
import com.quick.base.activity.BaseNavigationBarActivity_ViewBinding;

public class RoomInfoActivity_ViewBinding extends BaseNavigationBarActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private RoomInfoActivity target;

  /**
   * Each view that has a click listener is kept here only so unbind can remove it; the last three
   * settings rows have a listener but no activity field.
   */
  private View tvNumberView;
  private View tvDoorNameView;
  private View relResetView;
  private View tvDeleteView;
  private View relSyncLogView;
  private View relUpdateFirmwareView;
  private View relOpenSetView;
  private View relFingerSetView;
  private View relLockModeSetView;

  @UiThread
  public RoomInfoActivity_ViewBinding(RoomInfoActivity target) {
    // Uses the activity window's decor view as the root, so every id below is searched in the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomInfoActivity_ViewBinding(final RoomInfoActivity target, View source) {
    // The base class binds the navigation-bar views first, before the fields below are set.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the id is absent, and
    // castView throws when the view is not a TextView, so a layout mismatch shows up during
    // binding rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_number, "field 'tvNumber' and method 'updateNumber'");
    target.tvNumber = Utils.castView(view, R.id.tv_number, "field 'tvNumber'", TextView.class);
    tvNumberView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // clicking, so a quick double tap calls updateNumber once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_door_name, "field 'tvDoorName' and method 'updateName'");
    target.tvDoorName = Utils.castView(view, R.id.tv_door_name, "field 'tvDoorName'", TextView.class);
    tvDoorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateName();
      }
    });
    // Views without a click handler are found and cast in one call and need no listener cleanup in
    // unbind.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.rel_reset, "field 'relReset' and method 'reset'");
    target.relReset = Utils.castView(view, R.id.rel_reset, "field 'relReset'", RelativeLayout.class);
    relResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'deleteRoom'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_sync_log, "field 'relSyncLog' and method 'syncLog'");
    target.relSyncLog = Utils.castView(view, R.id.rel_sync_log, "field 'relSyncLog'", RelativeLayout.class);
    relSyncLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_update_firmware, "field 'relUpdateFirmware' and method 'updateFirmware'");
    target.relUpdateFirmware = Utils.castView(view, R.id.rel_update_firmware, "field 'relUpdateFirmware'", RelativeLayout.class);
    relUpdateFirmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateFirmware();
      }
    });
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tvFirmwareVersion'", TextView.class);
    target.vFirmwareTips = Utils.findRequiredView(source, R.id.v_firmware_tips, "field 'vFirmwareTips'");
    // This row is only a click target with no activity field, so only the listener and the kept
    // reference are set.
    view = Utils.findRequiredView(source, R.id.rel_open_set, "method 'openSetting'");
    relOpenSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_finger_set, "method 'fingerSetting'");
    relFingerSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fingerSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_lock_mode_set, "method 'lockModeSet'");
    relLockModeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockModeSet();
      }
    });
  }

  @Override
  public void unbind() {
    RoomInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvDoorName = null;
    target.tvStoreName = null;
    target.switchBtn = null;
    target.relReset = null;
    target.tv_status = null;
    target.tvDelete = null;
    target.relSyncLog = null;
    target.relUpdateFirmware = null;
    target.tvFirmwareVersion = null;
    target.vFirmwareTips = null;

    // Each listener reaches the activity through its closure, so the listener is removed before
    // the view reference is dropped.
    tvNumberView.setOnClickListener(null);
    tvNumberView = null;
    tvDoorNameView.setOnClickListener(null);
    tvDoorNameView = null;
    relResetView.setOnClickListener(null);
    relResetView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    relSyncLogView.setOnClickListener(null);
    relSyncLogView = null;
    relUpdateFirmwareView.setOnClickListener(null);
    relUpdateFirmwareView = null;
    relOpenSetView.setOnClickListener(null);
    relOpenSetView = null;
    relFingerSetView.setOnClickListener(null);
    relFingerSetView = null;
    relLockModeSetView.setOnClickListener(null);
    relLockModeSetView = null;

    super.unbind();
  }
}
