package com.ralbetec.babybus.android.listen.audio.cache;

import com.ralbetec.babybus.android.download.DownloadManager;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of audios cached while playing, in the download database.
 */
public class AudioCacheManager {

    public static List<AudioCacheBean> getCacheList() {
        DbManager db = DownloadManager.getInstance().getDbManager();
        try {
            List<AudioCacheBean> list = db == null ? null : db.findAll(AudioCacheBean.class);
            return list == null ? new ArrayList<AudioCacheBean>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static AudioCacheBean getAudioCache(int audioId) {
        DbManager db = DownloadManager.getInstance().getDbManager();
        try {
            return db == null ? null : db.findById(AudioCacheBean.class, audioId);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveCache(AudioCacheBean cache) {
        DbManager db = DownloadManager.getInstance().getDbManager();
        try {
            if (db != null) {
                db.saveOrUpdate(cache);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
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
