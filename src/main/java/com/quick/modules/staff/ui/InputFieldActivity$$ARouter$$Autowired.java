/*
 * Copies the extras of the Intent that launched an InputFieldActivity into its keyName, title,
 * fieldType and defaultValue fields when inject is called with that activity.
 */
package com.quick.modules.staff.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InputFieldActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InputFieldActivity substitute = (InputFieldActivity)target;
    substitute.keyName = substitute.getIntent().getStringExtra("keyName");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // If the fieldType extra is absent, the field keeps its current value (0 for an unset int). An
    // absent string extra becomes null.
    substitute.fieldType = substitute.getIntent().getIntExtra("fieldType", substitute.fieldType);
    substitute.defaultValue = substitute.getIntent().getStringExtra("defaultValue");
  }
}
