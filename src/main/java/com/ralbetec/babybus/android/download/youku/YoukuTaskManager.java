/*
 * Coordinates Youku SDK downloads as a lazily built singleton. It calls the SDK through
 * YoukuDownloader and routes each SDK listener event, keyed by video id, to whichever of two
 * registries holds that id. taskMap holds DownloadTaskCallbacks for regular downloads, and
 * cacheMap holds DownloadFinishListeners for downloads added by addToCache. Both kinds share one
 * SDK save path: addToCache switches it to the cache folder, and resetDownloadPath switches it
 * back.
 */
package com.ralbetec.babybus.android.download.youku;

import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.mg.DownloadTaskCallback;
import com.ralbetec.babybus.core.util.PathUtils;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.utils.PlayerUiUtile;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;

import java.util.concurrent.ConcurrentHashMap;

public class YoukuTaskManager   {

    private static final String TAG = YoukuTaskManager.class.getSimpleName();

    /**
     * Maps a Youku id to the callback that receives SDK events for a regular download; startTask
     * replaces any earlier callback for the same id.
     */
    private ConcurrentHashMap<String, DownloadTaskCallback> taskMap = new ConcurrentHashMap<>();
    /**
     * Maps a Youku id to the listener told when a cache download finishes; only addToCache fills
     * it.
     */
    private ConcurrentHashMap<String, DownloadFinishListener> cacheMap = new ConcurrentHashMap<>();

    /**
     * Fixed in the constructor and true only if the SDK had a download delegate then. startTask
     * and pauseTask do nothing while it is false; resumeTask, deleteTask and the cache methods do
     * not check it.
     */
    private boolean available ;
    /**
     * Volatile so the double-checked lock in getInstance does not publish a partly built instance.
     */
    private static volatile YoukuTaskManager instance = null;
    private YoukuTaskManager() {
       if( PlayerUiUtile.getInstance().getDownLoadDelegate() != null){
           available = true;
       }
        if (isUnavailable()) {
            return;
        }
        // The save path and listener are set once here, when the SDK has a delegate. addToCache
        // later switches the path to "video_cache", and resetDownloadPath switches it back.
        YoukuDownloader.getInstance().setSavePath(PathUtils.getInternalStoragePath() + "/video_download/");
        YoukuDownloader.getInstance().setListener(new YoukuDownloadListener());
    }

    public static YoukuTaskManager getInstance() {
        if (instance == null) {
            synchronized (YoukuTaskManager.class) {
                if (instance == null) {
                    instance = new YoukuTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the id to the SDK at the record's mapped definition, and deletes any SDK entry for the
     * id if the SDK refuses. The callback is registered either way, so later events or a resume
     * for that id reach it.
     */
    public void startTask(DownloadInfo downloadInfo, DownloadTaskCallback downloadTaskCallback) throws  org.xutils.ex.DbException{
        if(isUnavailable()){
            return;
        }
        boolean added = YoukuDownloader.getInstance().addNewDownload(downloadInfo.getYoukuId(), "", toVideoDefinition(downloadInfo.getVideoDefinition()));
        Log.i(TAG,"isDownload = "+ added);
        if(!added){
            Log.i(TAG," deleteDownLoad ");
            YoukuDownloader.getInstance().deleteDownload(downloadInfo.getYoukuId());
        }
            taskMap.put(downloadInfo.getYoukuId(), downloadTaskCallback);
    }

    /**
     * Registers the given callback only when none is stored for the id, then asks the SDK to stop.
     * A refusal is reported through the stored callback's onError rather than returned, and
     * exceptions are logged and dropped.
     */
    public void pauseTask(DownloadInfo downloadInfo, DownloadTaskCallback downloadTaskCallback) {
        if(isUnavailable()){
            return;
        }
        try {
            if(taskMap.get(downloadInfo.getYoukuId()) == null && downloadTaskCallback != null){
                taskMap.put(downloadInfo.getYoukuId(), downloadTaskCallback);
            }
            boolean stopped =YoukuDownloader.getInstance().stopDownload(downloadInfo.getYoukuId());
            Log.i(TAG,"pauseTask = "+ stopped);
            if(!stopped){
                taskMap.get(downloadInfo.getYoukuId()).onError(new Throwable("parse task fail"), false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG,"Exception pauseTask = "+ ex.getMessage());
        }
    }

    /**
     * Like pauseTask but uses startDownload and skips the availability check. A refused start is
     * reported through the stored callback, and the SDK entry for the id is then deleted.
     */
    public void resumeTask(DownloadInfo downloadInfo, DownloadTaskCallback downloadTaskCallback) {
        try {
            if(taskMap.get(downloadInfo.getYoukuId()) == null ){
                taskMap.put(downloadInfo.getYoukuId(), downloadTaskCallback);
            }
            boolean started =YoukuDownloader.getInstance().startDownload(downloadInfo.getYoukuId());
            Log.i(TAG,"resumeTask = "+ started);
            if(!started){
                taskMap.get(downloadInfo.getYoukuId()).onError(new Throwable("resume task fail"), false);
                YoukuDownloader.getInstance().deleteDownload(downloadInfo.getYoukuId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG,"Exception resumeTask = "+ ex.getMessage());
        }
    }
    /**
     * Only the Youku id is used; any taskMap or cacheMap entry is left for the listener's onDelete
     * to clear.
     */
    public void deleteTask(DownloadInfo downloadInfo, DownloadTaskCallback downloadTaskCallback){
        try {
            YoukuDownloader.getInstance().deleteDownload(downloadInfo.getYoukuId());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG,"Exception deleteTask = "+ ex.getMessage());
        }
    }


    private boolean isUnavailable(){
        return !available;
    }

    /**
     * Each handler first calls the SDK base method, then acts only on ids present in a registry;
     * an id unknown to both is ignored.
     */
    private class YoukuDownloadListener extends DownLoaderListener{
        @Override
        public void onStart(String vid) {
            super.onStart(vid);
            if(hasTask(vid)){
                taskMap.get(vid).onStarted();
                Log.i(TAG," onStart");
            }
        }

        /**
         * 下载过程中的缓存进度
         */
        @Override
        public void onProgress(String vid, double progress, double speed) {
            super.onProgress(vid, progress, speed);
            if(hasTask(vid)){
                try {
                    DownInfo downInfo = YoukuDownloader.getInstance().getDownInfo(vid);
                    if(downInfo != null) {
                        // The byte count is total × progress. For example, 200000000 × 0.25 reports
                        // 50000000 of 200000000.
                        taskMap.get(vid).onLoading(downInfo.getTotalByte(), Double.valueOf(downInfo.getTotalByte() * progress).longValue(), true);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        /**
         * 缓存出错
         */
        @Override
        public void onError(String vid, int code, Exception e) {
            // A regular download is told of the error and unregistered. A cache download is
            // deleted from the SDK, and its cacheMap entry stays until a later onDelete or
            // onCancelled for the id removes it.
            super.onError(vid, code, e);
            if(hasTask(vid)){
                Log.i(TAG,"onError "+e.getMessage());
                taskMap.get(vid).onError(e, false);
                taskMap.remove(vid);
            }
            if(cacheMap.get(vid)!=null){
                Log.i(TAG," YoukuCache onError");
                YoukuDownloader.getInstance().deleteDownload(vid);
            }
        }
        /**
         * 缓存已经完成
         */
        @Override
        public void onFinshed(String vid) {
            super.onFinshed(vid);
            if(hasTask(vid)){
                Log.i(TAG,"onFinshed");
                // The SDK's total byte count, when available, is set before onSuccess so the
                // length is in place when success is reported.
                DownInfo  downInfo = YoukuDownloader.getInstance().getDownInfo(vid);
                if(downInfo != null){
                    taskMap.get(vid).setTotalLength(downInfo.getTotalByte());
                }
                taskMap.get(vid).onSuccess(null);
                taskMap.remove(vid);
            }
            if(cacheMap.get(vid)!=null){
                Log.i(TAG," YoukuCache onFinshed");
                // The SDK's DownInfo is handed to the cache listener, and the entry is done.
                cacheMap.get(vid).handleFinish(YoukuDownloader.getInstance().getDownInfo(vid));
                cacheMap.remove(vid);
            }
        }

        /**
         * 取消缓存
         */
        @Override
        public void onCancelled(String vid) {
            // A cache entry for the id is dropped. A regular callback hears onCancelled only while
            // the SDK still has info for the id, and its taskMap entry is kept.
            super.onCancelled(vid);
            if(cacheMap.get(vid)!=null){
                Log.i(TAG,"onCancelled mCacheTaskMap remove ");
                cacheMap.remove(vid);
            }
            if(hasTask(vid)){
                if(YoukuDownloader.getInstance().getDownInfo(vid) != null) {
                    Log.i(TAG, "onCancelled " + vid);
                    taskMap.get(vid).onCancelled(null);
                }
            }
        }

        @Override
        public void onTimeout(String vid) {
            // A timed-out regular download gets an error but stays registered in taskMap, while a
            // cache download is deleted from the SDK.
            super.onTimeout(vid);
            if(hasTask(vid)){
                taskMap.get(vid).onError(new Throwable("TimeOut"), false);
                Log.i(TAG,"onTimeout");
            }
            if(cacheMap.get(vid)!=null){
                Log.i(TAG,"onTimeout");
                YoukuDownloader.getInstance().deleteDownload(vid);
            }
        }

        /**
         * 删除视频
         */
        @Override
        public void onDelete(String vid) {
            // Ends both kinds of entry: the callback sees onCancelled and is removed, and the
            // cache entry is removed without notice.
            super.onDelete(vid);
            if(hasTask(vid)){
                taskMap.get(vid).onCancelled(null);
                taskMap.remove(vid);
                Log.i(TAG,"onDelete");
            }
            if(cacheMap.get(vid)!=null){
                Log.i(TAG," YoukuCache onDelete");
                cacheMap.remove(vid);
            }
        }
    }

    private boolean hasTask(String id) {
        return taskMap.get(id) != null;
    }

    /**
     * "270" maps to VIDEO_STANDARD and "360" to VIDEO_HD; "540" and any other value, such as
     * "720", map to VIDEO_HD2. The argument must be non-null, because a switch on a null String
     * throws.
     */
    private VideoDefinition toVideoDefinition(String definition) {
        VideoDefinition videoDefinition;
        switch (definition) {
            case "270":
                videoDefinition = VideoDefinition.VIDEO_STANDARD;
                break;
            case "360":
                videoDefinition = VideoDefinition.VIDEO_HD;
                break;
            case "540":
                videoDefinition = VideoDefinition.VIDEO_HD2;
                break;
            default:
                videoDefinition = VideoDefinition.VIDEO_HD2;
                break;
        }
        return videoDefinition;
    }

    /**
     * Switches the SDK save path to the cache folder for this and later downloads. It clears an
     * unfinished SDK entry for the id that DownloadManager does not track, then adds the id again.
     * On success a finish listener is registered under the vid the SDK reports, and the SDK's add
     * result is returned.
     */
    public boolean addToCache(String youkuId, String definition) {
        boolean isAdd=false;
        YoukuDownloader.getInstance().setSavePath(PathUtils.getInternalStoragePath() + "/video_cache/");
        DownInfo  downInfo = YoukuDownloader.getInstance().getDownInfo(youkuId);
        // Finished entries and entries DownloadManager finds by vid are kept, and the add below is
        // still attempted.
        if(downInfo != null  && (!downInfo.isDone() && DownloadManager.getInstance().findByVid(youkuId) == null)){
            Log.i(TAG," YoukuCache deleteDownLoad ");
            YoukuDownloader.getInstance().deleteDownload(youkuId);
        }
        isAdd = YoukuDownloader.getInstance().addNewDownload(youkuId, "", toVideoDefinition(definition));
        if(isAdd){
           DownInfo   addedInfo = YoukuDownloader.getInstance().getDownInfo(youkuId);
            // The listener gets a fresh record that carries only the Youku id.
            DownloadInfo  downloadInfo = new DownloadInfo();
            downloadInfo.setYoukuId(addedInfo.getVid());
            DownloadFinishListener  finishListener = new DownloadFinishListener(downloadInfo);
            cacheMap.put(addedInfo.getVid(), finishListener);
        }
        Log.i(TAG,"YoukuCache isAdd = "+ isAdd);
        return isAdd;
    }

    /**
     * Sets the download folder again only when the SDK reports a different save path, for example
     * after addToCache left it on the cache folder.
     */
    public void resetDownloadPath() {
        String downloadPath = PathUtils.getInternalStoragePath() + "/video_download/";
        String savePath = YoukuDownloader.getInstance().getSavePath();
        if(!downloadPath.equals(savePath)){
             Log.i(TAG,"reset DownloadPathAndListen");
             YoukuDownloader.getInstance().setSavePath( PathUtils.getInternalStoragePath() + "/video_download/");
        }
    }

    /**
     * Deletes the id from the SDK only; its cacheMap entry is cleared by the listener's onDelete
     * if the SDK sends one.
     */
    public void deleteCacheTask(String youkuId) {
        YoukuDownloader.getInstance().deleteDownload(youkuId);
    }
}
