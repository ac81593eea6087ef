/*
 * Registers the "videocache" group, whose only path, /videocache/main, opens VideoCacheActivity.
 * The downloadmanager root table maps the group name "videocache" to this class, which is how the
 * router finds that path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.downloadmanager.VideoCacheActivity;

import java.util.Map;

public class ARouter$$Group$$videocache implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/videocache/main", RouteMeta.build(RouteType.ACTIVITY, VideoCacheActivity.class, "/videocache/main", "videocache", null, -1, -2147483648));
  }
}
