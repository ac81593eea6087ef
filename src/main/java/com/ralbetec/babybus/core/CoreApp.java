package com.ralbetec.babybus.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the code that reads the context statically. The Application sets it
 * first thing in its onCreate.
 */
public final class CoreApp {

    private static Application sApp;

    private CoreApp() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Context getContext() {
        return sApp;
    }

    public static Application getApp() {
        return sApp;
    }

    public static Application getInstance() {
        return sApp;
    }
}
