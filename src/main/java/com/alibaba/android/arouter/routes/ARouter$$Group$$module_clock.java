/*
 * Registers the three activity routes of the module_clock group into the atlas map that ARouter
 * passes to loadInto. ARouter$$Root$$app maps the group name module_clock to this class, and every
 * path here starts with that segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.hori_clock.HoriClockActivity;
import com.pd.module_clock.preview.PreviewActivity;

import java.util.Map;

public class ARouter$$Group$$module_clock implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each inner map names the intent extras that the target's autowired fields read, each paired
    // with a type code. The preview route declares two extras and the other two routes declare one
    // each.
    atlas.put("/module_clock/act_clock_main", RouteMeta.build(RouteType.ACTIVITY, ClockMainActivity.class, "/module_clock/act_clock_main", "module_clock", new java.util.HashMap<String, Integer>(){{put("key_clock_type", 3); }}, -1, -2147483648));
    atlas.put("/module_clock/act_clock_hori", RouteMeta.build(RouteType.ACTIVITY, HoriClockActivity.class, "/module_clock/act_clock_hori", "module_clock", new java.util.HashMap<String, Integer>(){{put("key_is_rotate", 0); }}, -1, -2147483648));
    atlas.put("/module_clock/key_act_preview", RouteMeta.build(RouteType.ACTIVITY, PreviewActivity.class, "/module_clock/key_act_preview", "module_clock", new java.util.HashMap<String, Integer>(){{put("key_clock_type", 3); put("key_skin_type", 8); }}, -1, -2147483648));
  }
}
