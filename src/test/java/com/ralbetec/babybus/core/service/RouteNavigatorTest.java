/*
 * Builds a postcard for the video cache route through RouteNavigator, lets ARouter's
 * LogisticsCenter fill in its destination from the route tables, and checks that the destination
 * is the video cache activity.
 */
package com.ralbetec.babybus.core.service;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    @Test
    public void cacheRouteResolvesToItsActivity() {
        Postcard postcard = RouteNavigator.getInstance().build("/videocache/main");
        LogisticsCenter.completion(postcard);
        assertEquals("com.ralbetec.babybus.android.downloadmanager.VideoCacheActivity", postcard.getDestination().getName());
    }
}
