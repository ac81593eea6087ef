/*
 * Maps three group names to their group classes. Each name must equal the first path segment of
 * that group's routes, for example "videocache" for /videocache/main, or lookups of those paths
 * find no group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$downloadmanager implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("downloadmanager", ARouter$$Group$$downloadmanager.class);
    routes.put("videocache", ARouter$$Group$$videocache.class);
    routes.put("videodownload", ARouter$$Group$$videodownload.class);
  }
}
