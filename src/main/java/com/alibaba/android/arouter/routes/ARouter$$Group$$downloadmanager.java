/*
 * Registers two provider routes in the "downloadmanager" group, so code can ask the router by path
 * for an audio download or audio cache service object rather than a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioCacheProvider;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioDownloadProvider;

import java.util.Map;

public class ARouter$$Group$$downloadmanager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two keys differ only by the /cache segment, and each resolves to its own provider class.
    atlas.put("/downloadmanager/audioprovider", RouteMeta.build(RouteType.PROVIDER, AudioDownloadProvider.class, "/downloadmanager/audioprovider", "downloadmanager", null, -1, -2147483648));
    atlas.put("/downloadmanager/cache/audioprovider", RouteMeta.build(RouteType.PROVIDER, AudioCacheProvider.class, "/downloadmanager/cache/audioprovider", "downloadmanager", null, -1, -2147483648));
  }
}
