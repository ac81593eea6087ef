package com.ralbetec.babybus.android.videoplay.cache;

import com.b.a.f;
import com.ralbetec.babybus.core.CoreApp;

import java.io.File;

/**
 * The one cache proxy of the app; files go to the app's video_cache folder.
 */
public class CacheProxyManager {
    private static CacheProxyManager instance;
    private f proxy;

    public static synchronized CacheProxyManager getInstance() {
        if (instance == null) {
            instance = new CacheProxyManager();
        }
        return instance;
    }

    public synchronized f getProxy() {
        if (proxy == null) {
            proxy = new f(new File(CoreApp.getContext().getExternalFilesDir(null), "video_cache"));
        }
        return proxy;
    }
}
