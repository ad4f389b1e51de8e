package com.pd.module_clock.hori_clock;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the autowired field from the launching intent. When the extra is missing, the field's
 * current value is kept.
 */
public class HoriClockActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HoriClockActivity substitute = (HoriClockActivity)target;
    substitute.isRotate = substitute.getIntent().getBooleanExtra("key_is_rotate", substitute.isRotate);
  }
}
