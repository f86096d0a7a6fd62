/*
 * On injection, copies the "id" int extra into LockSetSearchActivity; when the extra is missing,
 * the field keeps its current value, because that value is the default.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LockSetSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LockSetSearchActivity substitute = (LockSetSearchActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
