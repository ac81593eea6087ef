/*
 * Registers the appmanager group's single route with ARouter: the path /appmanager/main resolves
 * to AppManagerActivity as an activity. ARouter$$Root$$recommend lists this group class, so the
 * table is loaded through that root.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.appmanager.AppManagerActivity;

import java.util.Map;

public class ARouter$$Group$$appmanager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/appmanager/main", RouteMeta.build(RouteType.ACTIVITY, AppManagerActivity.class, "/appmanager/main", "appmanager", null, -1, -2147483648));
  }
}
