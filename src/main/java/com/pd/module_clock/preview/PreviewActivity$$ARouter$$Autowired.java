package com.pd.module_clock.preview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the autowired fields from the launching intent. When an extra is missing, the field's
 * current value is kept.
 */
public class PreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreviewActivity substitute = (PreviewActivity)target;
    substitute.mClockType = substitute.getIntent().getIntExtra("key_clock_type", substitute.mClockType);
    substitute.mSkinUrl = substitute.getIntent().getExtras() == null ? substitute.mSkinUrl : substitute.getIntent().getExtras().getString("key_skin_type", substitute.mSkinUrl);
  }
}
