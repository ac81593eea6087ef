/*
 * Holds the app-wide download state as a lazily created singleton: a presenter owning the
 * in-memory row lists and the database, one HTTP DownloadService per DownloadType, and a Youku
 * service. Until DownloadInfoStore.init runs, the manager works on a placeholder presenter and
 * three threads per type. init loads the table, builds a real presenter and calls attach to swap
 * everything in. The save methods update the lists, write the row, notify type listeners and post
 * a DownloadStateEvent, in that order. start, stop and remove send a row to the Youku service when
 * its downloadType is "youku", and otherwise to its type's HTTP service.
 */
package com.ralbetec.babybus.android.download;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.android.download.mg.DownloadServicePresenter;
import com.ralbetec.babybus.android.download.mg.IVideoDownloadService;
import com.ralbetec.babybus.android.download.youku.DownVideoServiceYouku;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one download layer: rows in the download table, HTTP downloads per type (video, audio,
 * app) and the Youku service (type 3) for Youku videos.
 */
public class DownloadManager {

    /** Told once the stored downloads are loaded at start-up. */
    public interface DbLoadListener {
        /**
         * unfinished also holds the rows in loadingList, already switched to STOPPED; finished
         * holds FINISHED rows only.
         */
        void onDbLoaded(DbManager db, List<DownloadInfo> unfinished, List<DownloadInfo> finished, List<DownloadInfo> loadingList);
    }

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built manager.
     */
    private static volatile DownloadManager instance;
    /**
     * Placeholder until attach; every lookup reads this presenter's lists, so calls made before
     * init see only what it holds.
     */
    private DownloadServicePresenter presenter = new DownloadServicePresenter(null, null);
    /**
     * Filled for every type in the constructor, so services.get returns a service for any non-null
     * type even before init.
     */
    private final Map<DownloadInfo.DownloadType, DownloadService> services = new EnumMap<>(DownloadInfo.DownloadType.class);
    /**
     * Null until attach, so before init Youku rows fall through to the HTTP services and
     * getDownloadService(3) returns null.
     */
    private IVideoDownloadService youkuService;

    private DownloadManager() {
        for (DownloadInfo.DownloadType type : DownloadInfo.DownloadType.values()) {
            services.put(type, new DownloadService(presenter, 3));
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the presenter, all three services and the Youku service together; synchronized so
     * two attaches cannot interleave.
     */
    private synchronized void attach(DownloadServicePresenter presenter, int videoThreads, int audioThreads, int apkThreads) {
        this.presenter = presenter;
        services.put(DownloadInfo.DownloadType.VIDEO, new DownloadService(presenter, videoThreads));
        services.put(DownloadInfo.DownloadType.AUDIO, new DownloadService(presenter, audioThreads));
        services.put(DownloadInfo.DownloadType.APK, new DownloadService(presenter, apkThreads));
        youkuService = new DownVideoServiceYouku(presenter);
    }

    /** The download table's database (also holding the video and audio cache tables); null before init. */
    public DbManager getDbManager() {
        return presenter.getDbManager();
    }

    /** All rows of a table in the download database; empty before init or on a database error. */
    public <T> List<T> findAll(Class<T> table) {
        DbManager db = getDbManager();
        try {
            List<T> list = db == null ? null : db.findAll(table);
            // A null result from findAll becomes an empty list, so callers never get null.
            return list == null ? new ArrayList<T>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** One row by id; null when absent, before init or on a database error. */
    public <T> T findById(Class<T> table, Object id) {
        DbManager db = getDbManager();
        try {
            return db == null ? null : db.findById(table, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves or updates one row; does nothing before init. */
    public void saveRow(Object row) {
        DbManager db = getDbManager();
        try {
            if (db != null) {
                // saveOrUpdate inserts a new row or updates the one with the same id.
                db.saveOrUpdate(row);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** Type 3 is the Youku video service. */
    public IVideoDownloadService getDownloadService(int type) {
        // Any type other than 3 yields null, as does 3 before init.
        return type == 3 ? youkuService : null;
    }

    public DownloadInfo getDownloadInfo(String id) {
        return presenter.getDownloadInfo(id);
    }

    public DownloadInfo findByVid(String youkuId) {
        // Linear scan over all rows; a null youkuId matches nothing.
        for (DownloadInfo info : presenter.downloadInfoList) {
            if (youkuId != null && youkuId.equals(info.getYoukuId())) {
                return info;
            }
        }
        return null;
    }

    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.DownloadType type) {
        // A new list each call, so callers may change it without touching the presenter's list.
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : presenter.downloadInfoList) {
            if (info.getType() == type) {
                list.add(info);
            }
        }
        return list;
    }

    /** Video downloads running now. */
    public int getDownloadingCount() {
        int count = 0;
        // Counts only video rows in STARTED; waiting rows and audio or app downloads are not
        // included.
        for (DownloadInfo info : getDownloadInfoList(DownloadInfo.DownloadType.VIDEO)) {
            if (info.getState() == DownloadState.STARTED) {
                count++;
            }
        }
        return count;
    }

    public void addDownloadListener(DownloadService.DownloadListener listener) {
        presenter.addListener(listener);
    }

    public void removeDownloadListener(DownloadService.DownloadListener listener) {
        presenter.removeListener(listener);
    }

    /** Stores the row (new or changed) and tells the listeners. */
    public void saveDownload(DownloadInfo info) {
        // contains uses DownloadInfo.equals, so a row with the same source id and type is not
        // added twice, even as a different instance.
        if (!presenter.downloadInfoList.contains(info)) {
            presenter.downloadInfoList.add(info);
        }
        // Only unfinished rows join the task list; a row saved later as FINISHED is not taken out
        // of it here.
        if (info.getState() != DownloadState.FINISHED && !presenter.taskInfoList.contains(info)) {
            presenter.taskInfoList.add(info);
        }
        // The lists change before the write and the notifications, so listeners already see the
        // new row.
        saveRow(info);
        presenter.notifyTypeChanged(info.getType());
        org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadStateEvent(info));
    }

    /** An audio download (or, with FINISHED, an audio already on disk). */
    public void addDownload(String id, String name, String img, int urlSourceType, String contentUrl, String playLength,
                            String secondName, long albumId, String albumName, String savePath, long fileLength,
                            DownloadState state) throws DbException {
        // An existing row for this id is reused and overwritten, keeping its database id so
        // saveOrUpdate updates it instead of inserting.
        DownloadInfo info = getDownloadInfo(id);
        if (info == null) {
            info = new DownloadInfo();
        }
        info.setType(DownloadInfo.DownloadType.AUDIO);
        info.setSourceId(id);
        info.setAudioId(id);
        info.setAudioName(name);
        info.setIconPath(img);
        info.setAudioUrlSourceType(urlSourceType);
        info.setAudioContentUrl(contentUrl);
        info.setAudioPlayLength(playLength);
        info.setAudioSecondName(secondName);
        info.setAudioAlbumId(albumId);
        info.setAudioAlbumName(albumName);
        info.setFileSavePath(savePath);
        info.setFileLength(fileLength);
        // Example: FINISHED with fileLength 5000000 stores progress 5000000; any other state
        // starts at 0.
        info.setProgress(state == DownloadState.FINISHED ? fileLength : 0);
        info.setState(state);
        saveDownload(info);
    }

    /** A video download handed to the service of serviceType (3: Youku, by vid). */
    public void addDownload(String id, String name, String img, String vid, String token, int videoType,
                            String definition, int serviceType) {
        IVideoDownloadService service = getDownloadService(serviceType);
        if (service != null) {
            // The chosen service creates the task; this method writes no row, and an unknown
            // serviceType does nothing.
            service.addVideoDownloadTask(id, name, img, vid, token, videoType, definition);
        }
    }

    /** Adds or updates the row of an HTTP video download. */
    public void addDownloadRecord(String id, String name, String img, String token, int videoType, String definition,
                                  String savePath, long downloaded, DownloadState state) throws DbException {
        DownloadInfo info = getDownloadInfo(id);
        if (info == null) {
            info = new DownloadInfo();
        }
        info.setType(DownloadInfo.DownloadType.VIDEO);
        info.setSourceId(id);
        info.setFileName(id);
        info.setVideoName(name);
        info.setIconPath(img);
        info.setVideoToken(token);
        info.setVideoType(videoType);
        info.setVideoDefinition(definition);
        // An empty savePath keeps the path already on the row.
        if (!TextUtils.isEmpty(savePath)) {
            info.setFileSavePath(savePath);
        }
        info.setProgress(downloaded);
        info.setState(state);
        saveDownload(info);
    }

    /** Starts or resumes a download; beyond the type's limit it waits. */
    public void startDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Rows marked "youku" use the Youku service only once it exists; before init they fall to
        // the HTTP service of their type.
        if ("youku".equals(info.getDownloadType()) && youkuService != null) {
            youkuService.resumeDownload(info);
            return;
        }
        if (TextUtils.isEmpty(info.getFileSavePath())) {
            // The path is built on the first start and kept afterwards; pathFor gives null while
            // no DownloadInfoStore exists.
            info.setFileSavePath(DownloadPaths.buildFilePath(DownloadInfoStore.pathFor(info.getType()),
                    info.getSourceId(), info.getDownloadUrl()));
        }
        // The type's HTTP service applies its thread limit, and rows beyond it wait.
        services.get(info.getType()).startDownload(info);
    }

    public void stopDownload(String id) {
        DownloadInfo info = getDownloadInfo(id);
        if (info == null) {
            return;
        }
        if ("youku".equals(info.getDownloadType()) && youkuService != null) {
            youkuService.pauseVideoDownloadTask(id);
        } else {
            services.get(info.getType()).stopDownload(info);
        }
    }

    /** Stops the download, deletes its row and its file. */
    public void removeDownload(DownloadInfo info) {
        // For Youku rows the Youku service does the whole removal; the lists, the row and the file
        // are not touched here.
        if ("youku".equals(info.getDownloadType()) && youkuService != null) {
            youkuService.removeDownload(info);
            return;
        }
        // The order is stop, drop from both lists, delete the row, delete the file, then notify;
        // the event carries removed=true so receivers can tell a removal from a state change.
        services.get(info.getType()).stopDownload(info);
        presenter.downloadInfoList.remove(info);
        presenter.taskInfoList.remove(info);
        try {
            if (presenter.getDbManager() != null) {
                presenter.getDbManager().delete(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (info.getFileSavePath() != null) {
            // The result of delete is not checked, so a file that is already gone is ignored.
            new File(info.getFileSavePath()).delete();
        }
        presenter.notifyTypeChanged(info.getType());
        org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadStateEvent(info).setRemoved(true));
    }

    /**
     * Settings of the download table and folders, given once at start-up; init() opens the table and
     * loads the stored downloads.
     */
    public static class DownloadInfoStore {
        /**
         * The last store built by with(); pathFor and getInstance read it.
         */
        private static DownloadInfoStore current;
        private final Context context;
        private String dbName = "video.db";
        private int dbVersion = 1;
        private String videoPath;
        private String audioPath;
        private String apkPath;
        private int videoThreads = 3;
        private int audioThreads = 3;
        private int apkThreads = 3;
        private DbManager.DbUpgradeListener upgradeListener;
        private DbLoadListener loadListener;

        private DownloadInfoStore(Context context) {
            // Keeps the application context, which init casts to Application for xUtils.
            this.context = context.getApplicationContext();
        }

        public static synchronized DownloadInfoStore with(Context context) {
            // Each call replaces the current store, dropping the settings of any earlier one.
            current = new DownloadInfoStore(context);
            return current;
        }

        public static synchronized DownloadInfoStore getInstance(Context context) {
            // Builds a store with the defaults when none exists yet.
            return current != null ? current : with(context);
        }

        public DownloadInfoStore setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DownloadInfoStore setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DownloadInfoStore setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public DownloadInfoStore setAudioPath(String audioPath) {
            this.audioPath = audioPath;
            return this;
        }

        public DownloadInfoStore setApkPath(String apkPath) {
            this.apkPath = apkPath;
            return this;
        }

        /**
         * The counts take effect only at init, when attach builds the services.
         */
        public DownloadInfoStore setMaxThreads(int video, int audio, int apk) {
            this.videoThreads = video;
            this.audioThreads = audio;
            this.apkThreads = apk;
            return this;
        }

        public DownloadInfoStore setDbUpgradeListener(DbManager.DbUpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }

        public DownloadInfoStore setDbLoadListener(DbLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        /** The video folder, as the settings change it. */
        public void setDownloadPath(String path) {
            // Changes only the video folder, and only for downloads whose path is built after this
            // call.
            this.videoPath = path;
        }

        public String getSaveDir() {
            return videoPath;
        }

        static synchronized String pathFor(DownloadInfo.DownloadType type) {
            return current == null ? null : current.pathOf(type);
        }

        private String pathOf(DownloadInfo.DownloadType type) {
            // AUDIO and APK get their own folders; VIDEO and a null type get the video folder.
            return type == DownloadInfo.DownloadType.AUDIO ? audioPath
                    : type == DownloadInfo.DownloadType.APK ? apkPath : videoPath;
        }

        /**
         * Opens the table and loads its rows. Downloads that were running when the app last stopped
         * are loaded as stopped.
         */
        public void init() {
            // Must run before findAll so that the state and type columns can be read.
            DownloadInfo.registerConverters();
            x.Ext.init((Application) context);
            List<DownloadInfo> unfinished = new ArrayList<>();
            List<DownloadInfo> finished = new ArrayList<>();
            List<DownloadInfo> loading = new ArrayList<>();
            DbManager db;
            DownloadServicePresenter presenter;
            try {
                db = x.getDb(new DbManager.DaoConfig().setDbName(dbName).setDbVersion(dbVersion)
                        .setDbUpgradeListener(upgradeListener));
                presenter = new DownloadServicePresenter(this, db);
                List<DownloadInfo> rows = db.findAll(DownloadInfo.class);
                if (rows != null) {
                    for (DownloadInfo info : rows) {
                        // Example: a row left WAITING goes into loading, becomes STOPPED, and so
                        // also lands in unfinished; the new state is not written back to the table
                        // here.
                        if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
                            loading.add(info);
                            info.setState(DownloadState.STOPPED);
                        }
                        (info.getState() == DownloadState.FINISHED ? finished : unfinished).add(info);
                        presenter.downloadInfoList.add(info);
                    }
                    // The task list gets every unfinished row, including the ones just stopped.
                    presenter.taskInfoList.addAll(unfinished);
                }
            } catch (DbException e) {
                e.printStackTrace();
                // On a database error the manager keeps its earlier presenter and services, and
                // the load listener is not called.
                return;
            }
            // Attaching before the listener call lets the listener use the manager with the loaded
            // rows in place.
            DownloadManager.getInstance().attach(presenter, videoThreads, audioThreads, apkThreads);
            if (loadListener != null) {
                loadListener.onDbLoaded(db, unfinished, finished, loading);
            }
        }
    }
}
