package com.ralbetec.babybus.android.main.mvp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.android.main.IconPreloader;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.MainApplication;
import com.ralbetec.babybus.android.main.SplashFinishEvent;
import com.ralbetec.babybus.android.main.appconfig.ConfigCache;
import com.ralbetec.babybus.android.main.appconfig.HostConfigApi;
import com.ralbetec.babybus.android.main.appconfig.HostConfigUtil;
import com.ralbetec.babybus.android.main.exitrecomm.ExitRecommManager;
import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.android.recommend.column.ColumnModel;
import com.ralbetec.babybus.android.recommend.recommend.RecommendModel;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.android.videoplay.common.VideoPlayInitializer;
import com.ralbetec.babybus.base.config.own.OwnConfigBean;
import com.ralbetec.babybus.base.config.own.OwnConfigPrefs;
import com.ralbetec.babybus.base.config.own.OwnConfigRequester;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.BaseObserver;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;
import com.ralbetec.babybus.core.service.apk.ApkDownloadUtil;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.ralbetec.babybus.core.service.appconfig.HostConfig;
import com.ralbetec.babybus.core.service.appconfig.HostLocalConfig;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.common.ServiceSwitch;
import com.ralbetec.babybus.core.service.setting.SettingCallback;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;

/**
 * Each instance builds its own config clients in the constructor, and start() does all the other
 * work.
 */
public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements SplashContract.Presenter {


    /**
     * Used by loadAppConfig for the common config request.
     */
    private ConfigApi configApi;
    /**
     * Used by loadOwnConfig to fetch and save the own config.
     */
    private OwnConfigRequester ownConfigApi;
    /**
     * Assigned at the top of start() and read by the background download-store task, so it must be
     * set before that task is subscribed.
     */
    private Context appContext;

    /**
     * Schema upgrade hook handed to the download store below. Exceptions are printed and
     * swallowed, so the caller never sees a failure.
     */
    public DbManager.DbUpgradeListener dbUpgradeCallback = new DbManager.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
            try {
                LogUtils.debug("test", "oldVersion=" + oldVersion);
                // From oldVersion 1 the version-2 migration runs and then both column checks. From
                // 2 only the column checks run. Any other old version returns at once with no
                // change.
                switch (oldVersion) {
                    case 1:
                        upgradeToVersion2(db);
                        break;
                    case 2:
                        break;
                    default:
                        return;
                }
                // Example, upgrading from 1: upgradeToVersion2 already adds isNeedResumeDown, so
                // addResumeDownColumn below finds the column and does nothing.
                addYoukuIdColumn(db);
                addResumeDownColumn(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private DownloadManager.DbLoadListener downloadListener = new DownloadManager.DbLoadListener() {
        @Override
        public void onDbLoaded(DbManager db, List<DownloadInfo> unfinished, List<DownloadInfo> finished, List<DownloadInfo> loadingList) {
        }
    };


    /**
     * Builds the two config clients. No network call is made until start().
     */
    public SplashPresenter(Context context) {
        super();
        configApi = new ConfigApi();
        ownConfigApi = new OwnConfigRequester();
    }

    @Override
    public void start() {
        appContext = MainApplication.getAppContext();
        AccountManager.getInstance().init();
        // Configures the ad SDK with a logging flag taken from the developer settings, its base
        // URL, and its SDK version name and code.
        BbAd.initConfig(appContext)
                .setLog(DeveloperHelper.getDefault().isShowAdLog())
                .setBaseUrl("https://ad-host.example/")
                .setSdkVerName("3.1.1")
                .setSdkVerCode(311);


        // Keeps the ad SDK from being destroyed while an interstitial ad is showing.
        BbAd.Setting.getDefault(appContext)
                .setDestroyedOnInterstitialAdShowing(false);

        // On each mode change, mode 0 applies the default settings and any other value applies the
        // alternate ones. The res time is then rescaled by the "res_time" developer switch.
        SettingManager.getInstance().setCallback(new SettingCallback() {
            @Override
            public void onModeChanged(int mode) {
                switch (mode) {
                    case 0:
                        SettingManager.getInstance().applyDefaultSettings();
                        break;
                    default:
                        SettingManager.getInstance().applyAlternateSettings();
                }
                int time = SettingManager.getInstance().getResTime();
                // The threshold is 1000*60*10 = 600000. With the switch on, values at or above it
                // are divided by 10, so 1800000 becomes 180000. With the switch off, values below
                // it are multiplied by 10, so 60000 becomes 600000. In every other case the value
                // is kept.
                if (DeveloperHelper.getDefault().isExtraSwitchOpened("res_time")) {
                    if (time < 1000 * 60 * 10) {
                    } else {
                        SettingManager.getInstance().setResTime(time / 10);
                    }
                } else {
                    if (time < 1000 * 60 * 10) {
                        SettingManager.getInstance().setResTime(time * 10);
                    }
                }

            }
        });
        VideoPlayInitializer.init();
        //拉去推荐列表页
        loadColumnList();
        // The column and recommendation requests are fired without waiting, and their results
        // arrive later through the callbacks passed to subscribe.
        loadRecommendPage();
        // Runs on a new thread. It writes the download database settings to the private "video"
        // preferences, then initialises the download store with the same values. Version 4, the
        // name "video.db" and the thread counts appear in both places and must be changed
        // together.
        new Observable<Object>() {
            @Override
            protected void subscribeActual(Observer<? super Object> observer) {
                SharedPreferences.Editor editor = appContext.getSharedPreferences("video", Context.MODE_PRIVATE).edit();
                editor.putInt("DB_CONFIG_DB_VERSION", 4);
                editor.putString("DB_CONFIG_DB_NAME", "video.db");
                String videoPath = VideoDownloadHelper.getDownloadPath();
                editor.putString("DB_CONFIG_VIDEO_PATH", videoPath);
                String audioPath = AudioDownloadUtil.getAudioDownloadPath();
                editor.putString("DB_CONFIG_AUDIO_PATH", audioPath);
                String apkPath = ApkDownloadUtil.getApkPath();
                editor.putString("DB_CONFIG_APK_PATH", apkPath);
                editor.putInt("DB_CONFIG_VIDEO_MAX_THREAD", 3);
                editor.putInt("DB_CONFIG_AUDIO_MAX_THREAD", 3);
                editor.putInt("DB_CONFIG_APK_MAX_THREAD", 3);
                // apply() writes in the background. The store setup below reads the local path
                // variables, not these preferences.
                editor.apply();

                // Registers the upgrade hook and load listener defined above before init().
                DownloadManager.DownloadInfoStore.with(appContext)
                        .setDbName("video.db")
                        .setDbVersion(4)
                        .setVideoPath(videoPath)
                        .setAudioPath(audioPath)
                        .setMaxThreads(3, 3, 3)
                        .setDbUpgradeListener(dbUpgradeCallback)
                        .setDbLoadListener(downloadListener)
                        .setApkPath(apkPath)
                        .init();
            }
        }.subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // Cleared before either config request starts, so the flag stays false until
        // onSplashFinished sets it.
        MainActivity.configLoaded = false;
        // With developer host replacement on, the config comes through the dynamic-host chain.
        // That chain falls back to loadAppConfig when no host config is cached.
        if (DeveloperHelper.getDefault().isOpenedHostReplace()) {
            loadDynamicHostConfig();
        } else {
            loadAppConfig();
        }
        // Own config, the service switches and cache clearing start whichever config path was
        // taken, and they do not wait for it.
        loadOwnConfig();
        initServiceSwitches();
        clearAudioCache();
    }


    /**
     * A single daemon thread runs AudioCacheManager.clearCache once. Calling shutdown() right
     * after execute() lets the queued task finish and then ends the pool. As a daemon, the thread
     * does not keep the process alive.
     */
    private void clearAudioCache() {
        ScheduledThreadPoolExecutor scheduledThreadPool = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder()
                        .namingPattern("clear-cache-pool-%d")
                        .daemon(true)
                        .build());
        scheduledThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AudioCacheManager.clearCache();
            }
        });
        scheduledThreadPool.shutdown();
    }

    /**
     * Turns both the launch and sync switches off on every start.
     */
    private void initServiceSwitches() {
        ServiceSwitch.getInstance().setLaunchSwitch(false);
        ServiceSwitch.getInstance().setSyncSwitch(false);
    }

    /**
     * Registers the path with NetworkManager, then requests it with the FIRSTREMOTE policy and
     * passes the same path again. The Gson TypeToken carries the full generic ApiResponse of
     * RecommendServerBean type, which a plain Class cannot express.
     */
    private void loadRecommendPage() {
        NetworkManager.getInstance().registerRequest("Index/GetBriefRecommendPage");
        subscribe(new RecommendModel().getRecommendPage(), new RequestCallback<RecommendServerBean>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(final ApiResponse<RecommendServerBean> response) {
                // Exit recommendations are set only when both the data and its exit list are
                // non-null. Otherwise nothing is set.
                if (response.data != null && response.data.getExitRecomm() != null) {
                    ExitRecommManager.getInstance().setExitRecomm(response.data.getExitRecomm());
                }
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the exit manager is told through handleLoadFailure. A success with
                // null data calls neither method.
                ExitRecommManager.getInstance().handleLoadFailure();
            }
        }, CachePolicy.FIRSTREMOTE, "Index/GetBriefRecommendPage", new TypeToken<ApiResponse<RecommendServerBean>>() {
        }.getType());
    }

    /**
     * Uses the same request pattern as loadRecommendPage for the column list. Every callback is
     * empty, so the presenter takes nothing from the response itself.
     */
    private void loadColumnList() {
        NetworkManager.getInstance().registerRequest("Index/GetColumnList");
        subscribe(new ColumnModel().getColumnList(), new RequestCallback<List<ColumnBean>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(final ApiResponse<List<ColumnBean>> response) {

            }

            @Override
            public void onFail(ApiException e) {
            }
        }, CachePolicy.FIRSTREMOTE,
                "Index/GetColumnList", new TypeToken<ApiResponse<List<ColumnBean>>>() {
                }.getType());
    }

    /**
     * 获取自己的配置信息
     */
    private void loadOwnConfig() {
        // Both the request and the observer run on the io scheduler. onNext casts the raw value to
        // ApiResponse of OwnConfigBean and saves its data. Errors and completion are ignored, so a
        // failed fetch saves nothing.
        ownConfigApi.fetchConfig().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleOwnConfig((ApiResponse<OwnConfigBean>) o);
                    }

                    public void handleOwnConfig(ApiResponse<OwnConfigBean> response) {
                        // response.data is passed on as it is, even when it is null.
                        OwnConfigPrefs.getInstance().saveConfig(response.data);

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求app的通用配置
     */
    private void loadAppConfig() {
        // The request and its callbacks run on io threads, so onAppConfigLoaded and
        // onSplashFinished run off the main thread. onFinish is the only callback here that ends
        // the splash, and onFail does nothing itself.
        configApi.fetchCommonConfig().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestCallback<AppConfigBean>() {
                    @Override
                    public void onFinish() {
                        onSplashFinished();
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onSuccess(ApiResponse<AppConfigBean> response) {
                        // The config is stored in AppConfigService first, so onAppConfigLoaded and
                        // later readers such as onSplashFinished see it.
                        AppConfigService.getInstance().setConfig(response.data);
                        onAppConfigLoaded(response.data);
                    }
                });
    }

    /**
     * 从网络获取动态host更新数据
     */
    private void loadDynamicHostConfig() {

        // One instance holds the attempt index shared by the resolve step, the retry logic and the
        // final save, so it is kept for the whole chain.
        final HostConfigUtil hostConfigUtil = new HostConfigUtil();
        HostConfig hostConfig = ConfigCache.getInstance(MainApplication.getAppContext()).getHostConfig();

        LogUtils.info("getDynamicConfigModel", " hostConfig = " + hostConfig);
        // Without a cached host config there is nothing to resolve, so the plain config request is
        // used instead.
        if (hostConfig == null) { loadAppConfig(); return; }
        // Resolves a base URL from the cached host config at the current attempt index, fetches
        // the config from that URL, stores it and emits its HostConfig. An error resubscribes from
        // here, so the resolve step runs again with the raised index.
        Observable.just(hostConfig).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<HostConfig, ObservableSource<?>>() { //先获取可用的baseHost地址
                    @Override
                    public ObservableSource<?> apply(HostConfig hostBean) throws Exception {
                        // The source returned here must emit the base URL as a String, because the
                        // next step casts it.
                        return hostConfigUtil.resolveConfigUrl(hostBean, hostConfigUtil.getAttemptIndex(), hostConfigUtil);
                    }
                })
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object baseUrl) throws Exception {
                        LogUtils.info("getDynamicConfigModel", " baseUrl = " + baseUrl);
                        return (String) baseUrl;
                    }
                })
                .flatMap(new Function<String, ObservableSource<?>>() {//开始请求
                    @Override
                    public ObservableSource<?> apply(String url) throws Exception {
                        // The store call and the hook are wrapped in try, but the return line is
                        // not. If response.data is null, that line throws and the error goes to
                        // retryWhen.
                        return new HostConfigApi().fetchConfig(url)
                                .map(new Function<ApiResponse<AppConfigBean>, Object>() {
                                    @Override
                                    public Object apply(ApiResponse<AppConfigBean> response) throws Exception {
                                        try {
                                            AppConfigService.getInstance().setConfig(response.data);
                                            onAppConfigLoaded(response.data);
                                        } catch (Exception e) {
                                            LogUtils.e("getDynamicConfigModel", " Exception = " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                        return response.data.getHostConfig();
                                    }
                                });
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() { // 出现错误时重试
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Each error raises the shared attempt index. If it starts at 0, the first
                        // two errors raise it to 1 and 2 and resubscribe after 200 ms. The third
                        // raises it to 3 and passes the error on, so at most three attempts are
                        // made.
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                //记录新的请求下标
                                int attemptIndex = hostConfigUtil.getAttemptIndex();
                                hostConfigUtil.setAttemptIndex(++attemptIndex);
                                if (attemptIndex > 2) {
                                    return Observable.error(throwable);
                                }
                                return Observable.timer(200, TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The emitted value is the HostConfig taken from the fetched config, and
                        // it is cached for later starts.
                        final HostConfig hostConfig = (HostConfig) o;
                        LogUtils.info("getDynamicConfigModel", " requestIndex = " + hostConfigUtil.getAttemptIndex());
                        ConfigCache.getInstance(MainApplication.getAppContext()).setHostConfig(hostConfig);
                        HostLocalConfig hostLocalConfig = new HostLocalConfig();
                        // Host settings are saved when the new base host is usable, or when the
                        // business host differs. The attempt index that succeeded is passed along.
                        if (hostConfigUtil.isHostUsable(hostConfig.getFileEncryType(), hostConfig.getBaseHostUrl())
                                || !hostConfigUtil.isSameBusinessHost(hostConfig)) {
                            //更新本地baseUrl
                            hostConfigUtil.saveHostConfig(hostConfig, hostConfigUtil.getBaseConfig(), hostLocalConfig, hostConfigUtil.getAttemptIndex());
                        }
                        // The modify flag ends up true exactly when the business host differs.
                        if (hostConfigUtil.isSameBusinessHost(hostConfig)) {
                            ConfigCache.getInstance(MainApplication.getAppContext()).setBusinessNeedModify(false);
                        } else {
                            ConfigCache.getInstance(MainApplication.getAppContext()).setBusinessNeedModify(true);
                        }
                        ConfigCache.getInstance(MainApplication.getAppContext()).resetFirstGetConfig();
                        // The success consumer and the error consumer both end in
                        // onSplashFinished, so the splash finishes even after all retries fail.
                        onSplashFinished();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        LogUtils.info("getDynamicConfigModel", " throwable = " + throwable.getMessage());
                        onSplashFinished();
                    }
                });
    }

    /**
     * Sets the shared flag before posting SplashFinishEvent, so subscribers that read
     * MainActivity.configLoaded see true. The column icons are preloaded only when
     * ColumnConfigManager reports column config, and the list itself is read from
     * AppConfigService.
     */
    private void onSplashFinished() {
        MainActivity.configLoaded = true;
        EventBus.getDefault().post(new SplashFinishEvent());
        if (ColumnConfigManager.getInstance().hasColumnConfig()) {
            for (ColumnConfigBean columnConfig : AppConfigService.getInstance().getConfig().getColumnConfig()) {
                IconPreloader.preload(columnConfig.getColumIcon());
                IconPreloader.preload(columnConfig.getColumSelectIcon());
            }
        }
    }

    /**
     * Called after each successful config store in both paths, on an io thread. Its body is empty.
     */
    public void onAppConfigLoaded(AppConfigBean model) {
    }

    private void upgradeToVersion2(DbManager db) {
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_core_service_video_VideoCacheBean" + ")");
            List columnNames = new ArrayList();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    columnNames.add(cursor.getString(cursor.getColumnIndex("name")));
                }
                cursor.close();
            }
            if (!columnNames.contains("isYouku")) {
                db.execNonQuery("alter table com_ralbetec_babybus_core_service_video_VideoCacheBean add isYouku boolean");
            }
            if (!columnNames.contains("youkuId")) {
                db.execNonQuery("alter table com_ralbetec_babybus_core_service_video_VideoCacheBean add youkuId text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("updateVideoDb", "updateVideoDbToVersion2 = " + e.getMessage());
        }

        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List columnNames = new ArrayList();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    columnNames.add(cursor.getString(cursor.getColumnIndex("name")));
                }
                cursor.close();
            }
            // Besides adding isNeedResumeDown, this block drops DNSType and DNSHost when they
            // exist.
            if (!columnNames.contains("isNeedResumeDown")) {
                db.execNonQuery("alter table com_ralbetec_babybus_android_download_DownloadInfo add isNeedResumeDown boolean");
            }
            if (columnNames.contains("DNSType")) {
                db.execNonQuery("alter table com_ralbetec_babybus_android_download_DownloadInfo drop column DNSType");
            }
            if (columnNames.contains("DNSHost")) {
                db.execNonQuery("alter table com_ralbetec_babybus_android_download_DownloadInfo drop column DNSHost");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addResumeDownColumn(DbManager db) {
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List columnNames = new ArrayList();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    columnNames.add(cursor.getString(cursor.getColumnIndex("name")));
                }
                cursor.close();
            }
            if (!columnNames.contains("isNeedResumeDown")) {
                db.execNonQuery("alter table com_ralbetec_babybus_android_download_DownloadInfo add isNeedResumeDown boolean");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds youkuId to the download table, not to the video cache table that upgradeToVersion2
     * covers, and again only when the column is missing.
     */
    private void addYoukuIdColumn(DbManager db) {
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List columnNames = new ArrayList();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    columnNames.add(cursor.getString(cursor.getColumnIndex("name")));
                }
                cursor.close();
            }
            if (!columnNames.contains("youkuId")) {
                db.execNonQuery("alter table com_ralbetec_babybus_android_download_DownloadInfo add youkuId text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("updateVideoDb", "updateVideoDbToVersion3 = " + e.getMessage());
        }
    }




}
