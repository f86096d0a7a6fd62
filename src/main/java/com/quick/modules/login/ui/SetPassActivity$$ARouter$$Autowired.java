/*
 * Restores SetPassActivity's authToken from the launching Intent's serializable "authToken" extra,
 * the key RegisterActivity writes. The field is null when the extra is absent.
 */
package com.quick.modules.login.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.model.api_service_bean.AuthToken;

public class SetPassActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetPassActivity substitute = (SetPassActivity)target;
    substitute.authToken = (AuthToken) substitute.getIntent().getSerializableExtra("authToken");
  }
}
