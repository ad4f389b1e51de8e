/*
 * Enters FetchAdProvider in the provider index under the key
 * com.pd.clock.router.provider.IFetchADProvider. It reuses the path and group of its module_splash
 * route, so both lookups describe one destination.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.pd.clock.splash.router.FetchAdProvider;

import java.util.Map;

/**
 * Providers looked up by interface name (Router.provideFetchAD).
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.pd.clock.router.provider.IFetchADProvider", RouteMeta.build(RouteType.PROVIDER, FetchAdProvider.class, "/module_splash/provider_fetch_ad", "module_splash", null, -1, -2147483648));
  }
}
