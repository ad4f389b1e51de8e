/*
 * Copies the two string extras into WebViewActivity's public fields. WebViewActivity.initData
 * reads those fields, so this must run before it.
 */
package com.pd.clock.module_setting.pages.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the autowired fields from the launching intent; a missing extra leaves null.
 */
public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other class.
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("key_webview_url");
    substitute.title = substitute.getIntent().getStringExtra("key_webview_title");
  }
}
