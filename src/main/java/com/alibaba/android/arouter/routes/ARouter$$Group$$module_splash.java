/*
 * Registers the module_splash routes: three activities and one provider, FetchAdProvider.
 * ARouter$$Root$$app maps the group name module_splash to this class, so every path here starts
 * with that segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pd.clock.splash.pages.FetchADActivity;
import com.pd.clock.splash.pages.FullVideoActivity;
import com.pd.clock.splash.pages.SplashActivity;
import com.pd.clock.splash.router.FetchAdProvider;

import java.util.Map;

public class ARouter$$Group$$module_splash implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_splash/act_splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/module_splash/act_splash", "module_splash", null, -1, -2147483648));
    atlas.put("/module_splash/act_fetch_ad", RouteMeta.build(RouteType.ACTIVITY, FetchADActivity.class, "/module_splash/act_fetch_ad", "module_splash", null, -1, -2147483648));
    atlas.put("/module_splash/act_fullvideo", RouteMeta.build(RouteType.ACTIVITY, FullVideoActivity.class, "/module_splash/act_fullvideo", "module_splash", null, -1, -2147483648));
    // The provider route is also entered in ARouter$$Providers$$app under its interface name, with
    // the same path and group. The two entries therefore describe the same destination, whether it
    // is reached by this path or by that interface.
    atlas.put("/module_splash/provider_fetch_ad", RouteMeta.build(RouteType.PROVIDER, FetchAdProvider.class, "/module_splash/provider_fetch_ad", "module_splash", null, -1, -2147483648));
  }
}
