package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.main.util.ExceptionActivity;

import java.util.Map;

/**
 * The only route in the "crash" group. The "app" root table maps the name "crash" to this class.
 */
public class ARouter$$Group$$crash implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/crash/main", RouteMeta.build(RouteType.ACTIVITY, ExceptionActivity.class, "/crash/main", "crash", null, -1, -2147483648));
  }
}
