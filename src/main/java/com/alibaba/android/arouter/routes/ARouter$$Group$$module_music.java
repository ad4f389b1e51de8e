/*
 * Registers the single module_music route, the music list fragment, which declares no extras.
 * ARouter$$Root$$app maps the group name module_music to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pd.clock.module_music.pages.music_list.MusicListFragment;

import java.util.Map;

public class ARouter$$Group$$module_music implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_music/frag_music_list", RouteMeta.build(RouteType.FRAGMENT, MusicListFragment.class, "/module_music/frag_music_list", "module_music", null, -1, -2147483648));
  }
}
