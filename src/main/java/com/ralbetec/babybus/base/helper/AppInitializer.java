package com.ralbetec.babybus.base.helper;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.core.CoreApp;

/**
 * Makes sure the core holders and the router are set up; repeated calls change nothing.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Application app) {
        if (CoreApp.getApp() == null) {
            CoreApp.init(app);
        }
        ARouter.init(app);
    }
}
