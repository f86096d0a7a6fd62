/*
 * Copies the launching Intent's extras into a BindLockActivity when ARouter injects it: "lockId"
 * and "name" become strings, and "placeId" becomes an int. If the "placeId" extra is missing, the
 * field keeps its current value, because that value is passed as the default.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindLockActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindLockActivity substitute = (BindLockActivity)target;
    substitute.lockId = substitute.getIntent().getStringExtra("lockId");
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.placeId = substitute.getIntent().getIntExtra("placeId", substitute.placeId);
  }
}
