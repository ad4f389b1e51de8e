package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the app: one group a module, named by the first segment of Router's paths.
 * ARouter.init finds this class by its package and name prefix.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_clock", ARouter$$Group$$module_clock.class);
    routes.put("module_fancy_days", ARouter$$Group$$module_fancy_days.class);
    routes.put("module_focus", ARouter$$Group$$module_focus.class);
    routes.put("module_music", ARouter$$Group$$module_music.class);
    routes.put("module_remote_view", ARouter$$Group$$module_remote_view.class);
    routes.put("module_setting", ARouter$$Group$$module_setting.class);
    routes.put("module_splash", ARouter$$Group$$module_splash.class);
  }
}
