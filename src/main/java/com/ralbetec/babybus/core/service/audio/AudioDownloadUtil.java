/*
 * Takes an audio item from a download tap to a download task. onDownloadClick reads the item's
 * state code (0 to 5). For a new, stopped or failed item it runs a network gate, then a free-space
 * gate, then processDownloadAction. That step reads and clears a prompt flag for the entry source
 * and fires callbacks. It then resumes the stopped task, imports a cached file as a finished task,
 * or registers a WAITING task and fills in its URL and save path once the URL request returns.
 * updateAudioDownloadState writes the same state codes from DownloadManager, and
 * getAudioDownloadPath is called again each time a save path is built.
 */
package com.ralbetec.babybus.core.service.audio;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPaths;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.PathUtils;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.babybus.core.service.audio.item.AudioDownloadCallback;
import com.ralbetec.babybus.core.service.audio.item.AudioItem;
import com.ralbetec.babybus.core.service.audio.mvp.AudioUrlModel;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.flow.FlowPromptStore;

import java.io.File;
import java.util.List;

/**
 * 音频下载工具类
 */
public class AudioDownloadUtil {

    /**
     * 获取音频下载路径
     * 优先读取存储管理中的下载位置：默认 App 私有目录，
     * 存储管理改为外部存储时尝试使用第一张外置存储卡，不满足条件时回退 App 私有目录
     */
    public static String getAudioDownloadPath() {
        String path;
        // When true, the first removable volume is tried. Every other branch, including this one
        // when it fails, ends at PathUtils.getInternalStoragePath().
        boolean downloadToExternal = SettingManager.getInstance().isCanSDFirst();
        if (downloadToExternal) {
            // 尝试第一张外置存储卡
            List<PathUtils.StorageVolume> removableVolumes = PathUtils.getStorageVolumes(PathUtils.StorageType.REMOVABLE);
            // A null list and an empty list are handled the same way: both fall back to the
            // internal path.
            if (removableVolumes != null && !removableVolumes.isEmpty()) {
                // Only the first removable volume is looked at. Any further cards are ignored,
                // even if they have more space.
                PathUtils.StorageVolume volume = removableVolumes.get(0);
                String volumePath = volume.getPath();
                // 不足 5MB 时回退到 App 私有目录
                long size = new File(volumePath).getUsableSpace();
                // 5242880 is 5 × 1024 × 1024, compared with the card's free space.
                if (size >= 5242880L) {
                    // 使用外置路径
                    path = volumePath + "/Android/data/" + CoreApp.getInstance().getPackageName() + "/files/Download";
                } else {
                    // 回退到 App 私有目录
                    path = PathUtils.getInternalStoragePath();
                }
            } else {
                // 没有外置存储卡，回退到 App 私有目录
                path = PathUtils.getInternalStoragePath();
            }
        } else {
            // 默认使用 App 私有目录
            path = PathUtils.getInternalStoragePath();
        }
        // The suffix goes on whichever root was chosen. For example, root R becomes
        // R/audio_download, so imported and downloaded files share one folder.
        path += "/audio_download";
        File file = new File(path);
        // The folder is created on demand so callers can build file paths under it. The mkdirs
        // result is not checked, so the path is returned either way.
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.debug("test", "getStorageDownloadPath=" + path);
        return path;
    }

    /**
     * 可用空间不足时弹窗提示
     */
    private static void showLowMemoryDialog(Context context) {
        // Only a title is shown, and both listener methods are empty, so neither button leads to a
        // follow-up action.
        HintDialog dialog = new HintDialog(context, CoreApp.getInstance().getString(R.string.base_video_memory_dialog_title), false, false, new HintDialog.Listener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 从下载任务更新音频下载状态
     *
     * @param audioItem  音频数据
     * @param isTask  true：从 downloadInfo 取状态；false：从 DownloadManager 取状态
     */
    public static void updateAudioDownloadState(AudioItem audioItem, boolean isTask) {
        if (audioItem == null) {
            return;
        }
        // The task source depends on isTask. With true it is the DownloadInfo already held by the
        // item. With false it is looked up in DownloadManager by the audio ID as a string, the
        // same key used by addDownloadTask and stopDownload.
        DownloadInfo task = null;
        if (isTask) {
            task = audioItem.getDownloadInfo();
        } else {
            task = DownloadManager.getInstance().getDownloadInfo(String.valueOf(audioItem.getAudioID()));
        }
        // No task gives code 0, which onDownloadClick treats as startable.
        if (task == null) {
            audioItem.setAudioDownloadState(0);
            return;
        }
        // The codes are WAITING 1, STARTED 2, STOPPED 3, ERROR 4 and FINISHED 5. ERROR is 4 and
        // FINISHED is 5, not the order of the cases. Any DownloadState not listed leaves the
        // previous code unchanged.
        switch (task.getState()) {
            case WAITING:
                audioItem.setAudioDownloadState(1);
                break;
            case STARTED:
                audioItem.setAudioDownloadState(2);
                break;
            case STOPPED:
                audioItem.setAudioDownloadState(3);
                break;
            case FINISHED:
                audioItem.setAudioDownloadState(5);
                break;
            case ERROR:
                audioItem.setAudioDownloadState(4);
                break;
        }
    }

    /**
     * 下载点击处理
     *
     * @param context  上下文
     * @param audioItem   音频数据
     * @param callback 下载回调
     * @param source   下载入口来源（album=专辑，download=下载页，play=播放页）
     */
    public static void onDownloadClick(Context context, AudioItem audioItem, AudioDownloadCallback callback, String source) {
        if (audioItem == null || context == null) {
            return;
        }
        switch (audioItem.getAudioDownloadState()) {
            // Codes 0 (no task), 3 (stopped) and 4 (error) all go through the network and space
            // checks before any download starts.
            case 0:
            case 3:
            case 4:
                startDownloadWithNetCheck(context, audioItem, callback, source);
                break;
            case 1:
            case 2:
                // Codes 1 and 2 (waiting or running) pause the task only when the item allows it;
                // otherwise they just show a toast.
                if (audioItem.isCanParseDownloadTask()) {
                    DownloadManager.getInstance().stopDownload(String.valueOf(audioItem.getAudioID()));
                } else {
                    PlayerControl.showToast(context, "正在下载");
                }
                break;
            case 5:
                PlayerControl.showToast(context, "下载完成");
                // The event label joins the ID and name. For example, ID 12 and name A give
                // "12_A".
                Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.audio_analyse_download_success), "audio_download", audioItem.getAudioID() + "_" + audioItem.getAudioName());
                break;
        }
    }

    /**
     * 网络校验（Wi-Fi / 移动 / 用户设置）后再执行下载空间校验
     */
    private static void startDownloadWithNetCheck(Context context, AudioItem audioItem, AudioDownloadCallback callback, String source) {
        // Type codes "2", "3" and "4" are treated as mobile data below. Any other value, or Wi-Fi,
        // skips straight to the space check.
        String netType = NetworkUtils.getNetworkType(context);

        if (!NetworkUtils.isNetworkAvailable(context)) {
            PlayerControl.showToast(context, context.getString(com.ralbetec.babybus.core.service.R.string.common_no_net));
            return;
        }

        // On mobile data there are two regimes. If flow confirmation is enabled, a one-time
        // confirmation is stored with setFlowDownloadAllowed. Otherwise the whole-app mobile
        // permission is used, and without it the parental verification dialog is shown.
        if ("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) {
            // 移动网络
            if (SettingManager.getInstance().isFlowConfirmEnabled()) {
                if (SettingManager.getInstance().isFlowDownloadAllowed()) {
                    // 已确认过，直接后续流程
                    downloadWithSpaceCheck(context, audioItem, callback, source);
                } else {
                    // 弹窗确认
                    HintDialog dialog = new HintDialog(context, context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_hint), new HintDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            // 确定：写标记，进行剩余空间判断
                            SettingManager.getInstance().setFlowDownloadAllowed(true);
                            // The allowed flag is written before the download starts, so later
                            // taps on mobile data skip this dialog. Cancelling stores nothing and
                            // asks again next time.
                            downloadWithSpaceCheck(context, audioItem, callback, source);
                            PlayerControl.showToast(context, context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
                    dialog.show();
                }
            } else if (SettingManager.getInstance().isCan4GOnDownloadWholeApp()) {
                downloadWithSpaceCheck(context, audioItem, callback, source);
            } else {
                // 显示弹窗
                showMobileDataDialog(context, audioItem, callback, source);
            }
        } else {
            // 非移动网络下载
            downloadWithSpaceCheck(context, audioItem, callback, source);
        }
    }

    /**
     * Only a successful verification continues the download. It also sets the whole-app mobile
     * permission, so later mobile downloads skip this dialog while flow confirmation stays off.
     * Failure, cancel and close do nothing.
     */
    private static void showMobileDataDialog(Context context, AudioItem audioItem, AudioDownloadCallback callback, String source) {
        MobileDataDialog dialog = new MobileDataDialog(context, new MobileDataDialogListener() {
            @Override
            public void onVerifySuccess() {
                SettingManager.getInstance().setCan4GOnDownloadWholeApp(true);
                downloadWithSpaceCheck(context, audioItem, callback, source);
            }

            @Override
            public void onVerifyFail() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }
        }, true, "请家长确认身份哦", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>");
        dialog.show();
    }

    /**
     * 在网络校验通过的基础上，检查可用存储空间
     */
    private static void downloadWithSpaceCheck(Context context, AudioItem audioItem, AudioDownloadCallback callback, String source) {
        // The value from PathUtils.getAvailableSpace() is divided down to whole MiB before the
        // comparison. For example, 200.9 MiB becomes 200 and is blocked, while 201 MiB passes.
        // This check is separate from the 5 MiB card test in getAudioDownloadPath.
        if ((PathUtils.getAvailableSpace() / 1024 / 1024) <= 200) {
            // 空间不足，弹窗提示
            showLowMemoryDialog(context);
            return;
        }
        // 空间充足，方案判断并处理下载
        processDownloadAction(context, audioItem, callback, source);
    }

    /**
     * 处理下载动作：方案判断、触发回调、执行下载
     */
    private static void processDownloadAction(Context context, AudioItem audioItem, AudioDownloadCallback callback, String source) {
        // source must not be null, because a switch on a null String throws NullPointerException.
        // An unknown source leaves this false.
        boolean wifiSolution = false;

        // 根据 source 查询 FlowPromptStore 对应标记
        switch (source) {
            // The album flag is read and cleared whatever the network, so it is used up by the
            // first tap from this entry.
            case "album":
                wifiSolution = FlowPromptStore.getInstance().isAlbumPromptPending();
                FlowPromptStore.getInstance().setAlbumPromptPending(false);
                break;
            // The play flag is cleared only when it is pending and the device is on Wi-Fi. On
            // other networks it stays set for a later Wi-Fi tap and is treated as false now.
            case "play":
                wifiSolution = FlowPromptStore.getInstance().isPlayPromptPending();
                // 只有 Wi-Fi 才清除标记
                if (wifiSolution && NetworkUtils.isWifi(context)) {
                    FlowPromptStore.getInstance().setPlayPromptPending(false);
                } else {
                    // 否则忽略标记
                    wifiSolution = false;
                }
                break;
            // The download-page flag is used up the same way as the album flag.
            case "download":
                wifiSolution = FlowPromptStore.getInstance().isDownloadPromptPending();
                FlowPromptStore.getInstance().setDownloadPromptPending(false);
                break;
        }

        // Wi-Fi 下载：有方案标记时调用回调
        if (NetworkUtils.isWifi(context) && callback != null && wifiSolution) {
            // This fires only on Wi-Fi with a pending flag. For album and download the flag has
            // already been cleared above, even when this does not fire.
            callback.onDownloadResume();
        }

        // 开始下载流程
        if (audioItem.getAudioDownloadState() == 3) {
            // 恢复暂停的下载任务
            DownloadInfo task = DownloadManager.getInstance().getDownloadInfo(String.valueOf(audioItem.getAudioID()));
            // A stopped item resumes its existing task by ID, with no new URL request and no
            // callback.
            DownloadManager.getInstance().startDownload(task);
        } else {
            // onBeforeDownload fires only for a brand-new download (code 0) when onDownloadResume
            // did not apply. Code 4 fires neither callback.
            if (audioItem.getAudioDownloadState() == 0) {
                // 新建下载任务时触发回调
                if (callback != null && !wifiSolution) {
                    callback.onBeforeDownload();
                }
            }
            // A cached copy for this ID is moved into the download folder as a finished task
            // instead of being fetched. The boolean result of importCachedAudio is not used here.
            AudioCacheBean audioCacheBean = AudioCacheManager.getAudioCache(audioItem.getAudioID());
            if (audioCacheBean != null) {
                importCachedAudio(audioItem, audioCacheBean);
            } else {
                fetchUrlAndDownload(audioItem);
            }
        }
    }

    /**
     * 从服务器获取音频 URL 后开始下载
     */
    private static void fetchUrlAndDownload(AudioItem audioItem) {
        // The WAITING task is registered first so it exists under this ID before the URL arrives.
        // The response handler looks it up and does nothing if it is gone.
        addDownloadTask(audioItem, DownloadState.WAITING);
        // The request runs on the io scheduler and delivers on the main thread, so the handlers
        // below touch DownloadManager from the main thread.
        new AudioUrlModel().requestAudioUrl(audioItem.getAudioID(), 0, audioItem.getAudioUrlSourceType())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OwnAudioUrlRetryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OwnAudioUrlRetryBean urlBean) {
                        getAudioUrlCallback(urlBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // URL 获取失败
                        addDownloadTask(audioItem, DownloadState.ERROR);
                    }

                    @Override
                    public void onComplete() {
                    }

                    // The save path is built from getAudioDownloadPath() at response time. The
                    // task then gets the policy ID, rate key, URL and save path before
                    // startDownload is called.
                    private void getAudioUrlCallback(OwnAudioUrlRetryBean urlBean) {
                        DownloadInfo task = DownloadManager.getInstance().getDownloadInfo(audioItem.getAudioID() + "");
                        if (task == null) return;
                        String path = DownloadPaths.buildFilePath(getAudioDownloadPath(), audioItem.getAudioID() + "", urlBean.getUrl());
                        task.setAudioPolicyId(urlBean.getPolicyID() + "");
                        task.setAudioRateKey(urlBean.getRate() + "");
                        task.setDownloadUrl(urlBean.getUrl());
                        task.setFileSavePath(path);
                        DownloadManager.getInstance().startDownload(task);
                    }
                });
    }

    /**
     * 导入缓存音频到下载目录
     *
     * @return true 表示导入成功，false 表示失败
     */
    public static boolean importCachedAudio(AudioItem audioItem, AudioCacheBean cacheBean) {
        // The destination is built exactly as for a network download, so the imported file sits
        // where a downloaded one would.
        String destPath = DownloadPaths.buildFilePath(getAudioDownloadPath(), audioItem.getAudioID() + "", cacheBean.getAudioPlayUrl());
        Log.i("AudioDownload", "audioRealDownload = " + destPath);
        File file = new File(destPath);
        // An existing file at the destination is deleted first so the move can take its place.
        if (file.exists() && file.isFile()) {
            Log.i("AudioDownload", "audioRealDownload destFile exist, so delete");
            FileUtils.deleteFile(file);
        }
        // If the move fails, the result is false and the cache record and folder are left
        // untouched.
        if (FileUtils.moveFile(cacheBean.getAudioCachePath(), destPath)) {
            // 移动文件成功，删除缓存记录
            cacheBean.delete();
            // 删除缓存文件夹
            FileUtils.deleteDir(cacheBean.getAudioCachePath());
            try {
                // The task is added directly as FINISHED with the cache metadata and destination
                // path. If this throws, the result is false even though the file has already been
                // moved and the cache record deleted.
                DownloadManager.getInstance().addDownload(cacheBean.getAudioId() + "", cacheBean.getAudioName(), cacheBean.getAudioImage(), cacheBean.getAudioUrlSourceType(), cacheBean.getAudioContentUrl(),
                        cacheBean.getAudioPlayLen(), cacheBean.getAudioSecondName(), cacheBean.getAudioAlbumId(), cacheBean.getAudioAlbumName(), destPath, cacheBean.getAudioFileLength(), DownloadState.FINISHED);
                Log.i("AudioDownload", "addAudioDownloadFromAction success");
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取音频 URL 后开始下载
     *
     * @param audioItem 音频数据
     */
    public static void startAudioDownload(AudioItem audioItem) {
        // This makes the same URL request as fetchUrlAndDownload but registers no WAITING task
        // first. On success a download starts only if a task for this ID already exists. On error
        // an ERROR task is added.
        if (audioItem != null) {
            new AudioUrlModel().requestAudioUrl(audioItem.getAudioID(), 0, audioItem.getAudioUrlSourceType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<OwnAudioUrlRetryBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(OwnAudioUrlRetryBean urlBean) {
                            getAudioUrlCallback(urlBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            addDownloadTask(audioItem, DownloadState.ERROR);
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void getAudioUrlCallback(OwnAudioUrlRetryBean urlBean) {
                            DownloadInfo task = DownloadManager.getInstance().getDownloadInfo(audioItem.getAudioID() + "");
                            if (task == null) return;
                            Log.i("DownloadActionUtil", "audioRealDownload start");
                            String path = DownloadPaths.buildFilePath(getAudioDownloadPath(), audioItem.getAudioID() + "", urlBean.getUrl());
                            task.setAudioPolicyId(urlBean.getPolicyID() + "");
                            task.setAudioRateKey(urlBean.getRate() + "");
                            task.setDownloadUrl(urlBean.getUrl());
                            task.setFileSavePath(path);
                            DownloadManager.getInstance().startDownload(task);
                        }
                    });
        }
    }

    /**
     * The save path "" and length 0L are placeholders; the URL response fills in the path when it
     * arrives. A DbException is only printed, so no task is recorded and the URL response handler
     * returns early.
     */
    private static void addDownloadTask(AudioItem audioItem, DownloadState downloadState) {
        try {
            DownloadManager.getInstance().addDownload(audioItem.getAudioID() + "", audioItem.getAudioName(), audioItem.getAudioImage(), audioItem.getAudioUrlSourceType(), audioItem.getAudioContentUrl(),
                    audioItem.getAudioPlayLength() + "", audioItem.getAudioSecondName(), audioItem.getAudioAlbumID(), audioItem.getAudioAlbumName(), "", 0L, downloadState);
        } catch (org.xutils.ex.DbException ex) {
            ex.printStackTrace();
        }
    }
}
