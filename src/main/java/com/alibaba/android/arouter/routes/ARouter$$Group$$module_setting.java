/*
 * Registers the module_setting routes: the settings fragment, the quotations page and a web view
 * page. ARouter$$Root$$app maps the group name module_setting to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pd.clock.module_setting.pages.quotations.QuotationsActivity;
import com.pd.clock.module_setting.pages.settings.SettingsFragment;
import com.pd.clock.module_setting.pages.webview.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$module_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_setting/frag_settings", RouteMeta.build(RouteType.FRAGMENT, SettingsFragment.class, "/module_setting/frag_settings", "module_setting", null, -1, -2147483648));
    atlas.put("/module_setting/act_quotations", RouteMeta.build(RouteType.ACTIVITY, QuotationsActivity.class, "/module_setting/act_quotations", "module_setting", null, -1, -2147483648));
    // Only the web view route declares extras. key_webview_url and key_webview_title carry the
    // same type code as key_fancy_day_entity, which its injector reads with getStringExtra.
    atlas.put("/module_setting/act_webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/module_setting/act_webview", "module_setting", new java.util.HashMap<String, Integer>(){{put("key_webview_url", 8); put("key_webview_title", 8); }}, -1, -2147483648));
  }
}
