package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The "crash" group. Its one route, /crash/main, is left out: ExceptionActivity has no code and
 * nothing opens it. The "app" root table maps the name "crash" to this class.
 */
public class ARouter$$Group$$crash implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
  }
}
