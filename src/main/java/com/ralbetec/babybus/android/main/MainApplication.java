package com.ralbetec.babybus.android.main;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's Application: keeps the application context for the code that reads it statically and
 * initialises the router.
 */
public class MainApplication extends Application {

    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        com.ralbetec.babybus.core.CoreApp.init(this);
        ARouter.init(this);
    }
}
