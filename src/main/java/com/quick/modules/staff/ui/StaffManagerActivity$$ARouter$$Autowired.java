/*
 * Copies the containSearch boolean extra from the launching Intent into a StaffManagerActivity,
 * and keeps the field's current value when the extra is absent.
 */
package com.quick.modules.staff.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StaffManagerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StaffManagerActivity substitute = (StaffManagerActivity)target;
    // The target must be a StaffManagerActivity, or the cast throws.
    substitute.containSearch = substitute.getIntent().getBooleanExtra("containSearch", substitute.containSearch);
  }
}
