/*
 * Registers the "videodownload" group with one activity route, /videodownload/main to
 * VideoDownloadActivity. The group string in the entry must equal the name the downloadmanager
 * root table uses for this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.downloadmanager.VideoDownloadActivity;

import java.util.Map;

public class ARouter$$Group$$videodownload implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/videodownload/main", RouteMeta.build(RouteType.ACTIVITY, VideoDownloadActivity.class, "/videodownload/main", "videodownload", null, -1, -2147483648));
  }
}
