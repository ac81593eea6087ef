/*
 * Plays a list of videos in landscape. Each item moves between a native player view and a type-2
 * player view, and the page moves between a small layout that shows the playlist and a scaled-up
 * full screen. The list comes from intent extras or from the presenter's showVideoList.
 * playVideoAt resets per-item state and asks VideoPolicyManager for a policy, which answers
 * through playerCallback with a downloaded file, a cache entry, a stream URL or an audio URL.
 * videoCoreListener then drives the loading and buffering panels, the one-second timer, fallback
 * policy requests and playNext. Popups pause playback and resume it through PopupActionHandler
 * messages.
 */
package com.ralbetec.babybus.android.videoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.helper.AudioPlayControl;
import com.ralbetec.babybus.android.audio.helper.AudioPlayCountManager;
import com.ralbetec.babybus.android.audio.helper.AudioServiceHelper;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.download.youku.DownVideoServiceYouku;
import com.ralbetec.babybus.android.download.youku.YoukuDownloader;
import com.ralbetec.babybus.android.video.youku.CustomYoukuPlayer;
import com.ralbetec.babybus.android.video.youku.YoukuInitControl;
import com.ralbetec.babybus.android.video.youku.YoukuPlayController;
import com.ralbetec.babybus.android.videocore.VideoPlayerManager;
import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.interfaces.ConnectStateListener;
import com.ralbetec.babybus.android.videocore.interfaces.MediaPlayer;
import com.ralbetec.babybus.android.videocore.interfaces.PlayStateListener;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;
import com.ralbetec.babybus.android.videoplay.ad.AdCallback;
import com.ralbetec.babybus.android.videoplay.ad.AdManagerListener;
import com.ralbetec.babybus.android.videoplay.ad.VideoAdManager;
import com.ralbetec.babybus.android.videoplay.adapter.VideoPlayAdapter;
import com.ralbetec.babybus.android.videoplay.bean.PlayUrl;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumBean;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayReporter;
import com.ralbetec.babybus.android.videoplay.cache.CacheProxyManager;
import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.babybus.android.videoplay.interfaces.PlaybackController;
import com.ralbetec.babybus.android.videoplay.interfaces.PlayerCallback;
import com.ralbetec.babybus.android.videoplay.keepalive.KeepLiveService;
import com.ralbetec.babybus.android.videoplay.manager.PopupManager;
import com.ralbetec.babybus.android.videoplay.mvp.VideoContract;
import com.ralbetec.babybus.android.videoplay.mvp.VideoPresenter;
import com.ralbetec.babybus.android.videoplay.policy.DebugSource;
import com.ralbetec.babybus.android.videoplay.policy.ErrorSource;
import com.ralbetec.babybus.android.videoplay.policy.NetworkSource;
import com.ralbetec.babybus.android.videoplay.policy.PlayLimitSource;
import com.ralbetec.babybus.android.videoplay.policy.VideoPolicyManager;
import com.ralbetec.babybus.android.videoplay.popup.AlbumDownloadPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.PopupListener;
import com.ralbetec.babybus.android.videoplay.util.NetSpeedUtils;
import com.ralbetec.babybus.android.videoplay.util.PlayErrorReporter;
import com.ralbetec.babybus.android.videoplay.util.TimeFormatUtil;
import com.ralbetec.babybus.android.videoplay.util.VideoEventLogger;
import com.ralbetec.babybus.android.videoplay.util.VideoUtils;
import com.ralbetec.babybus.android.videoplay.widget.VideoRelativeLayout;
import com.ralbetec.babybus.base.helper.AppInitializer;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.helper.TopicHelper;
import com.ralbetec.babybus.base.marketcomment.MarketCommentManager;
import com.ralbetec.babybus.base.video.VideoConfig;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.ralbetec.babybus.core.service.appconfig.FullScreenConfigBean;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.babybus.core.service.record.AudioPlayCountBean;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.state.ScreenKeepManager;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;
import com.ralbetec.babybus.core.service.video.VideoPlayStat;
import com.ralbetec.babybus.core.service.video.VideoPolicyBean;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordManager;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.service.widget.unlock.UnlockPopup;
import com.ralbetec.babybus.core.service.widget.unlock.UnlockPopupListener;
import com.ralbetec.babybus.core.util.AppStateUtils;
import com.ralbetec.babybus.core.util.ClickUtils;
import com.ralbetec.babybus.core.util.DateUtil;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.PathUtils;
import com.ralbetec.babybus.core.util.StatusBarUtils;
import com.ralbetec.babybus.core.util.StringUtils;
import com.youku.download.DownInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements CacheListener so the proxy's progress reaches onCacheAvailable. It also implements
 * the ad and playback-controller interfaces, whose queries (getScaleRatio, isAnyPopupShowing,
 * isFailed, isListHidden, isPlaying) and commands (requestPlay, requestPause) are answered at the
 * end of the class.
 */
@Route(path = "/videoplay/main")
public class VideoPlayActivity extends BaseActivity implements com.danikula.videocache.CacheListener, AdManagerListener, PlaybackController,
        VideoContract.VideoView {

    /**
     * Static, so the value is shared across instances and outlives any one of them.
     * showScreenPopup sets it and the listen popup's onDismiss clears it. isScreenPopupOpen
     * exposes it to onPlayUrl, onError, onSpeed and the cached and downloaded play paths, which
     * treat an open popup as listen mode.
     */
    public static boolean screenPopupOpen = false;

    @BindView(R.id.video_iv_video_player_back) ImageView iv_video_player_back;
    @BindView(R.id.video_iv_video_player_buffering) ImageView iv_video_player_buffering;
    @BindView(R.id.video_iv_video_player_failed_refresh) ImageView iv_video_player_failed_refresh;
    @BindView(R.id.video_iv_video_player_loading) ImageView iv_video_player_loading;
    @BindView(R.id.video_iv_video_player_long_lock) ImageView iv_video_player_long_lock;
    @BindView(R.id.video_iv_video_player_play_mode) ImageView iv_video_player_play_mode;
    @BindView(R.id.video_iv_video_player_play_state) ImageView iv_video_player_play_state;
    @BindView(R.id.video_ll_video_player_buffering) LinearLayout ll_video_player_buffering;
    @BindView(R.id.video_ll_video_player_failed) LinearLayout ll_video_player_failed;
    @BindView(R.id.video_ll_video_player_loading) LinearLayout ll_video_player_loading;
    @BindView(R.id.tv_show_policy) TextView mShowPolicyTv;
    @BindView(R.id.video_pb_video_player_battery) ProgressBar pb_video_player_battery;
    @BindView(R.id.video_rl_player_layout) RelativeLayout rl_player_layout;
    @BindView(R.id.video_rl_video_list) RelativeLayout rl_video_list;
    @BindView(R.id.video_rl_video_player) RelativeLayout rl_video_player;
    @BindView(R.id.video_rl_video_player_bg) VideoRelativeLayout rl_video_player_bg;
    @BindView(R.id.video_rl_video_player_bottom) RelativeLayout rl_video_player_bottom;
    @BindView(R.id.video_rl_video_player_extra) RelativeLayout rl_video_player_extra;
    @BindView(R.id.video_rl_video_player_top) RelativeLayout rl_video_player_top;
    @BindView(R.id.video_rv_video_list) RecyclerView rv_video_list;
    @BindView(R.id.video_seekBar) SeekBar seekBar;
    @BindView(R.id.video_tv_length_time) TextView tv_length_time;
    @BindView(R.id.video_tv_show_time) TextView tv_show_time;
    @BindView(R.id.video_tv_video_player_album) TextView tv_video_player_album;
    @BindView(R.id.video_tv_video_player_battery) TextView tv_video_player_battery;
    @BindView(R.id.video_tv_video_player_download) TextView tv_video_player_download;
    @BindView(R.id.video_tv_video_player_failed) TextView tv_video_player_failed;
    @BindView(R.id.video_tv_video_player_lock) TextView tv_video_player_lock;
    @BindView(R.id.video_tv_video_player_name) TextView tv_video_player_name;
    @BindView(R.id.video_tv_video_player_net) TextView tv_video_player_net;
    @BindView(R.id.video_tv_show_net_bad) TextView tv_video_player_net_bad;
    @BindView(R.id.video_tv_video_player_screen) TextView tv_video_player_screen;
    @BindView(R.id.video_tv_video_player_time) TextView tv_video_player_time;
    @BindView(R.id.video_tv_show_change_video) TextView tv_video_show_change_video;
    @BindView(R.id.video_iv_distance_eye) ImageView video_iv_distance_eye;
    @BindView(R.id.video_iv_video_player_mask) View video_iv_video_player_mask;
    @BindView(R.id.video_view_player_layout_bg) View view_player_layout_bg;

    /**
     * Native player view, inflated once in initWidget. rl_player_layout holds either this view or
     * youkuLayout, never both, because showNativeView and showYoukuView clear the container before
     * adding their own view.
     */
    SimpleExoPlayerView playerView;
    /**
     * Built lazily by showYoukuView on first use and dropped by clearYoukuView on destroy; the
     * player view and the mask view below are found inside it.
     */
    View youkuLayout;
    CustomYoukuPlayer youkuPlayerView;
    View youkuMaskView;

    private IPopupWindow sleepPopup;
    private IPopupWindow.Callback sleepPopupListener;
    private VideoPlayAdapter playlistAdapter;
    private LinearLayoutManager layoutManager;
    private VideoAlbumBean albumBean;
    /**
     * Always the longer side once initWidget has swapped the pair, so screenWidth and screenHeight
     * describe landscape even if the activity starts in portrait; the size listener only
     * overwrites them when the new width is at least the height.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The area the player content may use. updateLayoutSize shrinks one of the two to a 16:9 box
     * when the screen is not exactly 16:9.
     */
    private int playerWidth;
    private int playerHeight;
    private float dpi;
    private String durationTime;
    /**
     * Duration of the current item in milliseconds, set in onTracksChanged. It drives the seek bar
     * maximum, the near-end check and the thirds in reportPlayRecord. While it is 0,
     * onCacheAvailable skips the secondary-progress update.
     */
    private long durationMs;
    private CountDownTimer countDownTimer;
    /**
     * Speed samples below the threshold since the last reset. Each buffering state and each
     * prepare error reset it, and more than 5 triggers switchToCachePolicy in onSpeed.
     */
    private int slowSpeedCount;
    private VideoEventLogger eventLogger;
    private FullScreenConfigBean fullScreenConfig;
    private Disposable watchTimerDisposable;
    private Disposable backgroundTimerDisposable;
    /**
     * currentListPosition at the moment the listen popup opened. onDismiss compares it with the
     * current position to tell whether the list moved on while the user was listening.
     */
    private int popupPosition;
    /**
     * Set when the listen popup closes after the item changed. The next ready state shows the
     * change hint once and clears the flag.
     */
    private boolean isChangeHint;
    private boolean isSeekTouch;
    /**
     * Current item duration in whole seconds, captured on every ready state; saveAudioPlayCount
     * measures listening time against it.
     */
    private long playDurationSeconds;
    private String policyId;
    private String rateKey;
    private String definition;
    private boolean isPlayEnded;
    /**
     * Result of PathUtils.isRepeatWithin(200) for the last playVideoAt. When true,
     * shouldCacheVideo refuses to cache that item.
     */
    private boolean debouncedFlag;
    private VideoAdManager adManager;
    private OverlayHandler mainHandler;
    private Disposable bufferingHintDisposable;
    private String pageSource;
    private boolean isOffLinePage;
    private String tag;
    private int columnId;
    private int topicId;
    private String albumName;
    private int currentListPosition;
    private boolean canPlayNext;
    /**
     * Chooses how showVideoList finds the starting item: below 0 by videoId, 0 by the saved watch
     * record, above 0 by matching getNo(). UnlockPopup's onConfirm sets it to the 1-based current
     * position.
     */
    private int videoNo;
    private int videoId;
    private long pushId;
    /**
     * Set together with playSource by the download and cache callbacks. The first ready state
     * shows the matching hint and clears it.
     */
    private boolean cacheOrDownloadPlay;
    private ObjectAnimator comeinAnimator;
    private SettingManager settingManager;
    private com.danikula.videocache.HttpProxyCacheServer proxy;
    private VideoPlayerManager videoCore;
    private VideoPolicyManager videoPolicyManager;
    /**
     * switchingToNative and switchPosition carry a hand-off from the type-2 player to the native
     * one when the listen popup opens. The position is taken before the type-2 player stops, and
     * the ready state seeks there once the native player plays, then clears the flag.
     */
    private boolean switchingToNative;
    private long switchPosition;
    private CommonDialog commonDialog;
    private Disposable orientationDisposable;
    private AnimationDrawable loadingAnimation;
    private AnimationDrawable bufferingAnimation;
    private PlayStateListener videoCoreListener;
    private boolean slowNetwork;
    /**
     * Set when a stream starts on the type-2 player. The first ready state consumes it and, on
     * Wi-Fi with caching allowed, queues a cache download for youkuId.
     */
    private boolean needCacheYouku;
    private String youkuId;
    private UnlockPopup unlockPopup;
    private PopupManager popupManager;
    private IPopupWindow introPopup;
    private IPopupWindow.Callback introPopupListener;
    private IPopupWindow albumDownloadPopup;
    private IPopupWindow.Callback albumDownloadListener;
    private IPopupWindow screenPopup;
    private IPopupWindow.Callback screenPopupListener;
    private IPopupWindow remindRestPopup;
    private IPopupWindow.Callback remindRestListener;
    private boolean showPolicyDebug = false;
    private boolean isYoukuDownload = false;
    private boolean isYoukuCache = false;
    private boolean wasPlayingBeforeSleep = false;
    /**
     * Index into playModeStrings and playModeIcons: 0 advances through the list with wrap-around, 1
     * repeats the current item.
     */
    private int playMode = 0;
    private String[] playModeStrings = {"列表循环", "单曲循环"};
    private int[] playModeIcons = {R.drawable.video_player_recycle_play_selector, R.drawable.video_player_single_play_selector};
    private List<VideoDetailBean> videoList = new ArrayList<>();
    /**
     * scaleX and scaleY stay 1 and describe the full-size layout. smallScaleX and smallScaleY are
     * the small-screen factors from updateLayoutSize, and pivotX and pivotY are the relative
     * pivots from computePivotX and computePivotY. The defaults here only hold until initWidget
     * computes the real values.
     */
    private float scaleX = 1.0F;
    private float smallScaleX = 0.71F;
    private float scaleY = 1.0F;
    private float smallScaleY = 0.71F;
    private float pivotX = 0.5F;
    private float pivotY = 0.75F;
    /**
     * Playback position in milliseconds to resume from, or -1 for none. pausePlayback,
     * doStartOrPause and the seek bar write it. resumePlay and onTracksChanged seek to it when it
     * is above 0, and doStartOrPause when it is at least 0. playVideoAt, playNext and the idle
     * state of pausePlayback reset it.
     */
    private int resumePosition = -1;
    /**
     * Playing seconds counted by the countdown timer across items. Starting at -1 makes the first
     * tick read 0. onStop reports the value when it is positive and sets it back to -1.
     */
    private int playListTime = -1;
    /**
     * Furthest playback second reached for the current item. Only the seek bar listener raises it,
     * and onTracksChanged resets it; reportPlayRecord compares it with the duration thirds.
     */
    private long watchedSeconds = 0L;
    /**
     * 0 while full screen is being applied, 1 while small is being applied, and -1 once
     * applyScreenMode has finished. animateScreen sets the mode at animation start and -1 at the
     * end, so toggleScreen, which needs -1, ignores taps mid-animation. onResume chooses its
     * timers from this value.
     */
    private int screenMode = 1;
    /**
     * Last scale factor applied to the player: smallScaleX (below 1) in small mode and 1 /
     * smallScaleX (above 1) in full mode. The size-change listener and getScaleRatio tell the mode
     * by whether it exceeds 1.
     */
    private float ratio = 1.0F;
    private int sleepType = 0;
    private boolean isLongPressLocked = false;
    private boolean isDownloaded = false;
    private boolean isCached = false;
    private boolean inBackground = false;
    /**
     * Whether playback should resume when the activity returns. onPause captures it (playing or
     * still loading), and onResume reads it.
     */
    private boolean isOnPlaying = true;
    /**
     * True while countDownTimer runs. onTick sets it and stopCountTimer's manual onFinish call
     * clears it, so startCountTimer does not restart a running timer.
     */
    private boolean timerFinished = false;
    /**
     * Starts at 1. onCachePlay sets it to 2 and onDownloadPlay to 3. It is sent with each play
     * record and read by showCacheHintIfNeeded.
     */
    private int playSource = 1;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private String playTimestamp = "";
    private int watchSeconds = 0;
    private int backgroundSeconds = 0;
    /**
     * Start time of the current listen-mode session in milliseconds, or 0 when there is none.
     * saveAudioPlayCount reports only when it is non-zero and then resets it.
     */
    private long listenStartTime = 0L;
    private PopupActionHandler popupHandler = new PopupActionHandler(this);
    private boolean resumed = false;
    /**
     * Set when a cached or downloaded type-2 file cannot start because the activity is in the
     * background with the listen popup open. resumePlay then replays the item instead of resuming
     * it, and onResume clears the flag afterwards.
     */
    private boolean youkuBackgroundPlay = false;
    private boolean isLocalPlayback = false;
    /**
     * Maps each type-2 stream id to the item ID it was started for, so saveYoukuCacheRecord can
     * tell whether a finished cache download still belongs to the current item.
     */
    private HashMap<String, Integer> videoIdByYoukuId = new HashMap<>();
    /**
     * Receives VideoPolicyManager's decisions for the current item. releaseVideoPolicy sets it to
     * null on destroy, together with the manager.
     */
    PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public VideoDetailBean getCurrentVideo() {
            return VideoPlayActivity.this.getCurrentVideo();
        }

        @Override
        public boolean isLocalPlayback() {
            return isLocalPlayback;
        }

        @Override
        public void onDownloadPlay(VideoDetailBean video) {
            // This lookup must run before playDownloaded. It sets isDownloaded and
            // isYoukuDownload, which playDownloaded branches on, and writes the definition onto
            // the item at currentListPosition, so video must be that item.
            String cacheKey = getDownloadedYoukuId(video.getID());
            cacheOrDownloadPlay = true;
            playSource = 3;
            // Local files play as video, so audio mode is left first when the listen popup is
            // showing.
            switchToListenMode();
            playDownloaded(video, cacheKey);
            // This record goes out with finished = 0 before playback starts; the finished record
            // is sent from the end state in onState.
            reportPlayRecord(0);
            startPlayback();
        }

        @Override
        public void onCachePlay(VideoDetailBean video) {
            LogUtils.debug("test", "playVideoByCache");
            // Sets isCached and isYoukuCache, which playCachedVideo branches on, and writes the
            // cached definition onto the current item.
            String cacheKey = getCachedYoukuId(video.getID());
            cacheOrDownloadPlay = true;
            playSource = 2;
            switchToListenMode();
            playCachedVideo(video, cacheKey);
            reportPlayRecord(0);
            startPlayback();
        }

        @Override
        public void onPlayUrl(PlayUrl item, VideoDetailBean currentVideo) {
            if (videoPolicyManager != null) {
                // When isNativeAvailable() is false (a vid), the URL goes to the type-2 player. The
                // exception is while the listening popup is open: then the second policy is
                // requested and this URL is dropped.
                if (!videoPolicyManager.isNativeAvailable()) {
                    if (isScreenPopupOpen()) {
                        LogUtils.debug("test", " youku change to native, listen mode");
                        switchToSecondPolicy();
                    } else {
                        playYoukuSource(item, currentVideo);
                    }
                } else {
                    playNativeSource(item);
                }
                startPlayback();
                Log.i("CompareDefinition", " 4. isCanPlayLocal is false, get definition from net is no same, so play net");
                reportPlayRecord(0);
            }
        }

        @Override
        public void onPlayPrepareError(Throwable e) {
            // The failure type follows the network. Type 0 (the no-network message) is shown when
            // checkNetworkAllowed refuses or no network is available. Type 1 (the bad-address
            // message) is shown when the network is up. On mobile data, checkNetworkAllowed may
            // also open the unlock popup.
            LogUtils.debug("zzzz", "playPrepare 源1取地址错误" + " onError " + e.getMessage());
            showCacheHint("取策略2地址也失败，提示用户看其他视频");
            slowSpeedCount = 0;
            if (!checkNetworkAllowed()) {
                showFailure(0);
            } else if (NetworkUtils.isNetworkAvailable(mActivity)) {
                showFailure(1);
            } else {
                showFailure(0);
            }
        }

        @Override
        public void onAudioPolicy(OwnAudioUrlRetryBean audioBean) {
            LogUtils.info("test", "playAudioByPolicy" + " audioUrl" + " = " + audioBean.getUrl());
            // Stored for the audio play-count report; logPlayStart below marks the start of the
            // session that report measures.
            policyId = String.valueOf(audioBean.getPolicyID());
            rateKey = String.valueOf(audioBean.getRate());
            videoCore.enterAudioMode();
            videoCore.playUrl(audioBean.getUrl());
            logPlayStart();
            startPlayback();
        }

        @Override
        public void onAudioPolicyError(Throwable e) {
            LogUtils.info("playAudioByPolicy", "onError = " + e.getMessage());
            if (!checkNetworkAllowed()) {
                showFailure(0);
            } else if (NetworkUtils.isNetworkAvailable(mActivity)) {
                showFailure(1);
            } else {
                showFailure(0);
            }
            // Clearing the start time keeps saveAudioPlayCount from reporting a session that never
            // started.
            listenStartTime = 0L;
        }

        @Override
        public boolean canPlayAudio(VideoDetailBean currentVideo) {
            return VideoPlayActivity.this.canPlayAudio(currentVideo);
        }

        @Override
        public boolean isAutoCache() {
            // Not a pure query. On mobile data without permission, checkNetworkAllowed opens the
            // unlock popup, and on an unknown network type it shows the failure panel.
            return checkNetworkAllowed();
        }

        @Override
        public boolean isAutoCachePage() {
            // The page source ends with the cache page's name ("离线观看_自动缓存页").
            return pageSource.endsWith("自动缓存页");
        }

        @Override
        public boolean isLocalDownloadPage() {
            return "本地下载页".equals(pageSource);
        }
    };
    private int orientationRetryCount = 0;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Only the two hints for cached and downloaded playback show anything; every other string
     * passed in is a no-op. The toast appears only on network types "2" to "4", off the offline
     * pages and while the activity is resumed. A hint such as "监测到网速慢", or any hint on type "1",
     * produces nothing.
     */
    private void showCacheHint(String hint) {
        if ("播放下载好的视频".equals(hint) || "播放缓存好的视频".equals(hint)) {
            String netType = NetworkUtils.getNetworkType(mActivity);
            if (("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) && !isOfflinePage() && resumed) {
                PlayerControl.showCenter(this, getString(R.string.video_cached));
            }
        }
    }

    /**
     * True on the cache page (suffix match) or on the local download page. It uses the same page
     * strings as playerCallback's isAutoCachePage and isLocalDownloadPage.
     */
    private boolean isOfflinePage() {
        return pageSource.endsWith("自动缓存页") || "本地下载页".equals(pageSource);
    }

    protected VideoContract.Presenter createPresenter() {
        return new VideoPresenter();
    }

    /**
     * 保持屏幕常亮
     */
    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Pauses the app's own audio player before the video page appears. The navigation bar
        // starts in the small-screen colour because initWidget lays the player out in small mode.
        AudioPlayControl.pauseAudio(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSystemBar("small");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_video_player;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        //获取 设备信息
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        //屏幕较宽的那边为W，较高的那边为H
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        dpi = dm.density;
        // Example: started in portrait at 1080x1920, the pair becomes 1920x1080, matching the
        // landscape layout that the later calculations assume.
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }
        // Order matters: updateLayoutSize needs dpi and the screen size, and both pivots are
        // derived from the small scales it sets.
        updateLayoutSize();
        pivotX = computePivotX();
        pivotY = computePivotY();

        LogUtils.debug("test", "onCreate: " + screenWidth + "-" + screenHeight);
        // Both ImageViews must hold AnimationDrawable resources. showLoading, hideLoading,
        // showBuffering and hideBuffering start and stop these frames.
        loadingAnimation = (AnimationDrawable) iv_video_player_loading.getDrawable();
        bufferingAnimation = (AnimationDrawable) iv_video_player_buffering.getDrawable();
        videoPolicyManager = new VideoPolicyManager();
        videoPolicyManager.setPlayerCallback(playerCallback);

        // These init calls depend on their order. initServices creates settingManager, which
        // readIntentExtras uses. initPlaylist binds the list read from the intent.
        // initPlayerCallbacks creates videoCore, which initVideoCoreDelegates, onResume and the
        // player views need. initNetworkPopup creates unlockPopup before any network check can
        // show it.
        initDebugPolicy();
        showBatteryLevel();
        initServices();
        initAdManager();
        readIntentExtras();
        initPlaylist();
        initPlayerCallbacks();
        initCountDownTimer();
        initVideoCoreDelegates();
        initNetworkPopup();
        initStatistics();

        // The native view is the initial content of rl_player_layout; tapping it toggles between
        // small and full screen.
        playerView = (SimpleExoPlayerView) View.inflate(this, R.layout.video_player_native_layout, null);

        rl_player_layout.addView(playerView);

        //点击切换全屏
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScreen();
            }
        });

        // Recomputes every size only when the layout reports a landscape size whose width differs
        // from the stored one. The 1 ms no-op animator moves applySizeAndMargins into its end
        // callback instead of running it inside onSizeChanged.
        rl_video_player_bg.setOnSizeChangedListener(new VideoRelativeLayout.SizeChangeListener() {

            @Override
            public void onSizeChanged(int w, int h, int oldW, int oldH) {

                if (w >= h && screenWidth != w) {

                    screenWidth = w;
                    screenHeight = h;

                    updateLayoutSize();
                    pivotX = computePivotX();
                    pivotY = computePivotY();

                    comeinAnimator = ObjectAnimator.ofFloat(rl_player_layout, "translationX", 0.0F, 0.0F);
                    comeinAnimator.setInterpolator(new DecelerateInterpolator());
                    comeinAnimator.setDuration(1L);
                    comeinAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A ratio at or below 1 means the small layout is current, so the
                            // small margins are reapplied; above 1, the full size is restored.
                            if (1.0F >= ratio) {
                                applySizeAndMargins(rl_player_layout, 1);
                            } else {
                                applySizeAndMargins(rl_player_layout, 0);
                            }
                        }
                    });

                    comeinAnimator.start();
                }
            }
        });
        // Starts in small mode with remeasure set, which runs onScreenModeChanged first.
        // screenMode ends as -1, ready for toggleScreen.
        applyScreenMode(rl_player_layout, 1, true, true);
    }

    private void initDebugPolicy() {
        if (DeveloperHelper.getDefault().isShowAppLog()) {
            showPolicyDebug = true;
            mShowPolicyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 画幅计算
     */
    private void updateLayoutSize() {
        // Works in dp: 143 and 20 dp are taken from the width, and 73 and 20 dp from the height,
        // and the smaller factor is then used for both axes. Example: 2340x1080 at density 3 is
        // 780x360 dp, which gives 617/780 ≈ 0.791 and 267/360 ≈ 0.742. X is larger, so both become
        // 0.742 and playerWidth becomes 1080 * 16 / 9 = 1920.
        float width = screenWidth / dpi;
        float height = screenHeight / dpi;

        smallScaleX = (width - 143.0F - 20.0F) / width;
        smallScaleY = (height - 73.0F - 20.0F) / height;
        playerWidth = screenWidth;
        playerHeight = screenHeight;
        float screenRatio = screenWidth * 1.0F / screenHeight;
        // Exact float comparison: only a ratio equal to 16:9 in float skips the adjustment, so
        // 1920x1080 keeps its own two factors, about 0.745 and 0.742.
        if (1.7777778F != screenRatio) {
            if (smallScaleX < smallScaleY) {
                smallScaleY = smallScaleX;
                playerHeight = screenWidth * 9 / 16;
            } else if (smallScaleX > smallScaleY) {
                smallScaleX = smallScaleY;
                playerWidth = screenHeight * 16 / 9;
            }
        }
        if (seekBar != null) {
            // Ratios up to 1.4, such as 4:3 (1.33), use the progress_pad drawable; wider screens
            // use the plain progress drawable.
            if (1.4 >= screenRatio) {
                seekBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.video_player_progress_pad));
                seekBar.setThumb(ContextCompat.getDrawable(mActivity, R.drawable.video_player_seekbar_shape));
            } else {
                seekBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.video_player_progress));
                seekBar.setThumb(ContextCompat.getDrawable(mActivity, R.drawable.video_player_seekbar_shape));
            }
        }

        // 更新广告相关尺寸
        if (adManager != null) {
            // adManager is still null during the first call from initWidget. initAdManager builds
            // the same AdCallback itself, so only later recalculations go through here.
            adManager.setCallback(new AdCallback(screenWidth, screenHeight, playerWidth, playerHeight, smallScaleX, smallScaleY));
        }
    }

    /**
     * 小屏X轴重心计算
     */
    private float computePivotX() {
        // Chooses pivotX so that scaling by smallScaleX around it leaves a left margin of 10 dp
        // plus half the width that remains beside the 143 dp strip. Example: 2340x1080 at density
        // 3, smallScaleX ≈ 0.742. (780 - 143 - 578.5) / 2 + 10 = 39.25 dp = 117.75 px, and
        // dividing by 2340 * 0.258 gives pivotX ≈ 0.195.
        float width = screenWidth / dpi;
        return ((width - 143.0F - width * smallScaleX) / 2.0F + 10.0F) * dpi / (scaleX - smallScaleX) / screenWidth;
    }

    /**
     * 小屏Y轴重心计算
     */
    private float computePivotY() {
        // Same idea vertically, measured from the bottom: a margin of 8 dp plus half of what
        // remains beside the 73 dp strip, turned into a pivot from the top as 1 - margin / shrink.
        // For 360 dp with 0.742: (360 - 73 - 267) / 2 + 8 = 18 dp = 54 px, and 1 - 54 / (1080 *
        // 0.258) ≈ 0.806.
        float height = screenHeight / dpi;
        return 1.0F - ((height - 73.0F - height * smallScaleY) / 2.0F + 8.0F) * dpi / (scaleY - smallScaleY) / screenHeight;
    }

    @Override
    public void loadData() {
        if (topicId == 57) {
            TopicHelper.onSpecialTopic();
        }
    }

    private void initAdManager() {
        // The manager observes the activity lifecycle and works inside rl_video_player_bg; it
        // needs the sizes computed just before.
        adManager = new VideoAdManager(this, rl_video_player_bg);
        getLifecycle().addObserver(adManager);
        adManager.setCallback(new AdCallback(screenWidth, screenHeight, playerWidth, playerHeight, smallScaleX, smallScaleY));
        adManager.init();
    }

    private void initServices() {
        AppInitializer.init(getApplication());
        mainHandler = new OverlayHandler(this);
        // destroyPlayback undoes this registration; download events arrive at onEventMainThread.
        EventBus.getDefault().register(this);
        settingManager = SettingManager.getInstance();
        settingManager.refresh();
        // Every use of proxy in this class checks it for null first, so caching is simply skipped
        // without it.
        proxy = CacheProxyManager.getInstance().getProxy();
        popupManager = new PopupManager(this);
        AppConfigBean appConfigBean = AppConfigService.getInstance().getConfig();
        // Without a valid config, fullScreenConfig stays null and the countdown never switches to
        // full screen on its own.
        if (appConfigBean != null && AppConfigService.getInstance().isConfigValid()) {
            fullScreenConfig = appConfigBean.getOtherConfig().getFullScreenConfig();
        }
        // onDestroy sets this back to false.
        ScreenKeepManager.getInstance().setVideoPlaying(true);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // Missing strings become "", so the later endsWith and equals calls on pageSource, and
            // the album-name checks, need no null tests.
            pageSource = intent.getStringExtra("page") == null ? "" : intent.getStringExtra("page");
            isOffLinePage = intent.getBooleanExtra("is_off_line_page", false);
            tag = intent.getStringExtra("tag") == null ? "" : intent.getStringExtra("tag");
            columnId = intent.getIntExtra("column_id", 0);
            topicId = intent.getIntExtra("topic_id", 0);
            albumName = intent.getStringExtra("album_name") == null ? "" : intent.getStringExtra("album_name");
            currentListPosition = intent.getIntExtra("pos", 0);
            canPlayNext = intent.getBooleanExtra("can_play_next", false);
            pushId = intent.getLongExtra("push_id", 0L);
            videoNo = intent.getIntExtra("no", 0);
            videoId = intent.getIntExtra("video_id", 0);

            // Without this extra the list stays empty, getCurrentVideo returns null, and the first
            // playVideoAt loads the album through the presenter instead.
            if (intent.getSerializableExtra("play_list") != null) {
                videoList = (List<VideoDetailBean>) intent.getSerializableExtra("play_list");
            }
            isLocalPlayback = getIntent().getBooleanExtra("is_play_local_video", false);
            // The filter is opened only when the extra asks for it and the setting is not already
            // on.
            if (intent.getBooleanExtra("blue_filter", false) && !settingManager.isBlueFilter()) {
                openFilter();
            }

            eventLogger = new VideoEventLogger(mActivity, pageSource, tag, topicId, albumName);
            LogUtils.debug("test", "initIntentExtra: " + pageSource + "_" + tag + "_" + columnId + "_" + topicId + "_" + albumName + "_" + currentListPosition + "_" + canPlayNext);
            LogUtils.debug("test", "videoPlayList.size: " + videoList.size());
        }
    }

    private void initPlaylist() {
        // The adapter keeps this same list instance. Later changes must mutate videoList in place,
        // as showVideoList does with clear and addAll, for the adapter to see them.
        playlistAdapter = new VideoPlayAdapter(videoList, VideoUtils.isAlbum(albumName), topicId);
        layoutManager = new LinearLayoutManager(this);
        rv_video_list.setLayoutManager(layoutManager);
        rv_video_list.setAdapter(playlistAdapter);
        rv_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        playlistAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (!ClickUtils.isFastClick()) {
                    // Tapping the current item restarts it from 0 while playing, or resumes from
                    // resumePosition while paused, provided the file is local or a network is
                    // available. Tapping another item plays it through playVideoAt.
                    if (currentListPosition == position) {
                        if (isDownloaded || isCached || NetworkUtils.isNetworkAvailable(VideoPlayActivity.this)) {
                            if (videoCore.isPlaying()) {
                                seekBar.setProgress(0);
                                videoCore.seekTo(0L);
                            } else if (videoCore.isPaused()) {
                                videoCore.seekTo(resumePosition);
                                startPlayback();
                            }
                        }
                    } else {
                        eventLogger.logEvent("play_page", "手动切换单集");
                        currentListPosition = position;
                        playVideoAt(position);
                    }
                }
            }
        });
    }

    private void initPlayerCallbacks() {
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());

        // Shared listener: the native player gets it through the VideoPlayerManager constructor,
        // and ensureYoukuListener binds it to the type-2 controller. Both players therefore report
        // into the same handlers.
        videoCoreListener = new PlayStateListener() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onError(int errorCount, PlayerException error) {
                // Three outcomes. A type-2 failure in the background without the listen popup
                // shows failure 3. An error whose message contains "1006" while the native player
                // is still playing is ignored. Any other error retries through
                // switchToSecondPolicy when the policy type is 0 and the network was not flagged
                // slow; otherwise it shows failure 1.
                if (videoPolicyManager != null) {
                    VideoPolicyBean videoPolicyBean = videoPolicyManager.getPolicy();
                    if (videoPolicyBean != null && videoPolicyBean.getPolicyId() != null) {
                        PlayErrorReporter.report(mActivity, error, videoPolicyBean.getPolicyId());
                    }
                    if (videoCore != null && videoCore.isYoukuPlayer() && inBackground && !isScreenPopupOpen()) {
                        LogUtils.info("test", " youku is failed in background play ");
                        showFailure(3);
                    } else if (videoCore == null || !videoCore.isNativePlayer()
                            || !videoCore.isPlaying() || !error.getMessage().contains("1006")) {
                        LogUtils.info("test", "onPlayFailed = " + error.getMessage());
                        showCacheHint("播放失败 " + error.getErrorCode());
                        if (videoPolicyBean != null && videoPolicyBean.getPolicyType() == 0 && !slowNetwork) {
                            Analytics.getInstance().recordEvent(mActivity,
                                    ResUtils.getString(R.string.videoplay_analyse_play_error),
                                    "play_error", "第一次请求失败");
                            showCacheHint("自动刷新--切换备选策略1");
                            pausePlayback();
                            resetPlayFlags();
                            switchToSecondPolicy();
                        } else {
                            showCacheHint("出现默认策略取地址失败过，播放失败，提示用户刷新");
                            showFailure(1);
                        }
                    }
                }
            }

            @Override
            public void onSpeed(double kb) {
                // Counts samples below the "360" threshold only for albums or while the listen
                // popup is closed. Example: six slow samples with no buffering state in between
                // (buffering resets the count), in video mode on a streamed source, switch to the
                // cache policy. They also set slowNetwork, which stops onError from retrying with
                // the second policy.
                if ((VideoUtils.isAlbum(albumName) || !isScreenPopupOpen()) && videoPolicyManager != null
                        && videoPolicyManager.getPolicy() != null) {
                    LogUtils.debug("test", "#### onNext " + decimalFormat.format(kb) + "kB/s");
                    if (kb < NetSpeedUtils.getSpeedThreshold("360")) {
                        slowSpeedCount++;
                    }
                    if (videoCore.isVideoMode() && slowSpeedCount > 5 && !isLocalPlayback
                            && !isDownloaded && !isCached) {
                        showCacheHint("监测到网速慢");
                        LogUtils.debug("test", "#### onNext 网速慢");
                        slowNetwork = true;
                        switchToCachePolicy();
                    }
                }
            }

            @Override
            public void onState(boolean playWhenReady, int playbackState) {
                LogUtils.debug("test", "onPlayStateChanged: playbackState = " + playbackState + " playWhenReady = " + playWhenReady + " isFinish = " + isFinishing());
                if (!isFinishing() && !isDestroyed()) {
                    // The cases follow the player's state codes as this class uses them. 1 resets
                    // the end flag, 2 shows buffering, 3 (logged as STATE_READY) hides the panels
                    // and starts the timer, and 4 is handled as the end of the item.
                    switch (playbackState) {
                        case 1:
                            isPlayEnded = false;
                            // The second argument tells the ad manager whether a popup or the
                            // listen popup is covering the player.
                            adManager.onPlayStateChanged(playbackState, isAnyPopupShowing() || isBackgroundPlaying());
                            stopCountTimer();
                            break;
                        case 2:
                            slowSpeedCount = 0;
                            // The buffering panel and the slow-network hint appear only when the
                            // initial loading panel is not already showing. playNextIfYoukuNearEnd
                            // may advance to the next item from here.
                            if (!isLoading()) {
                                showBuffering();
                                startNetBadHint();
                                playNextIfYoukuNearEnd();
                            }
                            // The countdown stops while buffering, so playListTime and the auto
                            // full screen only advance during actual playback.
                            stopCountTimer();
                            break;
                        case 3:
                            // Ready is honoured only when the ad manager does not claim it
                            // (returns false) and no popup or unlock popup is showing. Otherwise
                            // the player is paused below.
                            if (!adManager.onPlayStateChanged(playbackState, false) && !isAnyPopupShowing()
                                    && !isNetworkPopupShowing()) {
                                isPlayEnded = false;
                                slowNetwork = false;
                                stopYoukuPlayerIfPlaying();
                                showCacheHintIfNeeded();
                                // Whole seconds: 125400 ms gives 125.
                                playDurationSeconds = videoCore.getDuration() / 1000L;
                                hideChangeHint();
                                hideLoading();
                                hideBuffering();
                                startCountTimer();
                                if (getCurrentVideo() != null) {
                                    VideoPlayStat.record(getCurrentVideo().getFlag(), getCurrentVideo().getID(), topicId);
                                }
                                // One-shot: the flag is cleared whatever the outcome, so a later
                                // ready state of the same stream queues nothing.
                                if (needCacheYouku && !isDownloaded && !isCached) {
                                    needCacheYouku = false;
                                    if (shouldCacheVideo() && NetworkUtils.isWifi(mActivity)) {
                                        addYoukuCache(youkuId, definition);
                                    }
                                }
                                // While listening, the saved position is dropped, so a later
                                // resumePlay does not seek back to where video playback paused.
                                if (isScreenPopupOpen() && resumePosition > 0) {
                                    resumePosition = -1;
                                }
                                if (switchingToNative && videoCore.isPlaying()) {
                                    videoCore.seekTo(switchPosition);
                                    switchingToNative = false;
                                    Log.i("test", "showScreenPopupWindow change native video STATE_READY " + switchPosition);
                                }
                                Log.i("showScreenPopupWindow", "onPlayStateChanged = " + videoCore.isPlaying());
                                if (iv_video_player_play_state != null) {
                                    iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
                                }
                                // If ready is reached while the activity is paused and the listen
                                // popup is closed, playback is paused, but isOnPlaying is set so
                                // onResume resumes it.
                                if (inBackground && !isScreenPopupOpen()) {
                                    Log.i("test", " play video in background play, so pause");
                                    pausePlayback();
                                    isOnPlaying = true;
                                }
                                break;
                            }
                            // stopWithDelay acts only for the type-2 player, whose pause runs 100
                            // ms later.
                            pausePlayback();
                            stopWithDelay();
                            break;
                        case 4:
                            // A repeated end without an idle state in between is ignored; handling
                            // it again would report the item twice and advance the list one step
                            // further.
                            if (isPlayEnded) {
                                LogUtils.info("test", " play last state is end and no idle, now is still end. so return");
                                break;
                            }
                            isPlayEnded = true;
                            // Video mode sends the finished play record; audio (listen) mode sends
                            // the audio count instead. playNext then advances according to
                            // playMode.
                            if (videoCore.isVideoMode()) {
                                reportPlayRecord(1);
                                VideoDetailBean bean = getCurrentVideo();
                                if (bean != null) {
                                    eventLogger.logVideoEnd(bean);
                                }
                            } else {
                                saveAudioPlayCount();
                            }
                            playNext();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onTracksChanged() {
                LogUtils.debug("test", "onTracksChanged: " + videoCore.isPlaying() + "_" + videoCore.getPlayerState());
                eventLogger.logTracksChanged();
                // Acts only when the player state is 2. It reads the new duration and resets the
                // time labels and the seek bar. Local files show the whole bar as loaded, and a
                // saved position above 0 is restored both on the bar and in the player.
                if (!isFinishing() && !isDestroyed() && videoCore.getPlayerState() == 2) {
                    VideoPolicyBean videoPolicyBean = videoPolicyManager.getPolicy();
                    if (videoPolicyBean != null) {
                        eventLogger.logPlaySource(mActivity, isDownloaded, isCached,
                                VideoUtils.isAlbum(albumName) ? videoPolicyBean.getPolicyType() : -1);
                    }
                    VideoDetailBean currentVideo = getCurrentVideo();
                    if (currentVideo != null) {
                        LogUtils.debug("test", "videoTimeShowLong=" + watchedSeconds);
                        eventLogger.logVideoStart(currentVideo);
                    }
                    durationMs = videoCore.getDuration();
                    durationTime = TimeFormatUtil.format(durationMs);
                    tv_show_time.setText("00:00");
                    watchedSeconds = 0L;
                    tv_length_time.setText(durationTime);
                    // The bar works in milliseconds, so player positions and progress values map
                    // one to one.
                    seekBar.setMax((int) durationMs);
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                    if (isDownloaded || isCached) {
                        seekBar.setSecondaryProgress((int) durationMs);
                    }
                    if (resumePosition > 0) {
                        seekBar.setProgress(resumePosition);
                        videoCore.seekTo(resumePosition);
                    }
                }
            }
        };
        // The manager is created with the shared listener; connection changes only refresh the
        // network label.
        videoCore = new VideoPlayerManager(this, videoCoreListener);
        videoCore.setOnConnectStateChangedListener(new ConnectStateListener() {
            @Override
            public void onConnectStateChanged() {
                updateNetworkText();
            }
        });
    }

    /**
     * 优酷播放接近结尾时直接播放下一集
     */
    private void playNextIfYoukuNearEnd() {
        // Example: with durationMs at 120000, buffering at 119200 ms (at least 119000) counts as
        // the end, so the next item starts instead of waiting.
        if (videoCore.isYoukuPlayer() && videoCore.getPosition() >= durationMs - 1000L) {
            playNext();
        }
    }

    /**
     * Only for the type-2 player. 100 ms later, if the loading panel is still up, the position is
     * saved to resumePosition, the player is paused and the button shows play. The countdown stops
     * immediately.
     */
    private void stopWithDelay() {
        if (videoCore.isYoukuPlayer()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoCore == null) {
                        Log.i("test", "stop youku videoCoreControl is null");
                    } else {
                        Log.i("test", "stop youku run isPlaying = " + wasPlayingBeforeSleep);
                        if (videoCore.isYoukuPlayer() && isLoading()) {
                            resumePosition = (int) videoCore.getPosition();
                            videoCore.pause();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (iv_video_player_play_state != null) {
                                        iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
                                    }
                                }
                            });
                        }
                    }
                }
            }, 100L);
            stopCountTimer();
        }
    }

    /**
     * 原生播放时停止仍在播放的优酷播放器
     */
    private void stopYoukuPlayerIfPlaying() {
        // When the native player becomes ready, a type-2 player that is still playing is stopped
        // so the two do not play together.
        if (videoCore.isNativePlayer()) {
            MediaPlayer youkuPlayer = videoCore.getPlayer(2);
            if (youkuPlayer != null && youkuPlayer.isPlaying()) {
                youkuPlayer.stop();
            }
        }
    }

    /**
     * Queues the stream on the download service registered as type 3; when none is registered,
     * nothing happens.
     */
    private void addYoukuCache(String vid, String definition) {
        DownVideoServiceYouku service = (DownVideoServiceYouku) DownloadManager.getInstance().getDownloadService(3);
        if (service != null) {
            service.addToCache(vid, definition);
        }
    }

    /**
     * Removes the partial download of the last youkuId unless it finished or DownloadManager
     * tracks its vid. playVideoAt calls this before switching items, and network interrupts in
     * onPolicyInterrupt call it too. Errors are only printed.
     */
    private void deleteIncompleteYoukuDownload() {
        try {
            if (!TextUtils.isEmpty(youkuId)) {
                DownInfo youkuDownload = YoukuDownloader.getInstance().getDownInfo(youkuId);
                if (youkuDownload != null && !youkuDownload.isDone()
                        && DownloadManager.getInstance().findByVid(youkuDownload.getVid()) == null) {
                    Log.i("YoukuCache", " deleteDownLoad ");
                    YoukuDownloader.getInstance().deleteDownload(youkuDownload.getVid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCacheHintIfNeeded() {
        // One-shot: cleared after the first ready state, so later buffering-to-ready transitions
        // do not repeat the hint.
        if (cacheOrDownloadPlay) {
            if (playSource == 2) {
                showCacheHint("播放缓存好的视频");
            } else if (playSource == 3) {
                showCacheHint("播放下载好的视频");
            }
            cacheOrDownloadPlay = false;
        }
    }

    /**
     * The answer comes back through playerCallback; startPlayback meanwhile starts the selected
     * player if it is not playing.
     */
    private void switchToSecondPolicy() {
        LogUtils.info("test", "switch2SecondPolicy");
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null && videoPolicyManager != null) {
            videoPolicyManager.requestPolicy(currentVideo, 1, 1, false, false);
            startPlayback();
        }
    }

    private void initCountDownTimer() {
        // Long.MAX_VALUE makes the timer tick every second until stopCountTimer cancels it.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
            @Override
            public void onTick(long millis) {
                timerFinished = true;
                // Auto full screen fires on the tick where the counter equals the configured
                // interval exactly. Example: with an interval of 30 and the counter starting at
                // -1, the 31st playing second switches to full screen, provided the list is
                // visible and no failure, loading panel or popup is up. The counter is not reset
                // between items, so it fires once until onStop.
                playListTime++;
                if (fullScreenConfig != null && 1 == fullScreenConfig.getIsAutoFullScreen()
                        && playListTime == fullScreenConfig.getFullScreenIntervalTime()
                        && !isFailed() && !isNetworkPopupShowing() && !isLoading()
                        && !isAnyPopupShowing() && rl_video_list.getVisibility() == View.VISIBLE) {
                    if (videoCore.isYoukuPlayer()) {
                        applyScreenModeDirectly(0);
                    } else {
                        animateScreen(0, 400);
                    }
                }
                updateClock();
                if (videoCore != null) {
                    // Each tick moves the bar to the player position; the seek bar listener then
                    // updates the time label and watchedSeconds.
                    seekBar.setProgress((int) videoCore.getPosition());
                }
            }

            @Override
            public void onFinish() {
                timerFinished = false;
            }
        };
    }

    private void initVideoCoreDelegates() {
        PlayLimitSource playLimitSource = new PlayLimitSource(this);
        NetworkSource networkSource = new NetworkSource(this);
        DebugSource debugSource = new DebugSource(this);
        ErrorSource errorSource = new ErrorSource(this);
        // The registered sources report back through onPolicyInterrupt below.
        videoCore.addSources(playLimitSource);
        videoCore.addSources(networkSource);
        videoCore.addSources(debugSource);
        videoCore.removeSource(errorSource);
    }

    @Override
    public void onPolicyInterrupt(int interruptType) {
        // Interrupt types: 0 checks the rest reminder, 1 and 2 show the sleep popup with that
        // type, 3 reacts to the network, and other values are ignored.
        switch (interruptType) {
            case 0:
                try {
                    // When a rest is due, the used watch time is reset to 0 and today's date is
                    // stored before pausing and showing the reminder; otherwise playback
                    // continues. Exceptions are printed and the interrupt is dropped.
                    if (PlayLimitSource.shouldRemindRest()) {
                        settingManager.setUsedWatchTime(0);
                        settingManager.setPlayedDate(DateUtil.formatTime(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
                        pausePlayback();
                        showRemindRestPopup();
                        break;
                    }
                    startPlayback();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 1:
                pausePlayback();
                sleepType = 1;
                showSleepPopup(sleepType);
                break;
            case 2:
                pausePlayback();
                sleepType = 2;
                showSleepPopup(sleepType);
                break;
            case 3:
                // Network interrupts matter only while a streamed item is playing; paused playback
                // and cached or downloaded files are left alone.
                if (videoCore != null && !videoCore.isPlaying()) {
                    LogUtils.info("test", "videoPolicyInterrupt = " + videoCore.isPlaying());
                    break;
                }
                if (!isDownloaded && !isCached) {
                    String net = NetworkUtils.getNetworkType(mActivity);
                    LogUtils.debug("test", "net=" + net);
                    switch (net) {
                        case "1":
                            break;
                        case "2":
                        case "3":
                        case "4":
                            // On types "2" to "4" without whole-app or one-time mobile permission,
                            // playback pauses and the unlock popup opens unless it is already
                            // showing. Types "2" to "4" and "0" then drop the partial type-2
                            // download. An unknown type shows the no-network failure.
                            if (!settingManager.isCan4GOnPlayWholeApp() && !settingManager.isAllowMobileThisTime()) {
                                pausePlayback();
                                if (!isNetworkPopupShowing()) {
                                    unlockPopup.show();
                                }
                            }
                            try {
                                deleteIncompleteYoukuDownload();
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        case "0":
                            try {
                                deleteIncompleteYoukuDownload();
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        default:
                            showFailure(0);
                            break;
                    }
                    break;
                }
                LogUtils.info("test", "videoPolicyInterrupt isDownloaded = " + isDownloaded + " isCached = " + isCached);
                break;
            default:
                break;
        }
    }

    private void initNetworkPopup() {
        // onConfirm grants mobile data for this session and restarts playback. In listen mode that
        // is a fresh policy request; otherwise it is a resume from resumePosition or a replay of
        // the current item. onExit closes the page. The last two arguments are the popup's prompt
        // and its HTML message.
        unlockPopup = new UnlockPopup(this, new UnlockPopupListener() {
            @Override
            public void onConfirm() {
                videoNo = currentListPosition + 1;
                settingManager.setAllowMobileThisTime(true);
                if (isBackgroundPlaying()) {
                    VideoDetailBean videoDetailBean = getCurrentVideo();
                    if (videoDetailBean != null && videoPolicyManager != null) {
                        videoPolicyManager.requestPolicy(videoDetailBean, 0, 1, true, true);
                        startPlayback();
                    }
                } else {
                    LogUtils.debug("test", "isPlaying=" + videoCore.isPlaying());
                    if (resumePosition > 0) {
                        resumePlay();
                    } else {
                        playVideoAt(currentListPosition);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onExit() {
                finish();
            }
        }, false, "输入答案，继续播放", "<font color = '#ff6d78'>非wifi</font>环境播放/缓存将产生<font color = '#ff6d78'>流量费用</font>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showCacheHint reads this flag and shows toasts only while resumed.
        resumed = true;
        LogUtils.debug("test", "onResume: playTotalTime=" + playListTime);
        Analytics.getInstance().onPageStart("视频播放页");
        try {
            // KeepLiveService runs from onPause until onResume or onDestroy stops it.
            stopService(new Intent(this, KeepLiveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        inBackground = false;
        // watchSeconds counts full-screen time and backgroundSeconds counts small-screen time,
        // matching the names they are reported under in onPause. After applyScreenMode, screenMode
        // is -1, so the list visibility usually decides.
        switch (screenMode) {
            case 0:
                startWatchTimer();
                stopBackgroundTimer();
                break;
            case 1:
                stopWatchTimer();
                startBackgroundTimer();
                break;
            default:
                if (rl_video_list.getVisibility() == View.VISIBLE) {
                    stopWatchTimer();
                    startBackgroundTimer();
                    break;
                }
                startWatchTimer();
                stopBackgroundTimer();
                break;
        }

        // The native view is rebound here if it is unbound, before any resume.
        if (!videoCore.isViewBound() && videoCore.isNativePlayer()) {
            if (VideoConfig.isStreamMode()) {
                videoCore.playStreams(playerView);
            } else {
                videoCore.attachView(playerView);
            }
        }

        settingManager = SettingManager.getInstance();
        updateNetworkText();
        // Resumes only when no comment dialog is up, the player has a source, no popup is showing
        // and isOnPlaying is set.
        if (!isDialogShowing() && videoCore.hasPlaySource()) {
            Log.i("test", "onResume isOnPlaying = " + isOnPlaying);
            if (VideoUtils.isAlbum(albumName)) {
                if (!isAnyPopupShowing() && isOnPlaying) {
                    resumePlay();
                }
            } else if (!isAnyPopupShowing() && isOnPlaying) {
                resumePlay();
            }
        }
        // Cleared after resumePlay above has had the chance to read it.
        youkuBackgroundPlay = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Analytics.getInstance().onPageEnd("视频播放页");
        try {
            startService(new Intent(this, KeepLiveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        inBackground = true;
        LogUtils.debug("test", "onPause: " + watchSeconds + "-" + backgroundSeconds);
        stopNetBadHint();
        stopWatchTimer();
        stopBackgroundTimer();
        Analytics.getInstance().recordEventValue(this, ResUtils.getString(R.string.videoplay_analyse_full_screen),
                "full_screen", "", watchSeconds);
        Analytics.getInstance().recordEventValue(this, ResUtils.getString(R.string.videoplay_analyse_small_screen),
                "small_screen", "", backgroundSeconds);
        watchSeconds = 0;
        backgroundSeconds = 0;

        // With the listen popup open, playback continues while the activity is paused. Type-2
        // video playback is the exception: its popup is dismissed and playback paused, with
        // isOnPlaying kept for onResume.
        if (isBackgroundPlaying()) {
            Analytics.getInstance().recordEvent(this, ResUtils.getString(R.string.videoplay_analyse_video_backstage),
                    "video-Backstage playback", "听视频");
            if (videoCore.isPlaying() && videoCore.isVideoMode()) {
                // Clearing the saved position while playing keeps a later resumePlay from seeking
                // back.
                resumePosition = -1;
            }
            if (videoCore.isYoukuPlayer() && videoCore.isVideoMode()) {
                isOnPlaying = videoCore.isPlaying() || isLoading();
                popupManager.dismissPopup(screenPopup);
                pausePlayback();
            }
        } else {
            // In the idle state (1), isOnPlaying keeps its previous value.
            if (videoCore.getPlayerState() != 1) {
                isOnPlaying = videoCore.isPlaying() || isLoading();
            }
            pausePlayback();
            Log.i("test", "onPause isOnPlaying = " + isOnPlaying);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug("test", "onStop: playTotalTime=" + playListTime);
        // Everything here is skipped while listening. Otherwise the play record and the total
        // playing seconds are sent, and the counter returns to -1.
        if (!isBackgroundPlaying()) {
            reportPlayRecord(0);
            if (playListTime > 0) {
                Analytics.getInstance().recordEventValue(this, ResUtils.getString(R.string.videoplay_analyse_play_time),
                        "play_time", "", playListTime);
            }
            playListTime = -1;
            AudioServiceHelper.stopAll();
            cancelOrientationRetry();
        }
    }

    /**
     * videoPlayFinished is 1 from the end state and 0 elsewhere. oneOfThree and twoOfThree carry
     * the item ID once a third or two thirds of the duration are reached, else 0, using integer
     * division. Example: a 300 s duration gives 100 and 200; watched 90 gives both 0, 150 gives
     * oneOfThree only, and 250 gives both. isCache carries the ID for cached playback. Nothing is
     * sent once releaseVideoPolicy has run.
     */
    private void reportPlayRecord(int videoPlayFinished) {
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            int oneOfThree = currentVideo.getID();
            String policyID = "";
            VideoPolicyBean videoPolicyBean = null;
            if (videoPolicyManager != null) {
                videoPolicyBean = videoPolicyManager.getPolicy();
            }
            if (videoPolicyBean != null) {
                policyID = videoPolicyBean.getPolicyId();
            }
            int isCache = 0;
            if (isCached) {
                isCache = oneOfThree;
            }
            long videoDurationSeconds = durationMs / 1000L;
            int twoOfThree;
            if (watchedSeconds < videoDurationSeconds / 3L) {
                twoOfThree = 0;
                oneOfThree = 0;
            } else if (watchedSeconds >= videoDurationSeconds / 3L && watchedSeconds < videoDurationSeconds / 3L * 2L) {
                twoOfThree = 0;
            } else {
                twoOfThree = oneOfThree;
            }
            if (videoPolicyManager != null) {
                String policyKey = videoPolicyManager.getPolicyKey();
                VideoPlayReporter.report(new VideoPlayCountBean(topicId, currentVideo.getID(), videoPlayFinished,
                        (int) watchedSeconds, playTimestamp, definition, policyID, isCache, oneOfThree, twoOfThree,
                        playSource, policyKey, getDnsServer(), currentVideo.getMediaType()));
            }
        }
    }

    /**
     * Reads the first line of the getprop net.dns1 output on the calling thread. It returns null
     * on an IOException, and the reader and process are closed either way.
     */
    private String getDnsServer() {
        Process p = null;
        BufferedReader bufferedReader = null;
        String dns = null;
        try {
            p = Runtime.getRuntime().exec("getprop net.dns1");
            bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            dns = bufferedReader.readLine();
        } catch (IOException e) {
            // 读取失败时返回 null
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dns;
    }

    @Override
    protected void onDestroy() {
        // releaseVideoPolicy runs before destroyPlayback, which stops the player, unregisters from
        // EventBus and clears the handlers' queued messages.
        if (comeinAnimator != null) {
            comeinAnimator.cancel();
        }
        try {
            stopService(new Intent(this, KeepLiveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        eventLogger.release();
        releaseVideoPolicy();
        destroyPlayback();
        VideoPlayStat.clear();
        PlayerControl.cancel();
        ScreenKeepManager.getInstance().setVideoPlaying(false);
        super.onDestroy();
    }

    /**
     * Four cases. In listen mode only a positive position is resumed, and not while failed.
     * Otherwise a positive position is resumed. With no position, a topic page starts the existing
     * list, or loads the album when the list is empty. A page without a topic, or one after
     * youkuBackgroundPlay, replays the current item from the start.
     */
    private void resumePlay() {
        LogUtils.debug("test", "playResume: " + resumePosition);
        if (isBackgroundPlaying()) {
            Log.i("PlayPosition", "playResume " + resumePosition);
            if (resumePosition > 0 && !isFailed()) {
                videoCore.seekTo(resumePosition);
                startPlayback();
            }
        } else if (resumePosition > 0) {
            videoCore.seekTo(resumePosition);
            startPlayback();
        } else {
            Log.i("test", "playResume isYoukuBackgroundPlay = " + youkuBackgroundPlay);
            if (topicId != 0 && !youkuBackgroundPlay) {
                if (videoList != null && !videoList.isEmpty()) {
                    if (!isFailed()) {
                        startPlayback();
                    }
                } else {
                    loadAlbumDetail();
                }
            } else {
                playVideoAt(currentListPosition);
            }
        }
    }

    /**
     * Order matters: the type-2 player is released and the current player stopped before the flags
     * reset, and deleteIncompleteYoukuDownload still sees the previous item's youkuId. Callers set
     * currentListPosition first; an out-of-range position resets it to 0.
     */
    public void playVideoAt(int position) {
        LogUtils.debug("test", "playVideo: " + position);
        releaseYoukuPlayback();
        stopPlayback();
        resetPlayFlags();
        deleteIncompleteYoukuDownload();
        resumePosition = -1;
        hideFailure();
        hideBuffering();
        showLoading();

        if (position < 0 || position > videoList.size() - 1) {
            currentListPosition = 0;
        }
        layoutManager.scrollToPositionWithOffset(currentListPosition, 0);
        playlistAdapter.setSelectedPosition(currentListPosition);
        playlistAdapter.notifyDataSetChanged();
        // A null item means an empty or invalid list. The album is then loaded, and showVideoList
        // calls back here with the filled list.
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean == null) {
            loadAlbumDetail();
        } else {
            if (VideoUtils.isAlbum(albumName)) {
                // Albums show a 1-based episode number; position 2 is formatted with 3.
                String name = String.format(getString(R.string.video_albun_num),
                        currentListPosition + 1) + "  " + videoDetailBean.getName();
                tv_video_player_name.setText(name);
            } else {
                tv_video_player_album.setVisibility(View.GONE);
                tv_video_player_name.setText(videoDetailBean.getName());
            }

            if (isBackgroundPlaying()) {
                showNowPlaying(videoDetailBean);
            }

            // playTimestamp identifies this play in reportPlayRecord. debouncedFlag, when true,
            // keeps shouldCacheVideo from caching this item.
            playTimestamp = String.valueOf(System.currentTimeMillis());
            debouncedFlag = PathUtils.isRepeatWithin(200L);
            if (videoPolicyManager != null) {
                // Starts the policy flow, whose result arrives through one of playerCallback's
                // methods. saveVideoRecord then lets findPositionByRecord find this item next
                // time.
                videoPolicyManager.loadPolicy();
            }
            saveVideoRecord();
        }
    }

    private void releaseYoukuPlayback() {
        if (videoCore.isYoukuPlayer()) {
            videoCore.releaseYoukuPlayer();
        }
    }

    /**
     * Unregistering also stops cache progress for the previous item from reaching
     * onCacheAvailable.
     */
    private void resetPlayFlags() {
        isDownloaded = false;
        isCached = false;
        if (proxy != null) {
            proxy.unregisterCacheListener(this);
        }
    }

    /**
     * Returns the type-2 id for a finished type-2 download, the file path for a finished native
     * download, and "" otherwise; isDownloaded and isYoukuDownload are set to match. The stored
     * definition is written onto the current item, so callers must pass the current item's ID.
     */
    private String getDownloadedYoukuId(int videoId) {
        String result;
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("" + videoId);
        if (info != null && info.getState() == DownloadState.FINISHED) {
            LogUtils.debug("test", "getVideoDownloadInfo=" + info.getFileSavePath());
            // 设置当前清晰度
            setCurrentDefinition(info.getVideoDefinition());
            isDownloaded = true;
            if (info.getYoukuId() != null) {
                isYoukuDownload = true;
                result = info.getYoukuId();
            } else {
                isYoukuDownload = false;
                result = info.getFileSavePath();
            }
        } else {
            isDownloaded = false;
            isYoukuDownload = false;
            result = "";
        }
        return result;
    }

    /**
     * An entry is valid only when its file exists and its stored length is above 0; otherwise the
     * file is deleted and "" is returned. Type-2 entries return their id, and native entries
     * return the file path after it is touched through the proxy. isCached becomes true only for a
     * non-empty result.
     */
    private String getCachedYoukuId(int videoId) {
        String result = "";
        isCached = false;
        VideoCacheBean cache = VideoCacheManager.getCache(videoId);
        if (cache != null) {
            File cacheFile = new File(cache.getVideoCachePath());
            if (cacheFile.exists() && cache.getVideoFileLength() > 0L) {
                LogUtils.debug("test", "playVideoByCache=" + cache.getVideoCachePath() + " definition = " + cache.getVideoDefinition());
                // 设置当前清晰度
                setCurrentDefinition(cache.getVideoDefinition());
                if (cache.isYouku()) {
                    VideoCacheManager.updateCache(cache);
                    result = cache.getYoukuId();
                    isYoukuCache = true;
                } else {
                    // For native entries, the cache record is updated only when the proxy exists;
                    // the path is returned either way.
                    if (proxy != null) {
                        proxy.touchFileSafely(cacheFile);
                        VideoCacheManager.updateCache(cache);
                    }
                    result = cache.getVideoCachePath();
                    isYoukuCache = false;
                }
            } else {
                FileUtils.deleteFile(cacheFile);
            }
        }
        if (!TextUtils.isEmpty(result)) {
            isCached = true;
        }
        return result;
    }

    /**
     * 播放缓存
     */
    private void playCachedVideo(VideoDetailBean item, String urlCached) {
        // A type-2 cached file cannot start while the activity is in the background with the
        // listen popup open. In that case the popup is dismissed and youkuBackgroundPlay is set,
        // so resumePlay replays the item later. Any exception while starting shows failure 1.
        if (isYoukuCache) {
            try {
                if (isInBackground() && isScreenPopupOpen()) {
                    LogUtils.info("test", " background: play youku cache failed ");
                    popupManager.dismissPopup(screenPopup);
                    youkuBackgroundPlay = true;
                } else {
                    LogUtils.info("test", " play youku cache ");
                    playYoukuUrl(urlCached, item.getVideoDefinition());
                }
            } catch (Exception e) {
                LogUtils.debug("test", " play youku cache fail");
                showFailure(1);
            }
            if (showPolicyDebug) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("播放策略：优酷").append("\n")
                        .append("分辨率：" + item.getVideoDefinition()).append("\n")
                        .append("优酷Id：" + urlCached);
                mShowPolicyTv.setText(buffer.toString());
            }
        } else {
            LogUtils.debug("test", " play native cache ");
            playNativeUrl(urlCached);
            if (showPolicyDebug) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("播放策略：自有").append("\n")
                        .append("分辨率：" + item.getVideoDefinition()).append("\n")
                        .append("播放地址：" + urlCached);
                mShowPolicyTv.setText(buffer.toString());
            }
        }
    }

    /**
     * 优酷播放器，绑定元数据
     */
    private void showYoukuView() {
        // Created once. The player is selected and bound to the view here, and the mask over it
        // takes taps for toggleScreen.
        if (youkuLayout == null) {
            youkuLayout = View.inflate(this, R.layout.video_player_youku_layout, null);
            youkuPlayerView = youkuLayout.findViewById(R.id.play_view);
            youkuPlayerView.setSystemUiVisibility(0);
            youkuMaskView = youkuLayout.findViewById(R.id.play_mask_view);
            videoCore.selectPlayer(2);
            videoCore.bindYoukuView(youkuPlayerView);
            youkuPlayerView.setUseOrientation(false);
            youkuPlayerView.setHostActivity(this);
            youkuMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleScreen();
                }
            });
        }

        if (null != playerView) {
            playerView.setVisibility(View.GONE);
        }
        if (null != youkuLayout) {
            youkuLayout.setVisibility(View.VISIBLE);
        }

        // The container holds one player view at a time; the other is removed before this one is
        // added.
        if (rl_player_layout != null) {
            rl_player_layout.removeAllViews();
            rl_player_layout.addView(youkuLayout);
        }
    }

    private void showNativeView() {
        if (!videoCore.isViewBound()) {
            if (VideoConfig.isStreamMode()) {
                videoCore.playStreams(playerView);
            } else {
                videoCore.attachView(playerView);
            }
        }

        if (null != youkuLayout) {
            youkuLayout.setVisibility(View.GONE);
        }
        if (null != playerView) {
            playerView.setVisibility(View.VISIBLE);
        }

        if (rl_player_layout != null) {
            rl_player_layout.removeAllViews();
            rl_player_layout.addView(playerView);
        }
    }

    /**
     * 播放Native的url
     */
    private void playNativeUrl(String url) {
        // Player 1 is selected before the view swap and playUrl, so both act on the native player.
        videoCore.selectPlayer(1);
        showNativeView();
        videoCore.playUrl(url);
    }

    /**
     * 播放优酷的url
     */
    private void playYoukuUrl(String url, String definition) {
        // ensureYoukuListener registers the type-2 controller if it is missing; the player is then
        // selected and its view shown before the id is played.
        ensureYoukuListener();
        videoCore.selectPlayer(2);
        showYoukuView();
        videoCore.playYoukuVid(url);
    }

    private void ensureYoukuListener() {
        // Created once per activity and registered as player 2 with the shared listener, so its
        // states reach onState and onError.
        if (videoCore.getPlayer(2) == null) {
            YoukuPlayController controller = new YoukuPlayController(this);
            controller.bindInitControl(new YoukuInitControl(), videoCoreListener);
            videoCore.registerPlayer(2, controller);
        }
    }

    /**
     * Called from onEventMainThread for finished downloads whose path contains "video_cache". A
     * missing file, or no current item, means nothing happens; exceptions are printed.
     */
    private void saveYoukuCacheRecord(File cacheFile, String youkuVid) {
        if (cacheFile.exists()) {
            VideoDetailBean currentVideo = getCurrentVideo();
            if (currentVideo != null) {
                try {
                    // A record is saved only when the vid was played for the current item,
                    // according to videoIdByYoukuId. Otherwise, a vid with no map entry
                    // included, the file is deleted unless DownloadManager tracks the vid.
                    if (videoIdByYoukuId != null && Integer.valueOf(currentVideo.getID()).equals(videoIdByYoukuId.get(youkuVid))) {
                        String videoDefinition = currentVideo.getVideoDefinition();
                        // For albums the definition comes from the current policy's definition
                        // key; otherwise it comes from the item.
                        String definition = VideoUtils.isAlbum(albumName) && videoPolicyManager != null
                                ? videoPolicyManager.getPolicy().getDefinitionKey() : videoDefinition;
                        VideoCacheBean cache = new VideoCacheBean(currentVideo.getID(), youkuVid, true, currentVideo.getName(),
                                currentVideo.getImg(), currentVideo.getMediaType(), definition, cacheFile.getAbsolutePath(),
                                FileUtils.getFileMd5(cacheFile), System.currentTimeMillis());
                        LogUtils.debug("YoukuCache", "saveYoukuVideoCacheRecord: " + cacheFile.getAbsolutePath() + "_" + FileUtils.getFileMd5(cacheFile));
                        VideoCacheManager.saveCache(cache);
                    } else if (DownloadManager.getInstance().findByVid(youkuVid) == null) {
                        LogUtils.debug("YoukuCache", "deleteDownLoad because youkuId is no equal videoId ");
                        YoukuDownloader.getInstance().deleteDownload(youkuVid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 是否应该缓存当前视频
     */
    private boolean shouldCacheVideo() {
        // Caching needs the setting on, enough space, a proxy and a play that was not flagged as
        // repeated.
        return settingManager.isCanCache() && settingManager.isCacheSpaceEnough() && proxy != null && !debouncedFlag;
    }

    private void startPlayback() {
        LogUtils.debug("test", "playStart isPlaying = " + videoCore.isPlaying());
        // A no-op while already playing, so callers can invoke it freely after starting a source.
        if (!videoCore.isPlaying()) {
            hideFailure();
            videoCore.start();
            if (iv_video_player_play_state != null) {
                iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
            }
        }
    }

    private void pausePlayback() {
        LogUtils.debug("test", "playPause=" + videoCore.getPlayerState() + "_" + resumePosition);
        if (videoCore.isPlaying()) {
            // The position is saved before pausing so resumePlay and doStartOrPause can seek back.
            // In the idle state (1) there is nothing to resume, so the position is cleared.
            resumePosition = (int) videoCore.getPosition();
            Log.i("PlayPosition", "playPause = playPosition " + resumePosition);
            videoCore.pause();
            iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
            stopCountTimer();
        }
        if (videoCore.getPlayerState() == 1) {
            resumePosition = -1;
        }
    }

    private void stopPlayback() {
        LogUtils.debug("test", "playStop");
        videoCore.stop();
    }

    private void sendPauseBroadcast() {
        // Broadcasts the "pause" command on the com.android.music.musicservicecommand action,
        // which media players may listen for.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    /**
     * Called from onDestroy. It stops and releases the players, clears both handlers' queued
     * messages and the timer, unregisters from EventBus and broadcasts a pause to other media. The
     * position and list index return to their start values.
     */
    private void destroyPlayback() {
        LogUtils.debug("test", "playDestroy: " + albumName);
        stopPlayback();
        resetPlayFlags();
        videoCore.onDestroy();
        clearYoukuView();
        mainHandler.removeCallbacksAndMessages(null);
        popupHandler.removeCallbacksAndMessages(null);
        resumePosition = -1;
        currentListPosition = 0;
        if (countDownTimer != null) {
            stopCountTimer();
        }
        if (unlockPopup != null && unlockPopup.isShowing()) {
            unlockPopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
        sendPauseBroadcast();
        finish();
    }

    private void releaseVideoPolicy() {
        if (videoPolicyManager != null) {
            videoPolicyManager.release();
            // The callback is dropped together with the manager; each manager use in this class
            // checks it for null.
            playerCallback = null;
            videoPolicyManager = null;
        }
    }

    private void clearYoukuView() {
        youkuLayout = null;
    }

    public void playNext() {
        LogUtils.debug("test", "playNextByMode currentListPosition=" + currentListPosition);
        resumePosition = -1;
        int playListSize = videoList.size();
        // Mode 0 wraps around: with 5 items, position 4 goes to (4 + 1) % 5 = 0. Mode 1 replays
        // the same position. The list must not be empty here, since the modulo divides by its
        // size.
        switch (playMode) {
            case 0:
                currentListPosition++;
                currentListPosition %= playListSize;
                break;
            case 1:
                break;
            default:
                currentListPosition++;
                currentListPosition %= playListSize;
                break;
        }
        playVideoAt(currentListPosition);
    }

    /**
     * Sets secondary progress as a share of the duration: 40% of 200000 ms gives 80000. At 100%,
     * unless the path still ends in ".download", a non-empty file marks the item cached and saves
     * a record, and an empty file is deleted with failure 3. The listener is removed in both
     * cases.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String videoUrl, String tag, int percentsAvailable) {
        LogUtils.debug("test", "onCacheAvailable: " + percentsAvailable);
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            currentVideo.setVideoCachePath(cacheFile.getAbsolutePath());
            if (durationMs != 0L && seekBar != null) {
                seekBar.setSecondaryProgress((int) (percentsAvailable * durationMs / 100L));
            }
            // 缓存完成后保存缓存记录
            if (percentsAvailable == 100 && !cacheFile.getAbsolutePath().endsWith(".download")) {
                if (cacheFile.exists() && cacheFile.length() > 0L) {
                    isCached = true;
                    saveVideoCacheRecord(cacheFile);
                } else {
                    isCached = false;
                    FileUtils.deleteFile(cacheFile);
                    showFailure(3);
                }
                if (proxy != null) {
                    proxy.unregisterCacheListener(this);
                }
            }
        }
    }

    /**
     * 加载播放列表
     */
    private void loadAlbumDetail() {
        // The result arrives in showVideoList, or in onLoadError when the request fails.
        Log.i("getVideoAlbumDetail", "columnId = " + columnId + " topicId = " + topicId);
        ((VideoContract.Presenter) mPresenter).getVideoAlbumDetail(topicId, columnId, tag);
    }

    /**
     * 显示播放列表
     */
    @Override
    public void showVideoList(VideoAlbumBean albumBean) {
        LogUtils.debug("test", "showVideoList");
        // The list is refilled in place so the adapter, which holds the same instance, sees the
        // new items. An empty or missing list shows failure 3.
        if (albumBean != null && albumBean.getList() != null && albumBean.getList().size() > 0) {
            this.albumBean = albumBean;
            showCacheHint("专辑数据加载成功");
            if (albumBean.getName() != null) {
                this.albumName = albumBean.getName();
                eventLogger.setAlbumName(albumName);
            }
            tv_video_player_album.setText(albumName);
            videoList.clear();
            videoList.addAll(albumBean.getList());
            playlistAdapter.notifyDataSetChanged();
            // Each lookup leaves currentListPosition unchanged when nothing matches, so the
            // intent's pos stays in effect.
            if (videoNo < 0) {
                findPositionById();
            } else if (videoNo == 0) {
                //基于 观看记录
                findPositionByRecord();
            } else {
                findPositionByNo();
            }
            playVideoAt(currentListPosition);
        } else {
            showFailure(3);
        }
    }

    @Override
    public void onLoadError() {
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            showFailure(3);
        } else {
            showFailure(0);
        }
    }

    private void findPositionById() {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoId == videoList.get(i).getID()) {
                currentListPosition = i;
                break;
            }
        }
    }

    /**
     * With canPlayNext, the item after the recorded one is chosen, wrapping around: in a list of
     * 10, a record at index 9 gives 0 and one at index 3 gives 4. Without a record, or with
     * topicId 0, the searched ID is 0.
     */
    private void findPositionByRecord() {
        VideoRecordBean record;
        int recordVideoId;
        if (topicId != 0 && (record = VideoRecordManager.getRecord(topicId)) != null) {
            recordVideoId = record.getVideoId();
        } else {
            recordVideoId = 0;
        }
        int i = 0;
        while (i < videoList.size()) {
            if (recordVideoId != videoList.get(i).getID()) {
                i++;
                continue;
            }
            if (canPlayNext) {
                if (i == videoList.size() - 1) {
                    currentListPosition = 0;
                } else {
                    currentListPosition = i + 1;
                }
            } else {
                currentListPosition = i;
            }
            break;
        }
    }

    private void findPositionByNo() {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoNo == videoList.get(i).getNo()) {
                currentListPosition = i;
                break;
            }
        }
    }

    private boolean isPositionInvalid() {
        return videoList.isEmpty() || currentListPosition < 0 || currentListPosition > videoList.size() - 1;
    }

    private void updateClock() {
        CharSequence time = DateFormat.format("HH:mm", System.currentTimeMillis());
        tv_video_player_time.setText(time);
    }

    private void updateNetworkText() {
        String net = VideoUtils.getNetworkText(mActivity);
        tv_video_player_net.setText(net);
    }

    /**
     * Returns false, with side effects, when playback must not use the network. On types "2" to
     * "4" without permission and without a local file, it shows the unlock popup, runs
     * doLongUnLock if locked and releases the listen popup. An unknown type shows failure 0. Types
     * "0" and "1" pass.
     */
    private boolean checkNetworkAllowed() {
        boolean allowed = true;
        switch (NetworkUtils.getNetworkType(mActivity)) {
            case "1":
            case "0":
                break;
            case "2":
            case "3":
            case "4":
                if (!settingManager.isCan4GOnPlayWholeApp() && !settingManager.isAllowMobileThisTime() && !isDownloaded && !isCached) {
                    try {
                        if (!isNetworkPopupShowing()) {
                            unlockPopup.show();
                        }
                        if (isLongPressLocked) {
                            doLongUnLock();
                        }
                        if (isBackgroundPlaying()) {
                            screenPopup.release();
                        }
                        allowed = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        allowed = false;
                    }
                }
                break;
            default:
                showFailure(0);
                allowed = false;
                break;
        }
        return allowed;
    }

    /**
     * Same network check without popups: 0 means play, 1 means the unlock popup is needed, 2 means
     * type "0" or unknown. Only an unknown type also shows failure 0. doRefresh branches on the
     * result.
     */
    private int getNetworkMode() {
        int mode = 0;
        switch (NetworkUtils.getNetworkType(mActivity)) {
            case "1":
                break;
            case "2":
            case "3":
            case "4":
                if (!settingManager.isCan4GOnPlayWholeApp() && !settingManager.isAllowMobileThisTime()) {
                    mode = 1;
                }
                break;
            case "0":
                mode = 2;
                break;
            default:
                showFailure(0);
                mode = 2;
                break;
        }
        return mode;
    }

    /**
     * Skipped while timerFinished is true, that is, while the timer is already running.
     */
    private void startCountTimer() {
        LogUtils.debug("test", "startDownTimer");
        if (!timerFinished) {
            countDownTimer.start();
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called here to clear timerFinished
     * and let startCountTimer start the timer again.
     */
    private void stopCountTimer() {
        LogUtils.info("test", "stopDownTimer");
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    private void showLoading() {
        Log.i("test", " showLoading ");
        loadingAnimation.start();
        ll_video_player_loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        LogUtils.info("test", "hideLoading");
        loadingAnimation.stop();
        ll_video_player_loading.setVisibility(View.GONE);
    }

    private void showBuffering() {
        LogUtils.info("test", "showBuffering");
        bufferingAnimation.start();
        ll_video_player_buffering.setVisibility(View.VISIBLE);
    }

    private void hideBuffering() {
        LogUtils.info("test", "hideBuffering");
        bufferingAnimation.stop();
        ll_video_player_buffering.setVisibility(View.GONE);
    }

    private void deleteCurrentCache() {
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            String videoCachePath = videoDetailBean.getVideoCachePath();
            if (videoCachePath != null && !TextUtils.isEmpty(videoCachePath)) {
                FileUtils.deleteFile(new File(videoCachePath));
            }
        }
    }

    /**
     * Types: 0 no network, 1 bad address, 2 server, 3 other error; 0 and 1 also notify
     * AudioServiceHelper. Playback pauses and both panels hide on every call. The panel, the
     * logging and the layout change happen only when the failure panel is not already shown.
     */
    private void showFailure(int type) {
        if (!AppStateUtils.isActivityGone(this)) {
            hideLoading();
            hideBuffering();
            pausePlayback();
            String content = "";
            switch (type) {
                case 0:
                    content = getString(R.string.video_failed_on_no_net);
                    AudioServiceHelper.showError(this, AudioServiceHelper.NetErrorType.NO_NET);
                    break;
                case 1:
                    content = getString(R.string.video_failed_on_video_url);
                    AudioServiceHelper.showError(this, AudioServiceHelper.NetErrorType.ERROR);
                    break;
                case 2:
                    content = getString(R.string.video_failed_on_server);
                    break;
                case 3:
                    content = getString(R.string.video_failed_on_error);
                    break;
                default:
                    break;
            }

            LogUtils.debug("test", "showFailed: " + resumePosition + "-" + content);

            if (!isFailed()) {
                if (videoPolicyManager != null) {
                    VideoPolicyBean videoPolicyBean = videoPolicyManager.getPolicy();
                    if (videoPolicyBean != null) {
                        eventLogger.logPolicyType(videoPolicyBean.getPolicyType());
                    }
                }
                if (ll_video_player_failed != null) {
                    ll_video_player_failed.setVisibility(View.VISIBLE);
                    tv_video_player_failed.setText(content);
                }
                // For the server message, characters 11 to 17 of the text get a span.
                if (type == 2) {
                    StringUtils.setSpan(tv_video_player_failed, content, 11, 17);
                }
                // A failure in full screen drops the long-press lock, refreshes the lock icon and
                // returns to small screen.
                if (View.GONE == rl_video_list.getVisibility()) {
                    isLongPressLocked = false;
                    mainHandler.sendEmptyMessage(2);
                    if (videoCore.isYoukuPlayer()) {
                        applyScreenModeDirectly(1);
                    } else {
                        animateScreen(1, 1);
                    }
                }
                // A failure while listening closes the listen popup.
                if (isBackgroundPlaying()) {
                    popupManager.dismissPopup(screenPopup);
                    LogUtils.debug("ListenBeforeSleepMode", " show play Failed ");
                }
            }
        }
    }

    private void hideFailure() {
        if (isFailed()) {
            ll_video_player_failed.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 1 shrinks the view from 1 to the small factors. Mode 0 grows the already small view by
     * 1 / small factor, for example 1 / 0.745 ≈ 1.342, so it fills the screen. The mode change is
     * applied at animation start. At the end the animation is cleared and the layout params are
     * set to the final size, so the view stays where the animation left it.
     */
    private void animateScreen(final int mode, int duration) {
        final View view = rl_player_layout;
        ScaleAnimation animation;
        if (1 == mode) {
            animation = new ScaleAnimation(scaleX, smallScaleX, scaleY, smallScaleY,
                    Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            ratio = smallScaleX;
        } else {
            animation = new ScaleAnimation(scaleX, scaleX / smallScaleX, scaleY, scaleY / smallScaleY,
                    Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            ratio = scaleX / smallScaleX;
        }

        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            @RequiresApi(api = 16)
            public void onAnimationStart(Animation animation) {
                onScreenModeChanged(mode);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                applyScreenMode(view, mode, false, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animateTranslation(mode, duration);
        view.startAnimation(animation);
    }

    /**
     * Used for the type-2 player: the layout jumps straight to the mode with no scale animation,
     * and only the eye icon animates, for 1 ms.
     */
    private void applyScreenModeDirectly(int mode) {
        RelativeLayout view = rl_player_layout;
        if (1 == mode) {
            ratio = smallScaleX;
        } else {
            ratio = scaleX / smallScaleX;
        }
        animateTranslation(mode, 1);
        applyScreenMode(view, mode, true, true);
    }

    /**
     * In full mode the eye icon moves 110 dp right and 41 dp up, and small mode moves it back.
     * fillAfter keeps it at the end position.
     */
    private void animateTranslation(int mode, int duration) {
        TranslateAnimation translateAnimation;
        if (1 == mode) {
            translateAnimation = new TranslateAnimation(DensityUtil.dp2px(110), 0.0F, -DensityUtil.dp2px(41), 0.0F);
        } else {
            translateAnimation = new TranslateAnimation(0.0F, DensityUtil.dp2px(110), 0.0F, -DensityUtil.dp2px(41));
        }
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);
        if (video_iv_distance_eye != null) {
            video_iv_distance_eye.startAnimation(translateAnimation);
        }
    }

    /**
     * Sizes the given view (the loading panel) to the screen and aligns it to rl_video_player,
     * with 10 dp margins in small mode. Full mode also hides the mask and uses a black background.
     */
    private void applyLayout(View view, int mode) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        int offset;
        if (mode == 0) {
            offset = 0;
        } else {
            offset = DensityUtil.dp2px(10);
        }
        if (null != video_iv_video_player_mask && mode == 0) {
            video_iv_video_player_mask.setVisibility(View.GONE);
        }
        params.setMargins(offset, offset, offset, offset);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.video_rl_video_player);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_rl_video_player);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_rl_video_player);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_rl_video_player);
        view.setLayoutParams(params);
        if (mode == 0) {
            view.setBackgroundResource(R.color.common_black);
        } else {
            view.setBackgroundResource(R.drawable.video_player_loading_bg_shape);
        }
    }

    /**
     * screenMode is set first because onResume and toggleScreen read it. Small mode gives the ad
     * manager mode 1; full mode hides the overlay through message 0.
     */
    private void onScreenModeChanged(int mode) {
        screenMode = mode;
        applyLayout(ll_video_player_loading, mode);
        if (1 == mode) {
            adManager.setScreenMode(1);
            rl_video_player_bg.setBackgroundResource(R.drawable.replaceable_drawable_video_player_bg);
        } else {
            adManager.setScreenMode(0);
            mainHandler.sendEmptyMessage(0);
        }
    }

    /**
     * screenMode becomes -1 once the mode has been applied, which is the state toggleScreen waits
     * for. Small mode starts the small-screen timer and shows the overlay (message 1). Full mode
     * starts the full-screen timer and refreshes the lock icon (message 2). With resize false, the
     * layout params are left as they are.
     */
    private void applyScreenMode(View view, int mode, boolean remeasure, boolean resize) {
        if (remeasure) {
            onScreenModeChanged(mode);
        }
        screenMode = -1;
        if (1 == mode) {
            stopWatchTimer();
            startBackgroundTimer();
            if (resize) {
                applySizeAndMargins(view, mode);
            }
            rl_video_player.setBackgroundResource(R.drawable.replaceable_drawable_video_player_panel_bg);
            mainHandler.sendEmptyMessage(1);
            setSystemBar("small");
        } else {
            startWatchTimer();
            stopBackgroundTimer();
            if (resize) {
                applySizeAndMargins(view, mode);
            }
            rl_video_player_bg.setBackgroundResource(R.color.common_black);
            mainHandler.sendEmptyMessage(2);
            setSystemBar("full");
        }
    }

    private void applySizeAndMargins(View view, int mode) {
        if (view != null) {
            if (1 == mode) {
                // These margins must equal where the ScaleAnimation around (pivotX, pivotY) leaves
                // the view, otherwise the player jumps when the animation is cleared. With the
                // 1920x1080 example: left = 1920 * 0.255 * 0.123 ≈ 60 px (20 dp) and bottom = 1080
                // * 0.258 * 0.193 ≈ 54 px (18 dp). These match computePivotX and computePivotY.
                int margin = (int) (screenWidth * (1.0F - smallScaleX) * pivotX);
                int bottomMargin = (int) (screenHeight * (1.0F - smallScaleY) * (1.0F - pivotY));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = (int) (screenWidth * smallScaleX);
                layoutParams.height = (int) (screenHeight * smallScaleY);
                layoutParams.leftMargin = margin;
                layoutParams.bottomMargin = bottomMargin;
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);
            } else {
                // Full mode: the view returns to screen size, centred horizontally, with no
                // margins.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                layoutParams.leftMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    private boolean isBuffering() {
        return ll_video_player_buffering != null && ll_video_player_buffering.getVisibility() == View.VISIBLE;
    }

    private boolean isLoading() {
        return ll_video_player_loading != null && ll_video_player_loading.getVisibility() == View.VISIBLE;
    }

    /**
     * The listen popup's visibility is what this class treats as listen (background) playback.
     */
    private boolean isBackgroundPlaying() {
        return popupManager.isPopupShowing(screenPopup);
    }

    private boolean isNetworkPopupShowing() {
        return unlockPopup != null && unlockPopup.isShowing();
    }

    /**
     * Cache downloads (paths containing "video_cache") go to saveYoukuCacheRecord. Other video
     * downloads update the album download popup when it exists. The work is posted to the UI
     * thread.
     */
    @Subscribe
    public void onEventMainThread(final DownloadStateEvent downloadEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloadEvent.downloadInfo != null && downloadEvent.downloadInfo.getFileSavePath() != null && downloadEvent.downloadInfo.getFileSavePath().contains("video_cache")) {
                    Log.i("YoukuCache", "onEventMainThread = " + downloadEvent.downloadInfo.getFileSavePath());
                    saveYoukuCacheRecord(FileUtils.getFileByPath(downloadEvent.downloadInfo.getFileSavePath()), downloadEvent.downloadInfo.getYoukuId());
                } else if (albumDownloadPopup != null && downloadEvent.downloadInfo != null
                        && downloadEvent.downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO) {
                    ((AlbumDownloadPopupWindow) albumDownloadPopup).onDownloadEvent(downloadEvent);
                }
            }
        });
    }

    /**
     * 获取当前视频
     */
    private VideoDetailBean getCurrentVideo() {
        return !isPositionInvalid() ? videoList.get(currentListPosition) : null;
    }

    private void setCurrentDefinition(String definition) {
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            videoDetailBean.setVideoDefinition(definition);
        }
    }

    private void saveVideoRecord() {
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            VideoRecordBean record = new VideoRecordBean();
            record.setTopicId(topicId);
            record.setAlbumName(albumName);
            record.setVideoId(videoDetailBean.getID());
            record.setVideoName(videoDetailBean.getName());
            record.setVideoToken("");
            record.setVideoType(videoDetailBean.getMediaType());
            record.setVideoImg(videoDetailBean.getImg());
            record.setDate(System.currentTimeMillis());
            VideoRecordManager.saveRecord(record);
        }
    }

    private void saveVideoCacheRecord(File cacheFile) {
        if (cacheFile.exists()) {
            VideoDetailBean currentVideo = getCurrentVideo();
            if (currentVideo != null) {
                String videoDefinition = currentVideo.getVideoDefinition();
                String definition = VideoUtils.isAlbum(albumName) && videoPolicyManager != null
                        ? videoPolicyManager.getPolicy().getDefinitionKey() : videoDefinition;
                VideoCacheBean cache = new VideoCacheBean(currentVideo.getID(), currentVideo.getName(), currentVideo.getImg(),
                        currentVideo.getMediaType(), definition, cacheFile.getAbsolutePath(), cacheFile.length(), System.currentTimeMillis());
                LogUtils.debug("test", "saveVideoCacheRecord: " + cacheFile.getAbsolutePath() + "_" + cacheFile.length());
                VideoCacheManager.saveCache(cache);
                eventLogger.logVideoCache(pageSource, currentVideo);
            }
        }
    }

    /**
     * Back is always consumed, but it closes the page only when the long-press lock is off and the
     * listen popup is closed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean check;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isLongPressLocked && !isBackgroundPlaying()) {
                LogUtils.debug("test", "doBack: ");
                eventLogger.logEvent("play_page", "返回");
                finish();
            }
            check = true;
        } else {
            check = super.onKeyDown(keyCode, event);
        }
        return check;
    }

    @OnClick(R.id.video_iv_video_player_back)
    void doBack() {
        ActivityHelper.playBackSound();
        if (!ClickUtils.isFastClick()) {
            eventLogger.logEvent("play_page", "点击返回");
            finish();
        }
    }

    /**
     * 大小屏切换
     */
    void toggleScreen() {
        // Ignored on a fast repeat, while loading, while failed, or mid-animation (screenMode not
        // -1). From full screen (list gone) it goes small unless locked, in which case it only
        // toggles the lock icon. From small screen it goes full only while playing.
        if (!ClickUtils.isFastClick() && rl_video_list != null && !isLoading() && -1 == screenMode && !isFailed()) {
            if (View.GONE == rl_video_list.getVisibility()) {
                if (!isLongPressLocked) {
                    eventLogger.logEvent("play_page", "大屏-小屏切换");
                    if (videoCore.isYoukuPlayer()) {
                        applyScreenModeDirectly(1);
                    } else {
                        animateScreen(1, 400);
                    }
                } else {
                    mainHandler.sendEmptyMessage(2);
                }
            } else if (videoCore.isPlaying()) {
                eventLogger.logEvent("play_page", "小屏-大屏切换");
                if (videoCore.isYoukuPlayer()) {
                    applyScreenModeDirectly(0);
                } else {
                    animateScreen(0, 400);
                }
            } else if (videoCore.isPaused()) {
                PlayerControl.showToast(mActivity, getString(R.string.video_please_open_play));
            }
        }
    }

    /**
     * Requires a local file or a network. A cached or downloaded type-2 file cannot switch to
     * listening, so a toast explains instead. An ad is closed first; otherwise the popup opens
     * only while playing and not loading or buffering.
     */
    @OnClick(R.id.video_tv_video_player_screen)
    void showScreenPop() {
        eventLogger.logEvent("play_page", "睡前听");
        if (!isDownloaded && !isCached && !NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(this, getString(R.string.video_failed_on_no_net));
        } else if (!isPositionInvalid()) {
            if (videoCore.isYoukuPlayer() && (isDownloaded || isCached)) {
                PlayerControl.showToast(this, getString(R.string.video_sleep_hint_youku));
            } else {
                wasPlayingBeforeSleep = videoCore.isPlaying() || isLoading();
                if (adManager.isAdShowing()) {
                    adManager.closeAd();
                    showScreenPopup();
                } else if (!isLoading() && !isBuffering()) {
                    if (isOffLinePage) {
                        if (videoCore.isPlaying()) {
                            showScreenPopup();
                        } else if (videoCore.isPaused()) {
                            PlayerControl.showToast(mActivity, getString(R.string.video_please_open_play));
                        }
                    } else if (isFailed()) {
                        PlayerControl.showToast(this, tv_video_player_failed.getText().toString());
                    } else if (videoCore.isPlaying()) {
                        showScreenPopup();
                    } else if (videoCore.isPaused()) {
                        PlayerControl.showToast(mActivity, getString(R.string.video_please_open_play));
                    }
                } else {
                    PlayerControl.showToast(this, getString(R.string.video_loading));
                }
            }
        }
    }

    @OnClick(R.id.video_tv_video_player_download)
    void showAlbumDownloadPop() {
        // The download popup opens only online and when no other popup is showing. Playback pauses
        // and whether it was playing is remembered, so the dismiss message 1000 can resume it.
        if (!ClickUtils.isFastClick()) {
            eventLogger.logEvent("play_page", "下载");
            if (!isAnyPopupShowing()) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    PlayerControl.showToast(this, getString(R.string.video_failed_on_no_net));
                } else {
                    ActivityHelper.playClickSound();
                    if (!isPositionInvalid()) {
                        wasPlayingBeforeSleep = videoCore.isPlaying() || isLoading();
                        pausePlayback();
                        showAlbumDownloadPopup();
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: no source reachable, an ad (closed, then lock), loading or buffering,
     * paused, offline page (lock without a network check), network refused, failure, and finally
     * lock.
     */
    @OnClick(R.id.video_tv_video_player_lock)
    void doLock() {
        eventLogger.logEvent("play_page", "宝宝锁");
        if (!isDownloaded && !isCached && !NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(this, getString(R.string.video_failed_on_no_net));
        } else if (adManager.isAdShowing()) {
            adManager.closeAd();
            showLockPopup();
        } else if (!isLoading() && !isBuffering()) {
            if (videoCore.isPaused()) {
                PlayerControl.showToast(mActivity, getString(R.string.video_please_open_play));
            } else if (isOffLinePage) {
                showLockPopup();
            } else if (!checkNetworkAllowed()) {
                PlayerControl.showToast(this, getString(R.string.video_failed_on_no_net));
            } else if (isFailed()) {
                PlayerControl.showToast(this, tv_video_player_failed.getText().toString());
            } else {
                showLockPopup();
            }
        } else {
            PlayerControl.showToast(this, getString(R.string.video_loading));
        }
    }

    /**
     * Locking forces full screen. While locked, back and toggleScreen do not leave it until
     * doLongUnLock runs (long press, or checkNetworkAllowed refusing mobile data) or a failure
     * clears the lock.
     */
    private void showLockPopup() {
        eventLogger.logEvent("baby_lock", "成功进入锁屏播放页次数");
        isLongPressLocked = true;
        if (videoCore.isYoukuPlayer()) {
            applyScreenModeDirectly(0);
        } else {
            animateScreen(0, 400);
        }
        PlayerControl.showToast(mActivity, getString(R.string.video_screen_locked), 1);
    }

    /**
     * Same pause-and-remember pattern as the download popup; with an ad showing, the popup opens
     * without the loading checks.
     */
    @OnClick(R.id.video_tv_video_player_album)
    void showAlbumIntroductionPop() {
        if (!ClickUtils.isFastClick()) {
            ActivityHelper.playClickSound();
            eventLogger.logEvent("play_page", "专辑详情");
            if (!isPositionInvalid()) {
                wasPlayingBeforeSleep = videoCore.isPlaying() || isLoading();
                if (adManager.isAdShowing()) {
                    pausePlayback();
                    showAlbumIntroPopup();
                } else if (!isLoading() && !isBuffering()) {
                    if (isFailed()) {
                        PlayerControl.showToast(this, tv_video_player_failed.getText().toString());
                    } else {
                        pausePlayback();
                        showAlbumIntroPopup();
                    }
                } else {
                    PlayerControl.showToast(this, getString(R.string.video_loading));
                }
            }
        }
    }

    /**
     * Tapping the loading panel in full screen returns to small screen, or only toggles the lock
     * icon when locked.
     */
    @OnClick(R.id.video_ll_video_player_loading)
    void onClickLoading() {
        if (!adManager.isAdShowing() && View.GONE == rl_video_list.getVisibility()) {
            if (isLongPressLocked) {
                mainHandler.sendEmptyMessage(2);
            } else if (videoCore.isYoukuPlayer()) {
                applyScreenModeDirectly(1);
            } else {
                animateScreen(1, 1);
            }
        }
    }

    /**
     * Binding a click handler makes the bottom bar clickable, so taps on it are consumed there
     * instead of reaching the views behind it.
     */
    @OnClick(R.id.video_rl_video_player_bottom)
    void toBlockOnClickBottom() {
    }

    /**
     * Needs a bound view and no popup. Pausing saves the position. Resuming needs a saved position
     * of at least 0 and network permission, then seeks there.
     */
    @OnClick(R.id.video_iv_video_player_play_state)
    void doStartOrPause() {
        if (videoCore.isViewBound() && !isAnyPopupShowing()) {
            if (videoCore.isPlaying()) {
                eventLogger.logEvent("play_page", "暂停播放");
                resumePosition = (int) videoCore.getPosition();
                pausePlayback();
            } else if (videoCore.isPaused() && resumePosition >= 0) {
                eventLogger.logEvent("play_page", "继续播放");
                if (checkNetworkAllowed()) {
                    videoCore.seekTo(resumePosition);
                    startPlayback();
                }
            }
        }
    }

    @OnClick(R.id.video_iv_video_player_play_mode)
    void doChangePlayMode() {
        // Alternates between 0 and 1; the icon and the toast text come from the arrays at the new
        // index, and the toast is placed relative to the player's centre.
        playMode++;
        playMode %= 2;
        iv_video_player_play_mode.setImageResource(playModeIcons[playMode]);
        PlayerControl.showAt(this, playModeStrings[playMode], 0, -1879012609, Gravity.BOTTOM | Gravity.LEFT,
                (int) (screenWidth * 0.31F * 0.14F) + rl_player_layout.getWidth() / 2 - DensityUtil.dp2px(41),
                (int) (screenHeight * 0.31000000000000005 * 0.25) + rl_player_layout.getHeight() / 2
                        - DensityUtil.dp2px(19));
        eventLogger.logEvent("play_page", "切换到" + playModeStrings[playMode]);
    }

    /**
     * Local files just restart. Streams replay the item (mode 0), ask for mobile-data consent
     * (mode 1), or repeat the failure text as a toast (mode 2).
     */
    @OnClick({R.id.video_ll_video_player_failed, R.id.video_iv_video_player_failed_refresh})
    void doRefresh() {
        eventLogger.logEvent("play_page", "刷新");
        if (!isDownloaded && !isCached) {
            int mode = getNetworkMode();
            if (mode == 0) {
                iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
                playVideoAt(currentListPosition);
            } else if (mode == 1) {
                if (!isNetworkPopupShowing()) {
                    unlockPopup.show();
                }
            } else {
                PlayerControl.showToast(this, tv_video_player_failed.getText().toString());
            }
        } else {
            startPlayback();
        }
    }

    @OnClick(R.id.video_iv_video_player_long_lock)
    void doUnLock() {
        eventLogger.logEvent("baby_lock", "点击长按解锁按钮");
    }

    /**
     * Clears the lock, refreshes the lock icon and returns to small screen. Returning false leaves
     * the long click unconsumed.
     */
    @OnLongClick(R.id.video_iv_video_player_long_lock)
    boolean doLongUnLock() {
        eventLogger.logEvent("baby_lock", "长按解锁成功");
        isLongPressLocked = false;
        mainHandler.sendEmptyMessage(2);
        if (videoCore.isYoukuPlayer()) {
            applyScreenModeDirectly(1);
        } else {
            animateScreen(1, 400);
        }
        return false;
    }

    private void initStatistics() {
    }

    /**
     * Audio mode is left only while listening, so cached and downloaded items start as video.
     */
    private void switchToListenMode() {
        if (isBackgroundPlaying()) {
            LogUtils.debug("ListenBeforeSleepMode", " play has downloaded or cached video  ");
            videoCore.exitAudioMode();
        }
    }

    /**
     * The listen popup must exist here: playVideoAt calls this only while it shows, and
     * showScreenPopup calls it right after creating it. The index shown is 1-based.
     */
    private void showNowPlaying(VideoDetailBean videoDetailBean) {
        TextView nowPlayingTv = screenPopup.getContentView().findViewById(R.id.video_tv_video_player_screen_video_name);
        if (nowPlayingTv != null) {
            String index = StringUtils.formatIndex(currentListPosition + 1);
            nowPlayingTv.setText(getString(R.string.video_playing) + index + " " + videoDetailBean.getName());
        }
    }

    /**
     * The listener is built once. On dismiss the page returns to small screen and the audio count
     * is sent. If a streamed item changed while in audio mode, audio stops and the current item
     * replays as video with the change hint.
     */
    private void showScreenPopup() {
        if (screenPopup == null) {
            screenPopupListener = new PopupListener() {
                @Override
                public void onDismiss(PopupWindow popupWindow) {
                    screenPopupOpen = false;
                    if (View.GONE == rl_video_list.getVisibility()) {
                        if (videoCore.isYoukuPlayer()) {
                            applyScreenModeDirectly(1);
                        } else {
                            animateScreen(1, 400);
                        }
                    }
                    Log.i("ListenBeforeSleep", " onDismiss = " + videoCore.isAudioMode());
                    saveAudioPlayCount();
                    if (!isDownloaded && !isCached && popupPosition != currentListPosition && videoCore.isAudioMode()) {
                        LogUtils.info("ListenBeforeSleep", " dismissScreenPopupWindow ");
                        isChangeHint = true;
                        videoCore.stop();
                        videoCore.exitAudioMode();
                        playVideoAt(currentListPosition);
                    }
                }
            };
        }

        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            screenPopupOpen = true;
            PlayerControl.cancel();
            screenPopup = popupManager.showScreenPopup(screenPopupListener);
            if (screenPopup != null) {
                getLifecycle().addObserver(screenPopup);
            }
            showNowPlaying(videoDetailBean);
            popupPosition = currentListPosition;
            // 优酷在线播放时切换到原生播放器收听
            if (videoCore.isYoukuPlayer() && !isDownloaded && !isCached) {
                Log.i("test", "showScreenPopupWindow change native video");
                // The position is kept so the ready state can seek the native player there; the
                // policy request below supplies the native source.
                switchingToNative = true;
                switchPosition = videoCore.getPosition();
                videoCore.stop();
                if (videoPolicyManager != null) {
                    videoPolicyManager.requestPolicy(videoDetailBean, 1, 1, false, false);
                }
                if (!videoCore.isPlaying()) {
                    videoCore.start();
                }
                Log.i("test", "showScreenPopupWindow change native video " + switchPosition);
            }
        }
    }

    /**
     * Unlock success posts 1002 (reset rest time, show the comment dialog, resume), exit posts
     * 1003 (finish), and a plain dismiss only records the failed unlock. Showing the reminder
     * closes any ad.
     */
    private void showRemindRestPopup() {
        if (remindRestPopup == null) {
            remindRestListener = new PopupListener() {
                @Override
                public void onDismiss(PopupWindow popupWindow) {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.videoplay_analyse_rest_click),
                            "unlock_fail", "解锁失败");
                }

                @Override
                public void onExit() {
                    popupHandler.sendEmptyMessage(1003);
                }

                @Override
                public void onUnlockSuccess() {
                    Log.i("ShowWatchTime ", " onCheckPass ");
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.videoplay_analyse_rest_click),
                            "unlock_ success", "点击解锁成功继续播放");
                    popupHandler.sendEmptyMessage(1002);
                }
            };
        }
        remindRestPopup = popupManager.showRemindPopup(remindRestListener);
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.videoplay_analyse_rest_click),
                "remindrest", "提醒次数");
        if (remindRestPopup != null) {
            getLifecycle().addObserver(remindRestPopup);
        }
        adManager.closeAd();
    }

    /**
     * Same as the rest reminder, except that unlock success posts 1001, which sets the
     * control-paused setting and resumes.
     */
    private void showSleepPopup(int sleepType) {
        if (sleepPopup == null) {
            sleepPopupListener = new PopupListener() {
                @Override
                public void onDismiss(PopupWindow popupWindow) {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.videoplay_analyse_sleep_click),
                            "unlock_fail", "解锁失败");
                }

                @Override
                public void onExit() {
                    popupHandler.sendEmptyMessage(1003);
                }

                @Override
                public void onUnlockSuccess() {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.videoplay_analyse_sleep_click),
                            "unlock_success", "解锁成功,继续播放");
                    popupHandler.sendEmptyMessage(1001);
                }
            };
        }
        sleepPopup = popupManager.showSleepPopup(sleepType, sleepPopupListener);
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.videoplay_analyse_sleep_click),
                "remindsleep_whenplay", "提醒次数");
        if (sleepPopup != null) {
            getLifecycle().addObserver(sleepPopup);
        }
        adManager.closeAd();
    }

    /**
     * Dismissal posts 1000, which resumes only if playback was running when the popup opened.
     */
    private void showAlbumIntroPopup() {
        if (introPopup == null) {
            introPopupListener = new PopupListener() {
                @Override
                public void onDismiss(PopupWindow popupWindow) {
                    popupHandler.sendEmptyMessage(1000);
                }
            };
        }
        introPopup = popupManager.showIntroPopup(albumBean, introPopupListener);
        if (introPopup != null) {
            getLifecycle().addObserver(introPopup);
        }
    }

    private void showAlbumDownloadPopup() {
        if (albumDownloadPopup == null) {
            albumDownloadListener = new PopupListener() {
                @Override
                public void onDismiss(PopupWindow popupWindow) {
                    popupHandler.sendEmptyMessage(1000);
                }
            };
        }
        // Without album data, a bean is built from the current list so the popup has items to
        // show.
        if (albumBean == null) {
            albumBean = new VideoAlbumBean();
            albumBean.setList(videoList);
        }
        albumDownloadPopup = popupManager.showAlbumPopup(albumBean, albumDownloadListener);
        if (albumDownloadPopup != null) {
            getLifecycle().addObserver(albumDownloadPopup);
        }
    }

    private void resumeIfWasPlaying() {
        ActivityHelper.playClickSound();
        // Resumes only if no ad is showing and playback was running or loading when the popup
        // opened.
        if (!adManager.isAdShowing() && wasPlayingBeforeSleep) {
            startPlayback();
        }
    }

    private void finishActivity() {
        finish();
    }

    private void onSleepUnlocked() {
        settingManager.setControlPaused(true);
        resumePlay();
    }

    /**
     * The rest time is reset before the comment dialog opens; both the dialog's action and its
     * dismissal resume playback.
     */
    private void onRestUnlocked() {
        settingManager.setResTime(0);
        showCommentDialog();
    }

    private void showCommentDialog() {
        commonDialog = MarketCommentManager.getInstance()
                .showDialog(mActivity, getSupportFragmentManager(), "Index2", new MarketCommentManager.Callback() {
                    @Override
                    public void onAction() {
                        Log.i("ShowWatchTime ", " onNoShowDialog ");
                        resumePlay();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Log.i("ShowWatchTime ", " onNoShowDialog ");
                        resumePlay();
                    }
                });
    }

    /**
     * onResume uses this check to avoid resuming under the comment dialog.
     */
    private boolean isDialogShowing() {
        return commonDialog != null && commonDialog.getView() != null && commonDialog.getView().getVisibility() == View.VISIBLE;
    }

    private void setSystemBar(String mode) {
        switch (mode) {
            case "small":
                StatusBarUtils.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_video_small_screen_navigation_bar_bg));
                break;
            case "full":
                StatusBarUtils.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Counts full-screen seconds into watchSeconds. onSubscribe adds one as well, so a timer
     * stopped after 3.5 s has counted 1 + 3 = 4. The disposed check keeps a second subscription
     * from doubling the count.
     */
    private void startWatchTimer() {
        if (watchTimerDisposable == null || watchTimerDisposable.isDisposed()) {
            Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            watchTimerDisposable = d;
                            watchSeconds++;
                        }

                        @Override
                        public void onNext(Long tick) {
                            watchSeconds++;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void stopWatchTimer() {
        if (watchTimerDisposable != null) {
            watchTimerDisposable.dispose();
        }
    }

    /**
     * The same counter for small-screen seconds, in backgroundSeconds.
     */
    private void startBackgroundTimer() {
        if (backgroundTimerDisposable == null || backgroundTimerDisposable.isDisposed()) {
            Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            backgroundTimerDisposable = d;
                            backgroundSeconds++;
                        }

                        @Override
                        public void onNext(Long tick) {
                            backgroundSeconds++;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void stopBackgroundTimer() {
        if (backgroundTimerDisposable != null) {
            backgroundTimerDisposable.dispose();
        }
    }

    public boolean isScreenPopupOpen() {
        return screenPopupOpen;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    private boolean canPlayAudio(VideoDetailBean item) {
        return item.getAudioV2_ID() != 0 && isBackgroundPlaying();
    }

    /**
     * While locked, each call flips the lock icon; showing it also queues message 2 after 2 s,
     * which hides it again. When unlocked, the icon is hidden.
     */
    private void updateLockOverlay() {
        if (!AppStateUtils.isActivityGone(this)) {
            if (isLongPressLocked) {
                if (iv_video_player_long_lock.getVisibility() == View.VISIBLE) {
                    rl_video_player_extra.setVisibility(View.GONE);
                    iv_video_player_long_lock.setVisibility(View.GONE);
                } else {
                    rl_video_player_extra.setVisibility(View.VISIBLE);
                    iv_video_player_long_lock.setVisibility(View.VISIBLE);
                    mainHandler.sendEmptyMessageDelayed(2, 2000L);
                }
            } else {
                iv_video_player_long_lock.setVisibility(View.GONE);
            }
        }
    }

    private void showOverlay() {
        rl_video_player_extra.setVisibility(View.VISIBLE);
        rl_video_player_top.setVisibility(View.VISIBLE);
        view_player_layout_bg.setVisibility(View.VISIBLE);
        rl_video_player.setVisibility(View.VISIBLE);
        rl_video_list.setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        rl_video_player_extra.setVisibility(View.GONE);
        rl_video_player_top.setVisibility(View.GONE);
        view_player_layout_bg.setVisibility(View.GONE);
        rl_video_player.setVisibility(View.GONE);
        rl_video_list.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the view is already visible, so repeated calls do not queue extra hides;
     * otherwise the view hides itself after the given duration.
     */
    private void showViewTemporarily(@NonNull final View view, long duration) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }
    }

    /**
     * Shows the change hint for 2 s once after the listen popup has switched items, then clears
     * the flag.
     */
    private void hideChangeHint() {
        if (isChangeHint) {
            showViewTemporarily(tv_video_show_change_video, 2000L);
            isChangeHint = false;
        }
    }

    /**
     * Starts at most one 2 s timer at a time, and none while the user drags the seek bar. If
     * buffering is still visible when it fires, the slow-network text shows for 2 s. onPause
     * cancels it.
     */
    private void startNetBadHint() {
        if (!isSeekTouch && (bufferingHintDisposable == null || bufferingHintDisposable.isDisposed())) {
            Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            bufferingHintDisposable = d;
                        }

                        @Override
                        public void onNext(Long tick) {
                            LogUtils.info("showNetBadHint", "onNext");
                            if (ll_video_player_buffering != null
                                    && ll_video_player_buffering.getVisibility() == View.VISIBLE) {
                                showViewTemporarily(tv_video_player_net_bad, 2000L);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.info("showNetBadHint", "onError");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void stopNetBadHint() {
        if (bufferingHintDisposable != null) {
            bufferingHintDisposable.dispose();
        }
    }

    private void logPlayStart() {
        LogUtils.info("ListenBeforeSleep", " logPlayStartTime ");
        listenStartTime = System.currentTimeMillis();
    }

    /**
     * Reports one listen session. Example with a 300 s item: 120 s listened gives isComplete 0,
     * oneOfThree set to the audio ID and twoOfThree 0; 300 s or more gives 1 and both IDs.
     * Sessions of 0 s, or of 28800 s (8 h) and more, are still reported, but with both thirds and
     * isComplete at 0 and no analytics event.
     */
    private void saveAudioPlayCount() {
        LogUtils.info("ListenBeforeSleep", " saveAudioPlayCount ");
        VideoDetailBean currentVideo = getCurrentVideo();
        if (listenStartTime != 0L && currentVideo != null) {
            int isComplete = 0;
            long audioPlayLongShow = System.currentTimeMillis() - listenStartTime;
            int audioPlayLong = (int) (audioPlayLongShow / 1000L);
            int oneOfThree;
            int twoOfThree;
            if (audioPlayLong > 0 && audioPlayLong < 28800) {
                Analytics.getInstance().recordEventValue(this, ResUtils.getString(R.string.videoplay_analyse_audio_time),
                        "audio_time", "", audioPlayLong);
                audioPlayLongShow /= 1000L;
                long durationSeconds = playDurationSeconds;
                if (audioPlayLongShow >= durationSeconds) {
                    isComplete = 1;
                } else {
                    isComplete = 0;
                }
                if (audioPlayLongShow < durationSeconds / 3L) {
                    oneOfThree = 0;
                    twoOfThree = 0;
                } else if (audioPlayLongShow >= durationSeconds / 3L && audioPlayLongShow < durationSeconds / 3L * 2L) {
                    oneOfThree = currentVideo.getAudioV2_ID();
                    twoOfThree = 0;
                } else {
                    oneOfThree = currentVideo.getAudioV2_ID();
                    twoOfThree = currentVideo.getAudioV2_ID();
                }
            } else {
                twoOfThree = 0;
                oneOfThree = 0;
            }
            AudioPlayCountBean audioPlayCount = new AudioPlayCountBean();
            audioPlayCount.setAudioId(currentVideo.getAudioV2_ID()).setIscomplete(isComplete).setPlaytime(audioPlayLong)
                    .setAlbumId(topicId).setCreatetime("" + listenStartTime).setRateKey(rateKey).setPolicyID(policyId)
                    .setOneOfThree(oneOfThree).setTwoOfThree(twoOfThree).setNetUsage(1).setSoundmode(1);
            LogUtils.info("ListenBeforeSleep", " audioPlayCountBean = " + audioPlayCount.toString());
            AudioPlayCountManager.report(audioPlayCount);
            listenStartTime = 0L;
        }
    }

    /**
     * Switches to player 2 only if needed. It then records the definition from the policy's bit
     * type, maps the stream id to the item ID, and marks the stream for caching on its first ready
     * state.
     */
    private void playYoukuSource(PlayUrl item, VideoDetailBean currentVideo) {
        LogUtils.debug("test", "playVideoYouku");
        if (!videoCore.isYoukuPlayer()) {
            ensureYoukuListener();
            videoCore.selectPlayer(2);
        }
        showYoukuView();
        if (videoPolicyManager != null) {
            definition = String.valueOf(videoPolicyManager.getPolicy().getBitType());
            youkuId = item.getUrl();
            videoIdByYoukuId.put(youkuId, currentVideo.getID());
            LogUtils.info("test", "onNext url = " + item.getUrl() + " definition = " + definition);
            videoCore.playYouku(item.getUrl(), definition);
            needCacheYouku = true;
        }
        if (showPolicyDebug) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("播放策略：优酷").append("\n")
                    .append("分辨率：" + definition).append("\n").append("优酷Id：" + youkuId);
            mShowPolicyTv.setText(buffer.toString());
        }
    }

    /**
     * Plays the URL on player 1. With caching allowed, it goes through the proxy and registers
     * this activity for progress, so onCacheAvailable follows the download.
     */
    private void playNativeSource(PlayUrl item) {
        LogUtils.debug("test", "playVideoNative");
        videoCore.selectPlayer(1);
        Log.i("test", " 111 player type = " + videoCore.getCurrentType());
        showNativeView();
        if (videoPolicyManager != null) {
            definition = String.valueOf(videoPolicyManager.getPolicy().getBitType());
            needCacheYouku = false;
            // The cache key concatenates the current item's ID with the definition string. For
            // example, 1234 and "2" give "12342". Any previous cache file of the current item is
            // deleted first.
            if (shouldCacheVideo()) {
                deleteCurrentCache();
                proxy.registerCacheListener(this, getCurrentVideo().getID() + definition, item.getUrl());
                String cachedUrl = proxy.getProxyUrl(getCurrentVideo().getID() + definition, item.getUrl());
                videoCore.playUrl(cachedUrl);
            } else {
                videoCore.playUrl(item.getUrl());
            }
        }
        if (showPolicyDebug && mShowPolicyTv != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("播放策略：自有").append("\n")
                    .append("分辨率：" + definition).append("\n")
                    .append("视频地址：" + item.getUrl());
            mShowPolicyTv.setText(buffer.toString());
        }
    }

    /**
     * Mirrors playCachedVideo for finished downloads: type-2 downloads play by id unless the
     * activity is in the background with the listen popup, and native downloads play by file path.
     */
    private void playDownloaded(VideoDetailBean currentVideo, String path) {
        if (isYoukuDownload) {
            try {
                if (isInBackground() && isScreenPopupOpen()) {
                    LogUtils.info("test", " background: play youku cache failed ");
                    popupManager.dismissPopup(screenPopup);
                    youkuBackgroundPlay = true;
                } else {
                    LogUtils.info("test", " play youku download ");
                    playYoukuUrl(path, currentVideo.getVideoDefinition());
                }
            } catch (Exception e) {
                LogUtils.info("test", " play youku download fail");
                showFailure(1);
            }
            if (showPolicyDebug) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("播放策略：优酷").append("\n")
                        .append("分辨率：" + currentVideo.getVideoDefinition()).append("\n")
                        .append("优酷Id：" + path);
                mShowPolicyTv.setText(buffer.toString());
            }
        } else {
            LogUtils.info("test", " play native download ");
            playNativeUrl(path);
            if (showPolicyDebug) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("播放策略：自有").append("\n")
                        .append("分辨率：" + currentVideo.getVideoDefinition()).append("\n")
                        .append("播放地址：" + path);
                mShowPolicyTv.setText(buffer.toString());
            }
        }
    }

    /**
     * Requests the alternative policy after slow speed is detected; the result arrives through
     * playerCallback.
     */
    private void switchToCachePolicy() {
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null && videoPolicyManager != null) {
            videoPolicyManager.requestPolicy(currentVideo, 1, 2, false, false);
            startPlayback();
        }
    }

    /**
     * registerReceiver with a null receiver returns the last battery broadcast. Normally its level
     * extra is shown, or 0 if the extra is missing; on an exception the shown value stays 10.
     */
    private void showBatteryLevel() {
        int batteryLevel = 10;
        try {
            batteryLevel = mActivity.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                    .getIntExtra("level", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_video_player_battery.setText(batteryLevel + "%");
        pb_video_player_battery.setProgress(batteryLevel);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged", "" + newConfig.orientation);
        cancelOrientationRetry();
        // Any non-landscape configuration starts the retry loop; a landscape configuration only
        // cancels it.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            startOrientationRetry();
        }
    }

    private void cancelOrientationRetry() {
        if (orientationDisposable != null && !orientationDisposable.isDisposed()) {
            orientationDisposable.dispose();
        }
    }

    /**
     * 非横屏时反复强制横屏，最多尝试50次
     */
    private void startOrientationRetry() {
        // Every 100 ms, requests sensor landscape until the configuration is landscape or the
        // activity is finishing, and stops after 50 attempts (about 5 s). Errors reaching the
        // subscriber are ignored by the empty error consumer.
        orientationRetryCount = 0;
        cancelOrientationRetry();
        orientationDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        orientationRetryCount++;
                        if (orientationRetryCount > 50) {
                            cancelOrientationRetry();
                        }
                        try {
                            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                if (!isDestroyed() && !isFinishing()) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                    Log.e("onConfigurationChanged", "强制横屏");
                                } else {
                                    cancelOrientationRetry();
                                }
                            } else {
                                cancelOrientationRetry();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Below 1 means small mode; above 1 means full mode.
     */
    @Override
    public float getScaleRatio() {
        return ratio;
    }

    @Override
    public boolean isAnyPopupShowing() {
        // The listen popup and the rest reminder are not counted here; isRemindOrSleepShowing
        // covers the reminders.
        return popupManager.isPopupShowing(introPopup) || popupManager.isPopupShowing(albumDownloadPopup)
                || popupManager.isPopupShowing(sleepPopup);
    }

    @Override
    public boolean isRemindOrSleepShowing() {
        return popupManager.isPopupShowing(remindRestPopup) || popupManager.isPopupShowing(sleepPopup);
    }

    @Override
    public boolean isFailed() {
        return ll_video_player_failed != null && ll_video_player_failed.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isListHidden() {
        return View.GONE == rl_video_list.getVisibility();
    }

    @Override
    public boolean isPlaying() {
        return videoCore.isPlaying();
    }

    @Override
    public void requestPlay() {
        startPlayback();
    }

    @Override
    public void requestPause() {
        pausePlayback();
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed page reachable.
     * Message 0 hides the overlay, 1 shows it and 2 updates the lock icon; messages are ignored
     * once the activity is gone.
     */
    private static class OverlayHandler extends Handler {
        private WeakReference<VideoPlayActivity> activityRef;

        public OverlayHandler(VideoPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.hideOverlay();
                        break;
                    case 1:
                        activity.showOverlay();
                        break;
                    case 2:
                        activity.updateLockOverlay();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs popup outcomes on the main looper: 1000 resumes if playback was running, 1001 handles
     * the sleep unlock, 1002 the rest unlock, and 1003 finishes the page.
     */
    private static class PopupActionHandler extends Handler {
        private final WeakReference<VideoPlayActivity> activityRef;

        private PopupActionHandler(VideoPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1000:
                        activity.resumeIfWasPlaying();
                        break;
                    case 1001:
                        activity.onSleepUnlocked();
                        break;
                    case 1002:
                        activity.onRestUnlocked();
                        break;
                    case 1003:
                        activity.finishActivity();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A user drag seeks the player right away, starts playback only on the native player, and
     * drops pending overlay messages such as the lock icon's auto-hide. Every progress change
     * updates the time label and raises watchedSeconds: progress 65432 gives 65 s.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                if (fromUser) {
                    resumePosition = progress;
                    videoCore.seekTo(progress);
                    if (videoCore.isNativePlayer()) {
                        startPlayback();
                    }
                    mainHandler.removeCallbacksAndMessages(null);
                }
                tv_show_time.setText(TimeFormatUtil.format(progress));
                if (watchedSeconds < progress / 1000) {
                    watchedSeconds = progress / 1000;
                }
                tv_length_time.setText(durationTime);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeekTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeekTouch = false;
            eventLogger.logEvent("play_page", "拖动滑轨");
        }
    }
}
