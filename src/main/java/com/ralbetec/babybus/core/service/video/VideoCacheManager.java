package com.ralbetec.babybus.core.service.video;

import com.ralbetec.babybus.android.download.DownloadManager;

import java.util.List;

/**
 * The rows of videos cached while playing, in the download database.
 */
public class VideoCacheManager {

    public static List<VideoCacheBean> getCacheList() {
        return DownloadManager.getInstance().findAll(VideoCacheBean.class);
    }

    public static VideoCacheBean getCache(int videoId) {
        return DownloadManager.getInstance().findById(VideoCacheBean.class, videoId);
    }

    public static void saveCache(VideoCacheBean cache) {
        DownloadManager.getInstance().saveRow(cache);
    }

    /** Marks the cache as used now. */
    public static void updateCache(VideoCacheBean cache) {
        cache.setDate(System.currentTimeMillis());
        saveCache(cache);
    }
}
