/*
 * Registers the two fragment routes of the "listen" group; navigating to either path yields a new
 * fragment instance rather than starting an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.listen.main.ListenFragment;
import com.ralbetec.babybus.android.listen.main.ListenTopRecommendFragment;

import java.util.Map;

public class ARouter$$Group$$listen implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Going by the code, /listen/main resolves to ListenTopRecommendFragment and /listen/recommend
    // resolves to ListenFragment.
    atlas.put("/listen/main", RouteMeta.build(RouteType.FRAGMENT, ListenTopRecommendFragment.class, "/listen/main", "listen", null, -1, -2147483648));
    atlas.put("/listen/recommend", RouteMeta.build(RouteType.FRAGMENT, ListenFragment.class, "/listen/recommend", "listen", null, -1, -2147483648));
  }
}
