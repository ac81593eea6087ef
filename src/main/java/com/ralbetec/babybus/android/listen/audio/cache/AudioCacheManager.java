package com.ralbetec.babybus.android.listen.audio.cache;

import com.ralbetec.babybus.android.download.DownloadManager;

import java.io.File;
import java.util.List;

/**
 * The rows of audios cached while playing, in the download database.
 */
public class AudioCacheManager {

    public static List<AudioCacheBean> getCacheList() {
        return DownloadManager.getInstance().findAll(AudioCacheBean.class);
    }

    public static AudioCacheBean getAudioCache(int audioId) {
        return DownloadManager.getInstance().findById(AudioCacheBean.class, audioId);
    }

    public static void saveCache(AudioCacheBean cache) {
        DownloadManager.getInstance().saveRow(cache);
    }

    /** Drops the rows whose file is gone. */
    public static void clearCache() {
        for (AudioCacheBean cache : getCacheList()) {
            if (cache.getAudioCachePath() == null || !new File(cache.getAudioCachePath()).exists()) {
                cache.delete();
            }
        }
    }
}
