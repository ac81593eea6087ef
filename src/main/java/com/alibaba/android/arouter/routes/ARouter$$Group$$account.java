/*
 * Registers the eight account screens under the "account" route group. When ARouter first needs a
 * path in the "account" group, it creates this class and calls loadInto. That call fills the
 * shared path table with one activity entry per path. Each map key repeats the path passed to
 * RouteMeta.build, and every path starts with /account/, which matches the group argument.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.account.ui.feedback.FeedbackActivity;
import com.ralbetec.babybus.account.ui.info.PersonInfoActivity;
import com.ralbetec.babybus.account.ui.info.PersonNickActivity;
import com.ralbetec.babybus.account.ui.login.LoginActivity;
import com.ralbetec.babybus.account.ui.modify.ModifyPasswordActivity;
import com.ralbetec.babybus.account.ui.order.OrderActivity;
import com.ralbetec.babybus.account.ui.vip.VipPayActivity;
import com.ralbetec.babybus.account.ui.webview.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Arguments go by position: route type, destination class, path, group, no parameter-type map,
    // then -1 and Integer.MIN_VALUE, which every entry here passes unchanged.
    atlas.put("/account/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/account/feedback", "account", null, -1, -2147483648));
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", null, -1, -2147483648));
    atlas.put("/account/order", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/account/order", "account", null, -1, -2147483648));
    atlas.put("/account/person", RouteMeta.build(RouteType.ACTIVITY, PersonInfoActivity.class, "/account/person", "account", null, -1, -2147483648));
    // Nested paths such as /account/person/nick are separate keys, so a lookup of /account/person
    // never reaches them.
    atlas.put("/account/person/nick", RouteMeta.build(RouteType.ACTIVITY, PersonNickActivity.class, "/account/person/nick", "account", null, -1, -2147483648));
    atlas.put("/account/person/psd", RouteMeta.build(RouteType.ACTIVITY, ModifyPasswordActivity.class, "/account/person/psd", "account", null, -1, -2147483648));
    atlas.put("/account/vip", RouteMeta.build(RouteType.ACTIVITY, VipPayActivity.class, "/account/vip", "account", null, -1, -2147483648));
    atlas.put("/account/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/account/webview", "account", null, -1, -2147483648));
  }
}
