/*
 * Copies the showBack extra from the launching Intent into a LoginActivity, keeping the field's
 * current value when the Intent has no such extra; the serialization service is fetched from
 * ARouter first.
 */
package com.quick.modules.login.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.showBack = substitute.getIntent().getBooleanExtra("showBack", substitute.showBack);
  }
}
