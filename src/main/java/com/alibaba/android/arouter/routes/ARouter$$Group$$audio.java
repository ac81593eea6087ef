/*
 * Route table of the audio group. It holds two activity pages, album detail and module detail,
 * plus the provider route that AudioProvider.retrieveQueue looks up for the page_home_column page.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailPresenter;
import com.ralbetec.babybus.android.listen.moduledetail.ModuleDetailActivity;

import java.util.Map;

public class ARouter$$Group$$audio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/audio/albumdetail", RouteMeta.build(RouteType.ACTIVITY, AlbumDetailActivity.class, "/audio/albumdetail", "audio", null, -1, -2147483648));
    // Because this route is a PROVIDER route, navigation() on the path yields an
    // AlbumDetailPresenter object. AudioProvider casts that object to IAudioProvider, so the class
    // must implement that interface.
    atlas.put("/audio/albumdetail/audioprovider", RouteMeta.build(RouteType.PROVIDER, AlbumDetailPresenter.class, "/audio/albumdetail/audioprovider", "audio", null, -1, -2147483648));
    atlas.put("/audio/moduledetail", RouteMeta.build(RouteType.ACTIVITY, ModuleDetailActivity.class, "/audio/moduledetail", "audio", null, -1, -2147483648));
  }
}
