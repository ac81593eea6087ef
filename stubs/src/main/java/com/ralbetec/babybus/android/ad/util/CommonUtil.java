// Stand-in for the ad layer's config fetch: there is no ad service, so no config is fetched.
package com.ralbetec.babybus.android.ad.util;

import android.content.Context;

public class CommonUtil {
    public static void getAdConfigByPlaceIds(Context context, String placeIds) {
    }
}
