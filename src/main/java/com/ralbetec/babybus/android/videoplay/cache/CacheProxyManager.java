/*
 * Lazily creates one HttpProxyCacheServer that stores its files in a video_cache folder under the
 * app's external files directory.
 */
package com.ralbetec.babybus.android.videoplay.cache;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.babybus.core.CoreApp;

import java.io.File;

/**
 * The one cache proxy of the app; files go to the app's video_cache folder.
 */
public class CacheProxyManager {
    private static CacheProxyManager instance;
    private HttpProxyCacheServer proxy;

    public static synchronized CacheProxyManager getInstance() {
        if (instance == null) {
            instance = new CacheProxyManager();
        }
        return instance;
    }

    /**
     * Synchronized like getInstance, so concurrent first calls still build a single server. If
     * getExternalFilesDir returns null, the File constructor uses the bare name video_cache.
     */
    public synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(new File(CoreApp.getContext().getExternalFilesDir(null), "video_cache"));
        }
        return proxy;
    }
}
