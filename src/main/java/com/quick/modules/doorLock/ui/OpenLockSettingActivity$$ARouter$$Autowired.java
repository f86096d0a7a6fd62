/*
 * Sets OpenLockSettingActivity's id from the Intent's int extra "id", keeping the field's current
 * value as the default when the extra is absent.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OpenLockSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OpenLockSettingActivity substitute = (OpenLockSettingActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
