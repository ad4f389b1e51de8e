/*
 * Registers the module_fancy_days routes: the countdown sheet as a fragment and its edit page as
 * an activity. ARouter$$Root$$app maps the group name to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pd.clock.module_fancy_days.FancyDaysEditActivity;
import com.pd.clock.module_fancy_days.FancyDaysFragment;

import java.util.Map;

public class ARouter$$Group$$module_fancy_days implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_fancy_days/frag_fancy_days", RouteMeta.build(RouteType.FRAGMENT, FancyDaysFragment.class, "/module_fancy_days/frag_fancy_days", "module_fancy_days", null, -1, -2147483648));
    // key_fancy_day_entity is the one extra that the edit page's injector reads, with
    // getStringExtra. The fragment route passes null, so it declares no extras.
    atlas.put("/module_fancy_days/act_fancy_days_edit", RouteMeta.build(RouteType.ACTIVITY, FancyDaysEditActivity.class, "/module_fancy_days/act_fancy_days_edit", "module_fancy_days", new java.util.HashMap<String, Integer>(){{put("key_fancy_day_entity", 8); }}, -1, -2147483648));
  }
}
