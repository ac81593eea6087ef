/*
 * Registers the "recommend" group, which mixes route types: /recommend/figure opens
 * FigureActivity, while /recommend/main yields a TopRecommendFragment instance.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.recommend.TopRecommendFragment;
import com.ralbetec.babybus.android.recommend.figure.FigureActivity;

import java.util.Map;

public class ARouter$$Group$$recommend implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The RouteType argument, not the group, decides whether navigation starts an activity or
    // returns a fragment.
    atlas.put("/recommend/figure", RouteMeta.build(RouteType.ACTIVITY, FigureActivity.class, "/recommend/figure", "recommend", null, -1, -2147483648));
    atlas.put("/recommend/main", RouteMeta.build(RouteType.FRAGMENT, TopRecommendFragment.class, "/recommend/main", "recommend", null, -1, -2147483648));
  }
}
