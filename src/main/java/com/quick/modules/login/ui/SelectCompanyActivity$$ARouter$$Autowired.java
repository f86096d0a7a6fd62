/*
 * Fills SelectCompanyActivity's isJgLogin and accessToken from the launching Intent's extras of
 * the same names. isJgLogin keeps its current value when the extra is absent, and accessToken
 * becomes null.
 */
package com.quick.modules.login.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectCompanyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectCompanyActivity substitute = (SelectCompanyActivity)target;
    substitute.isJgLogin = substitute.getIntent().getBooleanExtra("isJgLogin", substitute.isJgLogin);
    substitute.accessToken = substitute.getIntent().getStringExtra("accessToken");
  }
}
