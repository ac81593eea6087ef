package com.ralbetec.babybus.core.service.util.activity;

import android.content.Context;
import android.content.Intent;

import com.ralbetec.babybus.core.CoreApp;

/**
 * Opens screens that are started by intent rather than by route.
 */
public final class ActivityNavigator {

    private static final String APP_DETAIL_ACTIVITY = "com.ralbetec.babybus.android.appdetail.AppDetailActivity";

    private ActivityNavigator() {
    }

    /** Opens the app-detail screen with the param as its "app_detail_param" extra. */
    public static void openAppDetail(AppDetailParam param) {
        Context context = CoreApp.getContext();
        Intent intent = new Intent().setClassName(context, APP_DETAIL_ACTIVITY);
        intent.putExtra("app_detail_param", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
