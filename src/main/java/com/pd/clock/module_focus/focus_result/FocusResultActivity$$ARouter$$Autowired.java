/*
 * Injector that fetches SerializationService and then copies the Parcelable extra
 * "key_focus_result_entity" from the target's intent into mFocusResultEntity; a target that is not
 * a FocusResultActivity makes the cast throw.
 */
package com.pd.clock.module_focus.focus_result;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FocusResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FocusResultActivity substitute = (FocusResultActivity)target;
    substitute.mFocusResultEntity = substitute.getIntent().getParcelableExtra("key_focus_result_entity");
  }
}
