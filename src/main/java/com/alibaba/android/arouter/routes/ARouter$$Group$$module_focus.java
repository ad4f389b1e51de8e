/*
 * Registers the module_focus routes: the focus config fragment, the focusing page and the result
 * page. ARouter$$Root$$app maps the group name module_focus to this class, and every path here
 * starts with that segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pd.clock.module_focus.focus_config.FocusConfigFragment;
import com.pd.clock.module_focus.focus_result.FocusResultActivity;
import com.pd.clock.module_focus.focusing.FocusingActivity;

import java.util.Map;

public class ARouter$$Group$$module_focus implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_focus/frag_focus_config", RouteMeta.build(RouteType.FRAGMENT, FocusConfigFragment.class, "/module_focus/frag_focus_config", "module_focus", null, -1, -2147483648));
    // The focusing page declares key_focus_config_minutes and key_focus_config_forward, and the
    // result page declares key_focus_result_entity, each with its own type code. The last two
    // arguments are the same in every entry of the group.
    atlas.put("/module_focus/act_focusing", RouteMeta.build(RouteType.ACTIVITY, FocusingActivity.class, "/module_focus/act_focusing", "module_focus", new java.util.HashMap<String, Integer>(){{put("key_focus_config_minutes", 3); put("key_focus_config_forward", 0); }}, -1, -2147483648));
    atlas.put("/module_focus/act_focus_result", RouteMeta.build(RouteType.ACTIVITY, FocusResultActivity.class, "/module_focus/act_focus_result", "module_focus", new java.util.HashMap<String, Integer>(){{put("key_focus_result_entity", 10); }}, -1, -2147483648));
  }
}
