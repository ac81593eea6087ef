/*
 * Starts video downloads after checks on network, storage and data cost, then asks the server for
 * a download URL and hands it to DownloadManager. Control runs from handleDownloadRequest through
 * checkNetworkAndDownload and startDownload to requestDownloadPolicy. That method first records a
 * STARTED or WAITING entry, then takes one of two branches: for cloud id 103 it adds a task to
 * download service 3, and otherwise resolveDownloadUrl checks the URL hash before saving and
 * starting the task. A failed URL request or a failed URL check sets the record to ERROR. The
 * class also moves cached videos into the download folder, chooses that folder, and reads the
 * HTTPS-check flag that OwnConfigPrefs writes.
 */
package com.ralbetec.babybus.base.video;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPaths;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.youku.DownVideoServiceYouku;
import com.ralbetec.babybus.android.download.youku.YoukuDownloader;
import com.ralbetec.babybus.base.R;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.util.VideoDownloadInfoBuilder;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.base.video.net.VideoDownloadRepository;
import com.ralbetec.babybus.base.video.net.VideoUrlService;
import com.ralbetec.babybus.base.video.policy.DownloadPolicyHelper;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.encrypt.Md5Utils;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.activity.ActivityUtils;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoItemDownloadPolicyBean;
import com.ralbetec.babybus.core.service.video.VideoPolicyStore;
import com.ralbetec.babybus.core.service.video.bean.VideoDownloadBean;
import com.ralbetec.babybus.core.service.video.callback.DownloadCallback;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.service.widget.dialog.DataWarningDialog;
import com.ralbetec.babybus.core.service.widget.dialog.DataWarningListener;
import com.ralbetec.babybus.core.util.AppVersion;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.PathUtils;
import com.ralbetec.babybus.core.util.SharedPrefs;
import com.tencent.bugly.crashreport.CrashReport;
import com.youku.download.DownInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import okhttp3.ResponseBody;

public class VideoDownloadHelper {
    /**
     * Created lazily in isCheckHttpsCertificate and opened on the same "sp_own_config" file that
     * OwnConfigPrefs writes, so flags saved there are read here.
     */
    private static SharedPrefs prefs;
    /**
     * 下载处理
     *
     * @param videoInfo 视频元数据
     * @param callBack  消息回调
     */
    public static void handleDownloadRequest(Context context, VideoDetailBean videoInfo, DownloadCallback callBack, int playUrlType) {
        // Only the "policy" result leads on to a download through this method.
        switch (DownloadPolicyHelper.getDownloadPolicy(videoInfo)) {
            case "policy":
                //判断网络状态和剩余存储空间后下载
                checkNetworkAndDownload(context, videoInfo, callBack,playUrlType);
                break;
            case "download":

                break;
            case "cache":
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前网络情况和手机存储空间分配下载资源
     * @param context 上下文
     * @param videoInfo 视频元数据
     * @param callBack 消息回调
     * @param playUrlType 视频源
     */
    private static void checkNetworkAndDownload(final Context context, final VideoDetailBean videoInfo, final DownloadCallback callBack, final int playUrlType) {
        // The codes "2", "3" and "4" are treated as mobile data below. Every other value,
        // including an unknown type, falls through to a direct download.
        final String netType = NetworkUtils.getNetworkType(context);
        // Integer division turns bytes into whole MiB. For example, 209,715,200 bytes gives 200,
        // which is at or below the limit and shows the storage warning. Network availability is
        // checked first, so an offline device never sees the storage warning.
        long availableSpace = PathUtils.getAvailableSpace() / 1024 / 1024;
        //检查网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.showMessage(context.getString(R.string.common_no_net));
            }
        } else if (availableSpace <= 200) {//检查存储空间
            showMemoryWarning(context);
        } else if ("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) {//2g、3g、4g
            //开关打开
            if (SettingManager.getInstance().isFlowConfirmEnabled()) {
                //是否可以流量下载
                if (SettingManager.getInstance().isFlowDownloadAllowed()) {
                    startDownload(videoInfo, callBack, playUrlType);
                    if (callBack != null) {
                        callBack.showToast(context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                    }
                } else {//弹窗询问
                    new HintDialog(context, context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_hint), new HintDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_download_page),
                                    "download_page", "暂停状态点击切换成下载中状态");
                            SettingManager.getInstance().setFlowDownloadAllowed(true);
                            startDownload(videoInfo, callBack, playUrlType);
                            if (callBack != null) {
                                callBack.showToast(context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
            } else {//开关关闭
                //已允许过非WIFI下载
                if (SettingManager.getInstance().isCan4GOnDownloadWholeApp()) {
                    startDownload(videoInfo, callBack, playUrlType);
                    if (callBack != null) {
                        callBack.showToast(context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                    }
                } else {//弹窗询问
                    showDataWarningDialog(context, videoInfo, callBack, playUrlType);
                }
            }
        } else {//wifi下载
            // Wi-Fi and every other non-mobile code start at once, with no toast.
            startDownload(videoInfo, callBack, playUrlType);
        }
    }

    /**
     * 开始下载
     * @param videoInfo 视频元数据
     * @param callBack 回调
     * @param playUrlType 播放url类型
     */
    private static void startDownload(VideoDetailBean videoInfo, DownloadCallback callBack, int playUrlType) {
        // The message appears before any request is made, so it shows even when the URL request
        // later fails.
        if (callBack != null){
            callBack.showMessage("开始下载");
        }
        // No per-item policy is passed; requestDownloadPolicy fetches the policy and URL from the
        // server itself.
        requestDownloadPolicy(videoInfo,null,playUrlType);
    }


    /**
     * Used only for cloud id 103. It adds the task directly with the server's play URL under
     * download service type 3, so it skips the hash check that resolveDownloadUrl performs.
     */
    private static void addDownloadTask(VideoDetailBean videoInfo,VideoDownloadBean videoDownloadBean) {
        DownloadManager.getInstance().addDownload("" + videoInfo.getID(), videoInfo.getName(),
                videoInfo.getImg(),
                videoDownloadBean.getPlayUrl(),"",
                videoInfo.getMediaType(),
                String.valueOf(videoDownloadBean.getBitType()), 3);
    }


    /**
     * 请求下载策略和下载链接
     *
     * @param videoInfo 视频元数据
     * @param videoItem 当前精准策略数据
     * @param playUrlType 播放链接类型id
     */
    public static void requestDownloadPolicy(final VideoDetailBean videoInfo,VideoItemDownloadPolicyBean videoItem, final int playUrlType) {
      // Created on every call but used only in the branch for cloud ids other than 103.
      final  VideoUrlService videoUrlService = new VideoUrlService();
        //下载中的任务少于3个时直接开始，否则等待
        if (DownloadManager.getInstance().getDownloadingCount() < 3) {
            //在下载管理器中增加当前下载信息
            createDownloadState(videoInfo, "", DownloadState.STARTED);
        } else {
            //在下载管理器中增加当前下载信息
            createDownloadState(videoInfo, "", DownloadState.WAITING);
        }
        // Both subscribeOn and observeOn use the io scheduler, so both consumers below run on a
        // background thread and must not touch views.
        VideoDownloadRepository.getInstance()
                .forChannel("1")
                .requestDownloadUrl(videoInfo.getID(), playUrlType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Consumer<ApiResponse<VideoDownloadBean>>() {
            @Override
            public void accept(ApiResponse<VideoDownloadBean> videoDownloadBeanApiResponse) throws Exception {
                VideoDownloadBean videoDownloadBean = videoDownloadBeanApiResponse.data;
                if (videoDownloadBean != null) {
                    // Only a value of 1 writes the "VIDEO_DOWNLOAD_CAN_TRY" key, and it always
                    // writes true; this code never sets it back to false.
                    if (videoDownloadBean.getCanRetry() == 1) {
                        new SharedPrefs(CoreApp.getContext()).putBoolean("VIDEO_DOWNLOAD_CAN_TRY", videoDownloadBean.getCanRetry() == 1);
                    }
                    //保存下载策略
                    VideoPolicyStore.save(new VideoItemDownloadPolicyBean(videoInfo.getID(),
                            String.valueOf(videoDownloadBean.getCloudId()),
                            String.valueOf(videoDownloadBean.getBitType()),
                            videoDownloadBean.getSdkKey(),
                            videoDownloadBean.getSdkSecret(),
                            ""));
                    //判断是否优酷云
                    if ("103".equals(String.valueOf(videoDownloadBean.getCloudId()))) {
                        resetYoukuDownload(videoDownloadBean);
                        addDownloadTask(videoInfo,videoDownloadBean);
                    }else {
                        resolveDownloadUrl(videoDownloadBean,videoUrlService,videoInfo);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed URL request marks the existing record ERROR. If no record exists for
                // the ID, updateDownloadState writes nothing.
                Log.i("getVideoDownUrl", "throwable = " + throwable.getMessage());
                updateDownloadState(videoInfo, "360", DownloadState.ERROR);
            }
        });
    }

    private static void resetYoukuDownload(VideoDownloadBean videoDownloadBean) {
        // The service registered under type 3 is cast to DownVideoServiceYouku, so it must be that
        // class or this line throws.
        DownVideoServiceYouku downloader = (DownVideoServiceYouku) DownloadManager.getInstance().getDownloadService(3);
        DownInfo downInfo = YoukuDownloader.getInstance().getDownInfo(videoDownloadBean.getPlayUrl());
        if (downInfo != null) {
            // If the downloader already knows this play URL but no manager record has its vid, the
            // downloader's cached task for that vid is deleted. Only then is the download path
            // reset.
            if (DownloadManager.getInstance().findByVid(downInfo.getVid()) == null) {
                //优酷下载过程中换了条目，但是从manager中查找不到就删除缓存
                Log.i("getVideoDownUrl", "youku download only one instance, so delete cache file");
                downloader.deleteCacheTask(downInfo.getVid());
            }
        }
        downloader.resetDownloadPath();
    }

    /**
     * 解析下载地址
     * @param videoDownloadBean 下载策略数据
     * @param videoUrlService Url服务
     * @param videoInfo 视频详细信息
     */
    private static void resolveDownloadUrl(final VideoDownloadBean videoDownloadBean,final VideoUrlService videoUrlService,final VideoDetailBean videoInfo) {
        // The steps before observeOn run on an io thread. verifyUrl opens a connection and reads
        // the file head, so it has to stay off the main thread. Results and errors reach the
        // Observer on the main thread.
        Observable
                .just(videoDownloadBean.getPlayUrl())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String playUrl) throws Exception {
                        // A hash mismatch throws. That ends the chain in onError, which marks the
                        // record ERROR with the bit type as the definition argument.
                        if (!verifyUrl(playUrl, videoDownloadBean.getAuthKey())) {
                            throw new Exception("MD5 is no equal");
                        } else {
                            return playUrl;
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<?>>() {

                    @Override
                    public ObservableSource<?> apply(final String s) throws Exception {
                        // When the stored HTTPS-check flag is true, the URL is fetched once and
                        // the body is dropped; if that fetch errors, onError runs and nothing is
                        // queued. Either way the same URL string is passed on unchanged.
                        if (isCheckHttpsCertificate()) {
                            return videoUrlService.fetchUrl(s).map(new Function<ResponseBody, String>() {

                                @Override
                                public String apply(ResponseBody responseBody) throws Exception {
                                    return s;
                                }
                            });
                        } else {
                            return Observable.just(s).map(new Function<String, String>() {
                                @Override
                                public String apply(String s) throws Exception {
                                    return s;
                                }
                            });
                        }
                    }
                })
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object o) throws Exception {
                        return (String) o;
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(String s) throws Exception {
                        LogUtils.debug("test","getVideoDownloadUrl="+ s);
                        // Writes a WAITING record with an empty path and zero length, reloads it,
                        // and lets VideoDownloadInfoBuilder add the URL and cloud id. If no record
                        // is found, map returns null, which RxJava 2 turns into a
                        // NullPointerException delivered to onError.
                        DownloadManager.getInstance().addDownloadRecord("" + videoInfo.getID(), videoInfo.getName(),
                                videoInfo.getImg(), "", videoInfo.getMediaType(),
                                String.valueOf(videoDownloadBean.getBitType()), "", 0L, DownloadState.WAITING);
                        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + videoInfo.getID());
                        if (downloadInfo != null) {
                            downloadInfo = VideoDownloadInfoBuilder.build(s, String.valueOf(videoDownloadBean.getCloudId()), downloadInfo);
                        }
                        return downloadInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        // Checks on the main thread that the record still exists, because it may
                        // have been removed while the URL was being resolved. Only then is the
                        // definition set, the record saved and the download started.
                        if (DownloadManager.getInstance().getDownloadInfo(String.valueOf(videoInfo.getID())) != null) {
                            downloadInfo.setVideoDefinition(String.valueOf(videoDownloadBean.getBitType()));
                            //添加完后，更新下载记录
                            DownloadManager.getInstance().saveDownload(downloadInfo);
                            //继续下载
                            DownloadManager.getInstance().startDownload(downloadInfo);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("test","getVideoDownloadUrl_onError="+e.getMessage());
                        updateDownloadState(videoInfo, String.valueOf(videoDownloadBean.getBitType()), DownloadState.ERROR);
                    }


                    @Override
                    public void onComplete() {


                    }
                });
    }


    /**
     * 查找当前下载条目记录，没有就创建，添加，并更新状态
     *
     * @param videoInfo     视频元数据
     * @param definitionStr 视频清晰度
     * @param state         下载状态
     */
    private static void createDownloadState(VideoDetailBean videoInfo, String definitionStr, DownloadState state) {
        // Reuses the record for this ID or makes a new one. It overwrites type, ID, state, name
        // and icon and nulls the last two fields, so earlier values there are lost. Exceptions are
        // not rethrown: they go to CrashReport and then a device-info analytics event.
        try {
            //查找条目
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(videoInfo.getID()));
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo();
            }
            downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
            downloadInfo.setSourceId(String.valueOf(videoInfo.getID()));
            downloadInfo.setState(state);
            downloadInfo.setVideoName(videoInfo.getName());
            downloadInfo.setIconPath(videoInfo.getImg());
            downloadInfo.setYoukuId(null);
            downloadInfo.setDownloadType(null);
            //保存下载记录
            DownloadManager.getInstance().saveDownload(downloadInfo);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            //记录当前设备信息
            reportDeviceInfo();

            e.printStackTrace();
        }
    }

    /**
     * 更新下载状态
     *
     * @param videoInfo     视频元数据
     * @param definitionStr 视频清晰度
     * @param state         下载状态
     */
    private static void updateDownloadState(VideoDetailBean videoInfo, String definitionStr, DownloadState state) {
        // Unlike createDownloadState it never creates a record: if there is no entry for the ID,
        // nothing is saved.
        try {
            //查找条目
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(videoInfo.getID()));
            if (downloadInfo != null) {
                downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
                downloadInfo.setSourceId(String.valueOf(videoInfo.getID()));
                downloadInfo.setState(state);
                downloadInfo.setVideoName(videoInfo.getName());
                downloadInfo.setIconPath(videoInfo.getImg());
                downloadInfo.setYoukuId(null);
                downloadInfo.setDownloadType(null);
                //保存下载记录
                DownloadManager.getInstance().saveDownload(downloadInfo);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            //记录当前设备信息

            reportDeviceInfo();
            e.printStackTrace();
        }
    }

    /**
     * Joins model, OS release and app version with commas, then appends localized labels with free
     * and total storage formatted by Formatter. The result is recorded as a "DbException" event.
     * Any failure here is only printed. It is called from the catch blocks of both state methods.
     */
    private static void reportDeviceInfo(){
        try
        {
            String deviceBrand = Build.MODEL;//获取手机型号
            String buildVersion = Build.VERSION.RELEASE;//获取系统版本号
            String version = AppVersion.getVersionName(CoreApp.getContext());//获取应用版本号
            String canUseStore = Formatter.formatFileSize(CoreApp.getContext(), PathUtils.getAvailableSpace());//获取可用存储空间
            String sumStore = Formatter.formatFileSize(CoreApp.getContext(), PathUtils.getTotalSpace());//获取总存储空间
            String info = deviceBrand+ "," + buildVersion+ "," + version+ CoreApp.getContext().getString(R.string.base_video_can_use_store)+ "" + canUseStore+ "" + CoreApp.getContext().getString(R.string.base_video_all_store)+ "" + sumStore;
            Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.base_analyse_db_exception),"DbException", info);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 显示数据提醒框
     *
     * @param context
     * @param videoInfo
     */
    private static void showDataWarningDialog(final Context context, final VideoDetailBean videoInfo, final DownloadCallback callBack, final int playUrlType) {
        // Confirming stores the whole-app mobile-data permission, starts the download and shows
        // the data toast. Cancel, close and dismiss do nothing, so no download record is created.
        new DataWarningDialog(context, new DataWarningListener() {
            @Override
            public void onConfirm() {
                SettingManager.getInstance().setCan4GOnDownloadWholeApp(true);
                startDownload(videoInfo, callBack, playUrlType);
                if (callBack != null) {
                    callBack.showToast(context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDismiss() {
            }
        }, true, "请家长确认身份哦", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();
    }


    /**
     * 显示存储空间不足提示
     *
     * @param context
     */
    public static void showMemoryWarning(Context context) {
        // Uses ActivityUtils for the top activity. The player check is a substring match, so the
        // name only has to contain that class path; the result is passed to HintDialog.
        String topActivity = ActivityUtils.getTopActivityName(context);
        boolean isPlayer = false;
        if (!TextUtils.isEmpty(topActivity)) {
            isPlayer = topActivity.contains("android.videoplay.VideoPlayActivity");
        }
        new HintDialog(context, CoreApp.getContext().getString(R.string.base_video_memory_dialog_title), true,
                isPlayer, new HintDialog.Listener() {
            // Both buttons only close the dialog; the download is not retried.
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }


    /**
     * 把缓存的视频移到下载中：文件移入下载目录，删除缓存记录，记一条已完成的下载
     *
     * @return true 移动成功
     */
    public static boolean moveToDownload(Context context, VideoDetailBean videoInfo, DownloadCallback callBack, int playUrlType) {
        // A missing cache returns false before any change. Otherwise the target path is built and
        // any file already there is deleted, then the cached file is moved. A failed move returns
        // false after that deletion.
        VideoCacheBean cache = VideoCacheManager.getCache(videoInfo.getID());
        if (cache == null) {
            return false;
        }
        String destPath = DownloadPaths.buildFilePath(getDownloadPath(), "" + videoInfo.getID(), cache.getVideoCachePath());
        File dest = new File(destPath);
        if (dest.isFile()) {
            FileUtils.deleteFile(dest);
        }
        if (!FileUtils.moveFile(cache.getVideoCachePath(), destPath)) {
            return false;
        }
        // The cache record is deleted only after a successful move. If the record step below
        // fails, false is returned, but the file stays moved and the cache record stays deleted.
        cache.delete();
        try {
            DownloadManager.getInstance().addDownloadRecord("" + videoInfo.getID(), cache.getVideoName(), cache.getVideoImg(),
                    "", cache.getVideoType(), cache.getVideoDefinition(), destPath, dest.length(), DownloadState.FINISHED);
            // If the record cannot be found, the next line throws a NullPointerException. The
            // catch below turns that into false.
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + videoInfo.getID());
            downloadInfo.setFileLength(dest.length());
            DownloadManager.getInstance().saveDownload(downloadInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取下载目录
     */
    public static String getDownloadPath() {
        // The first removable volume's app-private Download folder is used only when SD-first is
        // on and that volume has at least 5 MiB usable. For example, 4,194,304 bytes free is below
        // 5,242,880, so internal storage is used. The result is rootPath plus "/video_download",
        // created when missing.
        String rootPath;
        if(SettingManager.getInstance().isCanSDFirst()){
            //如果有外置sd卡，以它为优先存放私有路径
            List<PathUtils.StorageVolume> volumes = PathUtils.getStorageVolumes(PathUtils.StorageType.REMOVABLE);
            if (volumes != null && !volumes.isEmpty()) {
                String externalPath= volumes.get(0).getPath();
                rootPath = externalPath + "/Android/data/" + CoreApp.getContext().getPackageName() + "/files/Download";
                //小于5mb就还用自身的sd卡
                if (new File(externalPath).getUsableSpace() < 5 * 1024 * 1024) {
                    rootPath = PathUtils.getInternalStoragePath();
                }
            }else {
                rootPath = PathUtils.getInternalStoragePath();
            }
        }else {
            rootPath = PathUtils.getInternalStoragePath();
        }

        String downloadPath = rootPath + "/video_download";
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        LogUtils.debug("test","getStorageDownloadPath="+ downloadPath);

        return downloadPath;
    }

    /**
     * 根据URL获取MD5
     * @param videoUrl 视频Url
     * @return MD5
     */
    public static String getVideoHeadHash(String videoUrl) {

        // Builds a fingerprint of the file head and its size. The first 1024 read bytes are hashed
        // with md5Bytes, and that string is Base64-encoded. The Content-Length is appended, the
        // whole is hashed again with md5String, and the result is Base64-encoded. verifyUrl
        // compares this value with the server's authKey. On IOException the initial empty value is
        // returned.
        HttpURLConnection connection = null;
        String baseStr = "";

        try {
            URL url = new URL(videoUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);

            //读流（访问网络会返回一个跟流有关的头文件content-length(视频文件的大小)）
            InputStream is = connection.getInputStream();
            // getContentLength gives -1 when the length is unknown, so "-1" then goes into the
            // second hash. A 5,000,000-byte file appends "5000000".
            int length = connection.getContentLength();
            LogUtils.info("getVideo1KbContent"," length = " + length );

            //1、分配内存，存储从流中读出来的数据
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //2、将数据读入内存
            byte[] buffer = new byte[1024];
            int len = -1;
            //已写入的块数，最多写入4块
            int count = 0;
            // Stores at most four reads (count 0 to 3) and stops on the fifth. A read may return
            // fewer than 1024 bytes, so the buffer can hold less than 4096 bytes.
            while ((len = is.read(buffer)) > -1) {
                if (count > 3) {
                    break;
                }
                baos.write(buffer, 0, len);
                count++;
            }

            baos.flush();
            //读取放到内存中的数据
            InputStream tempIs = new ByteArrayInputStream(baos.toByteArray());
            // Only the first 1024 buffered bytes are hashed. If the body is shorter, the rest of
            // bytesSum stays zero, so the hash always covers exactly 1024 bytes.
            byte[] bytesSum = new byte[1024];
            tempIs.read(bytesSum);

            String md5 = Md5Utils.md5Bytes(bytesSum);
            String s2 = Base64.encodeToString(md5.getBytes(), Base64.DEFAULT).trim();//转换成base64编码
            String s3 = Md5Utils.md5String(s2 + String.valueOf(length));
            baseStr = Base64.encodeToString(s3.getBytes(), Base64.DEFAULT).trim();//转换成base64编码
            LogUtils.info("getVideo1KbContent","md5 = " + md5 + " s2 = " + s2 + " s3 = " + s3 + " baseStr = " + baseStr);
            baos.flush();
            baos.close();
            tempIs.close();
            is.close();
            return baseStr;
        } catch (IOException e) {
            e.printStackTrace();
            return baseStr;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * 验证url取得当前md5和服务器是否一致
     * @param videoUrl
     * @param authKey
     * @return true url可以使用,false url不合法
     */
    public static Boolean verifyUrl(String videoUrl, String authKey) throws IOException {
        // An empty or null authKey skips the network read and accepts the URL. Otherwise the URL
        // passes only when getVideoHeadHash matches exactly. A failed read returns the empty
        // string, which never equals a non-empty key.
        boolean result = false;
        LogUtils.info("getVideoUrl"," from net = " + authKey);

        if (!TextUtils.isEmpty(authKey)) {
            //之前取得videoUrl的md5
            String compareMd5Value = getVideoHeadHash(videoUrl);
            if (!compareMd5Value.equals(authKey)) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Reads the flag that OwnConfigPrefs.setPlayerCheckHttpsCertificate saves, and defaults to
     * false when it was never saved.
     */
    public static boolean isCheckHttpsCertificate() {
        boolean result;

        if (prefs == null) {
            prefs = new SharedPrefs(CoreApp.getContext(), "sp_own_config");
        }
        result = prefs.getBoolean("is_player_check_https_certificate", false);
        return result;
    }

    /**
     * 获取栈顶的activity
     * @param context
     * @return
     */
    public static String getTopActivityName(Context context){
        String topActivityClassName=null;
        try {
            ActivityManager activityManager =(ActivityManager)(context.getSystemService(android.content.Context.ACTIVITY_SERVICE )) ;
            // Asks for one task. An empty list makes get(0) throw, which is caught and returns
            // null. The value is ComponentName.toString(), which wraps the package and class, so
            // callers match with contains.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
            if(runningTaskInfos != null){
                topActivityClassName=(runningTaskInfos.get(0).topActivity).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return topActivityClassName;
    }

    public static boolean isInVideoPlayActivity(Context context) {
        boolean result = false;

        // Returns true only when the top-activity string contains the full player class name. A
        // null or empty name gives false.
        String topActivityName = getTopActivityName(CoreApp.getContext());
        if (!TextUtils.isEmpty(topActivityName)) {
            if (topActivityName.contains("com.ralbetec.babybus.android.videoplay.VideoPlayActivity")) {
                result = true;
            }
        }

        return result;
    }


}
