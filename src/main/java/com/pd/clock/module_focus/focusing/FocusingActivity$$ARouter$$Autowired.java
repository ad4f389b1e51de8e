/*
 * Copies two intent extras into a FocusingActivity when inject is called on it. The minutes come
 * from key_focus_config_minutes and the forward flag from key_focus_config_forward. Each field's
 * current value is passed as the default, so a missing extra leaves that field unchanged.
 */
package com.pd.clock.module_focus.focusing;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FocusingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FocusingActivity substitute = (FocusingActivity)target;
    substitute.minutes = substitute.getIntent().getIntExtra("key_focus_config_minutes", substitute.minutes);
    substitute.forward = substitute.getIntent().getBooleanExtra("key_focus_config_forward", substitute.forward);
  }
}
