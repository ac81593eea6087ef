/*
 * Maps the group name "crash" to its group class, which the router loads on the first /crash
 * lookup; that group adds no routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("crash", ARouter$$Group$$crash.class);
  }
}
