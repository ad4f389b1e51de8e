package com.pd.clock.module_fancy_days;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the autowired field from the launching intent; a missing extra leaves null, which the page
 * treats as a new day.
 */
public class FancyDaysEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FancyDaysEditActivity substitute = (FancyDaysEditActivity)target;
    substitute.entityJSON = substitute.getIntent().getStringExtra("key_fancy_day_entity");
  }
}
