/*
 * Holds the state every download service shares: the list of all stored rows, the list of
 * unfinished rows, the info store, the xUtils database and the change listeners. DownloadService
 * reads the database from here for each callback and edits taskInfoList when a download ends, then
 * calls notifyTypeChanged. Copy-on-write lists let these be read from UI code and changed from
 * download threads without extra locking.
 */
package com.ralbetec.babybus.android.download.mg;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadService;

import org.xutils.DbManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the download services share: every stored row (downloadInfoList), the rows not finished
 * (taskInfoList), the store, the database and the listeners told when a type's list changes.
 */
public class DownloadServicePresenter {

    public final List<DownloadInfo> downloadInfoList = new CopyOnWriteArrayList<>();
    public final List<DownloadInfo> taskInfoList = new CopyOnWriteArrayList<>();
    private final List<DownloadService.DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final DownloadManager.DownloadInfoStore infoStore;
    private final DbManager dbManager;

    public DownloadServicePresenter(DownloadManager.DownloadInfoStore infoStore, DbManager dbManager) {
        this.infoStore = infoStore;
        this.dbManager = dbManager;
    }

    public DownloadManager.DownloadInfoStore getInfoStore() {
        return infoStore;
    }

    public DbManager getDbManager() {
        return dbManager;
    }

    /**
     * A null id returns null at once; otherwise the first row whose sourceId equals it is
     * returned, or null when none matches.
     */
    public DownloadInfo getDownloadInfo(String sourceId) {
        if (sourceId == null) {
            return null;
        }
        for (DownloadInfo info : downloadInfoList) {
            if (sourceId.equals(info.getSourceId())) {
                return info;
            }
        }
        return null;
    }

    public void addListener(DownloadService.DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadService.DownloadListener listener) {
        listeners.remove(listener);
    }

    public void notifyTypeChanged(DownloadInfo.DownloadType type) {
        // The loop iterates over a snapshot of the list, so a listener that adds or removes
        // listeners while being notified does not disturb this pass.
        for (DownloadService.DownloadListener listener : listeners) {
            listener.onDownloadChanged(type);
        }
    }
}
