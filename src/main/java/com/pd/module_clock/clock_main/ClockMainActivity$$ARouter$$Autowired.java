package com.pd.module_clock.clock_main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the autowired field from the launching intent. When the extra is missing, the field's
 * current value is kept.
 */
public class ClockMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClockMainActivity substitute = (ClockMainActivity)target;
    substitute.mClockType = substitute.getIntent().getIntExtra("key_clock_type", substitute.mClockType);
  }
}
