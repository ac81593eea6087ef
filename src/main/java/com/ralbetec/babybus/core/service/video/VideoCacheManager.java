package com.ralbetec.babybus.core.service.video;

import com.ralbetec.babybus.android.download.DownloadManager;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of videos cached while playing, in the download database.
 */
public class VideoCacheManager {

    public static List<VideoCacheBean> getCacheList() {
        DbManager db = DownloadManager.getInstance().getDbManager();
        try {
            List<VideoCacheBean> list = db == null ? null : db.findAll(VideoCacheBean.class);
            return list == null ? new ArrayList<VideoCacheBean>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static VideoCacheBean getCache(int videoId) {
        DbManager db = DownloadManager.getInstance().getDbManager();
        try {
            return db == null ? null : db.findById(VideoCacheBean.class, videoId);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveCache(VideoCacheBean cache) {
        DbManager db = DownloadManager.getInstance().getDbManager();
        try {
            if (db != null) {
                db.saveOrUpdate(cache);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** Marks the cache as used now. */
    public static void updateCache(VideoCacheBean cache) {
        cache.setDate(System.currentTimeMillis());
        saveCache(cache);
    }
}
