/*
 * Registers the single module_remote_view route, an activity with no declared extras.
 * ARouter$$Root$$app maps the group name module_remote_view to this class, so paths under that
 * segment resolve here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pd.clock.module_remote_view.RemoteViewSelectActivity;

import java.util.Map;

public class ARouter$$Group$$module_remote_view implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_remote_view/act_remote_view_select", RouteMeta.build(RouteType.ACTIVITY, RemoteViewSelectActivity.class, "/module_remote_view/act_remote_view_select", "module_remote_view", null, -1, -2147483648));
  }
}
