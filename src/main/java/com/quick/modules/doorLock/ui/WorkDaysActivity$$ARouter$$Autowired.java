/*
 * Fills WorkDaysActivity's setDays and hasDays fields from the serializable intent extras of the
 * same names. The target passed to inject must be a WorkDaysActivity, or the cast fails.
 */
package com.quick.modules.doorLock.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class WorkDaysActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WorkDaysActivity substitute = (WorkDaysActivity)target;
    // If the extra is absent, getSerializableExtra returns null and the field stays null; the
    // activity checks for null before using either list.
    substitute.setDays = (ArrayList) substitute.getIntent().getSerializableExtra("setDays");
    substitute.hasDays = (ArrayList) substitute.getIntent().getSerializableExtra("hasDays");
  }
}
