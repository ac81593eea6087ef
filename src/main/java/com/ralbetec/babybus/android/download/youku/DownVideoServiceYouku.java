/*
 * Serves as the Youku-backed video download service. It builds or reuses DownloadInfo records kept
 * in the presenter's shared lists, persists them through the presenter's xUtils DbManager, and
 * drives the actual transfers through the YoukuTaskManager singleton. Each action that changes a
 * record's state also posts a DownloadStateEvent on the default EventBus so subscribers can
 * refresh. A per-record needResumeDown flag separates pauses caused by errors or network loss,
 * which resumeAllVideoDownloads restarts, from pauses the user asked for, which it leaves alone.
 * The stop, pause, interrupt, resume-all and remove paths skip records that lack a Youku id.
 */
package com.ralbetec.babybus.android.download.youku;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPaths;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.download.DownloadTask;
import com.ralbetec.babybus.android.download.mg.DownloadServicePresenter;
import com.ralbetec.babybus.android.download.mg.DownloadTaskCallback;
import com.ralbetec.babybus.android.download.mg.IVideoDownloadService;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.PathUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownVideoServiceYouku implements IVideoDownloadService {

    /**
     * Supplies the shared downloadInfoList and taskInfoList that the add, remove and bulk loops
     * read and change, plus lookup by source id and type-change notification.
     */
    private DownloadServicePresenter presenter;
    /**
     * Used only for the base save directory when an addOrUpdate call receives no save path.
     */
    private DownloadManager.DownloadInfoStore infoStore;

    /**
     * Maps each record to the callback last created for it by addDownloadTask or resumeDownload;
     * these puts compile only because a DownloadTaskCallback is a DownloadTask.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadTask> taskMap =
            new ConcurrentHashMap<>(6);

    /**
     * Shared with the presenter; state changes here are persisted through it, with save for
     * records new to the list and update otherwise.
     */
    private org.xutils.DbManager dbManager;

    /**
     * Process-wide singleton, so its SDK save path and callback registry are shared with every
     * other user of YoukuTaskManager.
     */
    private YoukuTaskManager taskManager;
    /**
     * The presenter must already have its info store and DbManager ready, since both are read once
     * here.
     */
    public DownVideoServiceYouku(DownloadServicePresenter presenter) {
        this.presenter = presenter;
        this.infoStore = presenter.getInfoStore();
        this.dbManager = presenter.getDbManager();
        this.taskManager = YoukuTaskManager.getInstance();
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Returns true only when a record was handed to the task manager and saved without a
     * DbException. An existing record that has a download type is at most resumed (when STOPPED or
     * ERROR), and the call returns false.
     */
    @Override
    public boolean addVideoDownloadTask(String sourceId, String videoName, String iconPath, String youkuId, String videoToken, int videoType, String videoDefinition) {
        // 向优酷发送下载视频任务
        boolean isAdd = false;
        DownloadInfo downloadInfo = presenter.getDownloadInfo(sourceId);
        if(downloadInfo != null && downloadInfo.getDownloadType() != null){
            LogUtils.info("DownloadVideoServiceYouKu", " addVideoDownloadTask downloadInfo is not null");
            // STARTED, WAITING and FINISHED records are left as they are.
            switch (downloadInfo.getState()){
                case STOPPED:
                case ERROR:
                    resumeDownload(downloadInfo);
                    break;
            }
            return isAdd;
        } else {
            LogUtils.info("DownloadVideoServiceYouKu", " addVideoDownloadTask downloadInfo is null");
        }
        // All Youku downloads share this folder, the same path YoukuTaskManager gives the SDK at
        // start-up; a plain file sitting at that path is removed so the folder name stays usable.
        String downloadPath = PathUtils.getInternalStoragePath() + "/video_download/";
        LogUtils.debug("test", "addVideoDownloadTask=" + downloadPath);
        File file = new File(downloadPath);
        if (file.isFile()) {
            file.delete();
        }

        // This is reached with a non-null record only when that record had no download type; it is
        // filled in and reused rather than duplicated.
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        // The Youku id doubles as the download URL, which is the value resumeDownload checks for
        // emptiness.
        downloadInfo.setDownloadUrl(youkuId);
        downloadInfo.setYoukuId(youkuId);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
        downloadInfo.setFileName(sourceId);
        downloadInfo.setFileSavePath(downloadPath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(sourceId);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setVideoType(videoType);
        downloadInfo.setVideoDefinition(videoDefinition);
        // Marks the record as handled here; addVideoDownloadTask treats a record with any download
        // type as already added.
        downloadInfo.setDownloadType("youku");
        try {
            addDownloadTask(downloadInfo);
            isAdd = true;
        } catch (org.xutils.ex.DbException e) {
            LogUtils.info("DownloadVideoServiceYouKu", " DbException  = " + e.getMessage());
        }
        return isAdd;
    }

    /**
     * Caching goes through YoukuTaskManager's separate cache folder and listener map; no
     * DownloadInfo is stored by this service.
     */
    public boolean addToCache(String youkuId, String videoDefinition) {
        return taskManager.addToCache(youkuId, videoDefinition);
    }

    /**
     * Returns the SDK save path to the download folder after addToCache switched it to the cache
     * folder.
     */
    public void resetDownloadPath() {
        taskManager.resetDownloadPath();
    }

    public void deleteCacheTask(String youkuId) {
        taskManager.deleteCacheTask(youkuId);
    }


    /**
     * The SDK task is started and its callback registered before the record is saved or updated;
     * then the video list is refreshed and a state event is posted. A DbException from save or
     * update propagates to the caller.
     */
    public void addDownloadTask(DownloadInfo downloadInfo) throws org.xutils.ex.DbException {

        LogUtils.info("DownloadVideoServiceYouKu", " addDownloadFromTask downloadInfo " );
        // A new callback is built on every call; YoukuTaskManager keys it by Youku id, so a repeat
        // call for the same id replaces the earlier one unless the SDK is unavailable.
        DownloadTaskCallback  downloadTaskCallback =new DownloadTaskCallback(downloadInfo, dbManager);
        taskManager.startTask(downloadInfo, downloadTaskCallback);
        taskMap.put(downloadInfo, downloadTaskCallback);
        // Membership uses DownloadInfo equality: new records go into both presenter lists and are
        // inserted, while records already listed only get their row updated.
        if (!presenter.downloadInfoList.contains(downloadInfo)) {
            presenter.downloadInfoList.add(downloadInfo);
            presenter.taskInfoList.add(downloadInfo);
            dbManager.save(downloadInfo);
        }else {
            dbManager.update(downloadInfo);
        }
        presenter.notifyTypeChanged(DownloadInfo.DownloadType.VIDEO);
        EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
    }

    /**
     * An empty source id, an unknown record, or a record without a Youku id produces nothing
     * beyond a log line.
     */
    @Override
    public void pauseVideoDownloadTask(String sourceId) {
        if(!TextUtils.isEmpty(sourceId)){
            LogUtils.info("DownloadVideoServiceYouKu", " pauseVideoDownloadTask sourceId = " + sourceId);
            DownloadInfo downloadInfo = presenter.getDownloadInfo(sourceId);
            if(downloadInfo == null || downloadInfo.getYoukuId() == null){
                LogUtils.info("DownloadVideoServiceYouKu", " youkuId is null, so pauseVideo is Failure");
                return;
            }
            try {
                stopDownload(downloadInfo);

            } catch (org.xutils.ex.DbException e) { LogUtils.info("DownloadVideoServiceYouKu", " DbException = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }



    /**
     * Acts only on STARTED or WAITING entries that have a Youku id, and marks them STOPPED.
     */
    public void stopDownload(DownloadInfo downloadInfo) throws org.xutils.ex.DbException {
        if (downloadInfo != null && hasYoukuId(downloadInfo)) {
            if( downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING ){
                LogUtils.info("DownloadVideoServiceYouKu", " stopDownload downloadInfo "  );
                DownloadTaskCallback  downloadTaskCallback =new DownloadTaskCallback(downloadInfo, dbManager);
                // Clearing needResumeDown marks this as a user stop, so resumeAllVideoDownloads
                // will not restart it.
                downloadInfo.setNeedResumeDown(false);
                downloadInfo.setState(DownloadState.STOPPED);
                taskManager.pauseTask(downloadInfo, downloadTaskCallback);
                dbManager.update(downloadInfo);
                EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
            }
        }
    }

    /**
     * Skips null records, records with no download URL (the Youku id) and FINISHED records; every
     * other state, STARTED included, is sent to the SDK again.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        if(downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getDownloadUrl()) && !isDownloadFinished(downloadInfo)) {
            LogUtils.info("DownloadVideoServiceYouKu", " resumeDownload downloadInfo "  );
            try {
                // Resetting the flag keeps resumeAllVideoDownloads from picking this record up a
                // second time.
                downloadInfo.setNeedResumeDown(false);
                DownloadTaskCallback downloadTaskCallback = new DownloadTaskCallback(downloadInfo, dbManager);
                taskManager.resumeTask(downloadInfo, downloadTaskCallback);
                taskMap.put(downloadInfo, downloadTaskCallback);
                // resumeTask catches its own exceptions and reports a refused start through the
                // callback, so the catch below only sees failures raised by this method's own
                // steps.
                downloadInfo.setState(DownloadState.STARTED);
                EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
            } catch (Exception ex) {
                LogUtils.info("DownloadVideoServiceYouKu", " resumeDownload downloadInfo Exception = " +  ex.getMessage());
                // On failure the record becomes ERROR, but needResumeDown was already cleared, so
                // resume-all will not retry it.
                downloadInfo.setState(DownloadState.ERROR);
                EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
                ex.printStackTrace();
            }
        }
    }


    /**
     * Any exception from the removal is printed and swallowed.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            LogUtils.info("DownloadVideoServiceYouKu", " removeDownload downloadInfo " );
            try {
                removeDownloadTask(downloadInfo,presenter.downloadInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in two stages, both only for records with a Youku id. First it stops the SDK task,
     * persists STOPPED and posts a removed event. Then, if the list holds the record, it deletes
     * the row, drops the record from both presenter lists, deletes its files and sends a type
     * notification. An exception in the first stage is printed, and the second stage still runs.
     */
    private void removeDownloadTask(DownloadInfo downloadInfo,
                                    List<DownloadInfo> downloadInfoList) throws org.xutils.ex.DbException {
        if (hasYoukuId(downloadInfo)) {
            try {
                downloadInfo.setState(DownloadState.STOPPED);
                taskManager.deleteTask(downloadInfo,null);
                dbManager.update(downloadInfo);
                EventBus.getDefault().post(new DownloadStateEvent(downloadInfo).setRemoved(true));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (downloadInfoList.contains(downloadInfo) && hasYoukuId(downloadInfo)) {// 移除已下载文件.
            try {
                dbManager.delete(downloadInfo);
                downloadInfoList.remove(downloadInfo);
                presenter.taskInfoList.remove(downloadInfo);
                // Deletes the saved file (never the shared folder), or its ".tmp" file if that is
                // missing, plus a per-video folder: save path "/r/video_download/" with Youku id "X"
                // gives "/r/video_download/X/".
                if(new File(downloadInfo.getFileSavePath()).isFile()){
                    FileUtils.deleteFile(downloadInfo.getFileSavePath());
                }else {
                    FileUtils.deleteFile(downloadInfo.getFileSavePath()+".tmp");
                }
                if(downloadInfo.getYoukuId() != null
                        && FileUtils.exists(downloadInfo.getFileSavePath()+downloadInfo.getYoukuId()+File.separator)){
                    FileUtils.deleteDir(downloadInfo.getFileSavePath()+downloadInfo.getYoukuId()+File.separator);
                }

                // Uses the record's own type, whereas the add paths always pass VIDEO.
                presenter.notifyTypeChanged(downloadInfo.getType());
            } catch (org.xutils.ex.DbException ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean isDownloadFinished(DownloadInfo downloadInfo) {
        return downloadInfo.getState() == DownloadState.FINISHED;
    }

    /**
     * A null id and an empty id both count as missing.
     */
    private boolean hasYoukuId(DownloadInfo downloadInfo) {
        return !TextUtils.isEmpty(downloadInfo.getYoukuId());
    }

    private boolean isNeedResumeDown(DownloadInfo downloadInfo) {
        return downloadInfo.isNeedResumeDown();
    }


    @Override
    public void onDestroy() {
        // Nothing to release
    }


    /**
     * Unlike stopDownload, this has no Youku id check and sets needResumeDown, so the next
     * resumeAllVideoDownloads restarts the errored record. Records that are not STARTED or WAITING
     * are ignored.
     */
    @Override
    public void errorDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null && (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) ) {
            LogUtils.info("DownloadVideoServiceYouku", " errorDownload downloadInfo " );
            DownloadTaskCallback  downloadTaskCallback =new DownloadTaskCallback(downloadInfo, dbManager);
            taskManager.pauseTask(downloadInfo,downloadTaskCallback);
            downloadInfo.setState(DownloadState.ERROR);
            downloadInfo.setNeedResumeDown(true);
            // The event is posted before the database update, so subscribers see ERROR even if the
            // update then fails.
            EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
            try {
                dbManager.update(downloadInfo);
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses each STARTED or WAITING record that has a Youku id and leaves needResumeDown
     * untouched, so a flag set earlier by an error or interrupt still applies.
     */
    @Override
    public void stopAllVideoDownloads() {
        LogUtils.info("DownloadVideoServiceYouKu", " stopAllVideoDownload "  );
        for (DownloadInfo downloadInfo : presenter.downloadInfoList) {
            if (hasYoukuId(downloadInfo)) {
                if( downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING ){
                    DownloadTaskCallback  downloadTaskCallback = new DownloadTaskCallback(downloadInfo, dbManager);
                    downloadInfo.setState(DownloadState.STOPPED);
                    taskManager.pauseTask(downloadInfo, downloadTaskCallback);
                    EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
                    try {
                        dbManager.update(downloadInfo);
                    } catch (org.xutils.ex.DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Records a video's state from outside values without starting a transfer: progress and file
     * length both take the downloaded byte count, and the state is stored as given. No Youku id is
     * set here, so a new record has none and is skipped by the stop, resume-all and remove paths.
     */
    @Override
    public void addOrUpdateVideoTask(String sourceId, String videoName, String iconPath, String videoToken, int videoType,
                                     String videoDefinition, String savePath, long downloaded, DownloadState state) throws org.xutils.ex.DbException {
        // With no save path given, one is built from the store's save directory and the source id,
        // and any existing file at that path is deleted first.
        if(TextUtils.isEmpty(savePath)){
             savePath = DownloadPaths.buildSavePath(infoStore.getSaveDir(), sourceId);
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // An existing record is overwritten in place and keeps any Youku id it already had.
        DownloadInfo downloadInfo = presenter.getDownloadInfo(sourceId);
        if (downloadInfo == null) {// run in  new a task
            downloadInfo = new DownloadInfo();
        }
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
        downloadInfo.setFileName(sourceId);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(sourceId);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setVideoType(videoType);
        downloadInfo.setVideoDefinition(videoDefinition);
        downloadInfo.setFileLength(downloaded);
        downloadInfo.setProgress(downloaded);
        downloadInfo.setState(state);
        downloadInfo.setDownloadType("youku");
        if (!presenter.downloadInfoList.contains(downloadInfo)) {
            presenter.downloadInfoList.add(downloadInfo);
            presenter.taskInfoList.add(downloadInfo);
            dbManager.save(downloadInfo);
        }else {
            dbManager.update(downloadInfo);
        }
        EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
        presenter.notifyTypeChanged(DownloadInfo.DownloadType.VIDEO);
    }

    /**
     * Works like addOrUpdateVideoTask but also stores the Youku id and clears needResumeDown, so
     * the Youku-only paths can see the record while resumeAllVideoDownloads does not restart it.
     */
    public void addOrUpdateYoukuVideoTask(String sourceId, String youkuId, String videoName, String iconPath, String videoToken, int videoType,
                                     String videoDefinition, String savePath, long downloaded, DownloadState state) throws org.xutils.ex.DbException {
        if(TextUtils.isEmpty(savePath)){
            savePath = DownloadPaths.buildSavePath(infoStore.getSaveDir(), sourceId);
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
        }
        DownloadInfo downloadInfo = presenter.getDownloadInfo(sourceId);
        if (downloadInfo == null) {// run in  new a task
            downloadInfo = new DownloadInfo();
        }
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
        downloadInfo.setFileName(sourceId);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(sourceId);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setVideoType(videoType);
        downloadInfo.setVideoDefinition(videoDefinition);
        downloadInfo.setFileLength(downloaded);
        downloadInfo.setProgress(downloaded);
        downloadInfo.setState(state);
        downloadInfo.setYoukuId(youkuId);
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setDownloadType("youku");
        if (!presenter.downloadInfoList.contains(downloadInfo)) {
            presenter.downloadInfoList.add(downloadInfo);
            presenter.taskInfoList.add(downloadInfo);
            dbManager.save(downloadInfo);
        }else {
            dbManager.update(downloadInfo);
        }
        EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
        presenter.notifyTypeChanged(DownloadInfo.DownloadType.VIDEO);
    }

    /**
     * A linear scan that returns the first record whose Youku id equals the argument, or null; the
     * argument must be non-null because equals is called on it.
     */
    public DownloadInfo findByYoukuId(String youkuId) {
        DownloadInfo findDownloadInfo = null;
        for (int i = 0; i < presenter.downloadInfoList.size(); i++) {
            if (youkuId.equals(presenter.downloadInfoList.get(i).getYoukuId())) {
                findDownloadInfo = presenter.downloadInfoList.get(i);
                break;
            }
        }
        return findDownloadInfo;
    }

    /**
     * Performs the same pause as stopAllVideoDownloads, except that needResumeDown is set so
     * resumeAllVideoDownloads restarts these records later.
     */
    public void interruptAllVideoDownloads() {
        LogUtils.info("DownloadVideoServiceYouku", " stopAllVideoInterrupt "  );
        for (DownloadInfo downloadInfo : presenter.downloadInfoList) {
            if (hasYoukuId(downloadInfo)) {
                if( downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING ){
                    DownloadTaskCallback  downloadTaskCallback = new DownloadTaskCallback(downloadInfo, dbManager);
                    downloadInfo.setState(DownloadState.STOPPED);
                    downloadInfo.setNeedResumeDown(true);
                    taskManager.pauseTask(downloadInfo, downloadTaskCallback);
                    EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
                    try {
                        dbManager.update(downloadInfo);
                    } catch (org.xutils.ex.DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Network loss uses the interrupt path, so resumeAllVideoDownloads can bring the paused
     * downloads back.
     */
    @Override
    public void onNetworkLost() {
        interruptAllVideoDownloads();
    }

    /**
     * Restarts each record with a Youku id and a set needResumeDown, then persists it.
     * resumeDownload clears the flag and sets STARTED, so a record restarts once per interrupt.
     * Records that resumeDownload declines (finished, or with an empty URL) keep the flag and are
     * written back unchanged.
     */
    @Override
    public void resumeAllVideoDownloads() {
        LogUtils.info("DownloadVideoServiceYouku", " resumeAllVideoDownload "  );
        for (DownloadInfo downloadInfo : presenter.downloadInfoList) {
            if (hasYoukuId(downloadInfo)) {
                if( isNeedResumeDown(downloadInfo)){
                    resumeDownload(downloadInfo);
                    try{
                        dbManager.update(downloadInfo);
                    } catch (org.xutils.ex.DbException e) {
                        Log.i("DownloadNet"," DbException "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
