/*
 * Copies the "isFirstEnter" boolean extra from the launching intent into SplashActivity.
 */
package com.quick.modules.login.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SplashActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SplashActivity substitute = (SplashActivity)target;
    // The field's own value is the fallback, so a missing extra keeps its initializer value of
    // true.
    substitute.isFirstEnter = substitute.getIntent().getBooleanExtra("isFirstEnter", substitute.isFirstEnter);
  }
}
