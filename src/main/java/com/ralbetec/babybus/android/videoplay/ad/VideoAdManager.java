/*
 * Manages the ads on a video playback screen. It finds four banner containers and one interstitial
 * container in the root view, asks an AdPresenter to load them, and handles the presenter's AdView
 * callbacks by changing container visibility, pausing or resuming the host player, and recording
 * analytics. The calls must come in order: constructor, then setCallback, then init, because init
 * builds interstitial parameters that read the AdCallback sizes. The flags adTimeout,
 * interstitialRequested and interstitialShowing work as a small state machine. A timeout arms a
 * request, onPlayStateChanged stage 1 sends it, onAdLoad marks it showing, and a dismissal or
 * failure clears the flags. Lifecycle events pause, resume and release the interstitial, and
 * account changes refetch the ad configuration.
 */
package com.ralbetec.babybus.android.videoplay.ad;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdPresenter;
import com.ralbetec.babybus.android.ad.mvp.AdView;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.util.ReportUtil;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频播放广告管理类
 */

public class VideoAdManager implements LifecycleObserver, AdView {

    /**
     * 播放页宿主的弱引用
     */
    private WeakReference<AdManagerListener> hostRef;

    /**
     * activity根布局引用
     */
    private WeakReference<View> viewRef;

    /**
     * presenter 引用
     */
    private AdPresenter adPresenter;

    /**
     * 插屏广告管理类接口
     */
    private AdManagerInterface adManagerInterface;

    /**
     * 小尺寸 banner 广告计时管理接口
     */
    private TimerManagerInterface smallBannerTimer;

    /**
     * 全尺寸顶部 banner 广告计时管理接口
     */
    private TimerManagerInterface fullTopBannerTimer;

    /**
     * 全尺寸底部 banner 广告计时管理接口
     */
    private TimerManagerInterface fullBottomBannerTimer;

    /**
     * 插屏广告计时管理接口
     */
    private TimerManagerInterface interstitialTimer;

    /**
     * Context的弱引用
     */
    private WeakReference<Context> contextRef;


    /**
     * 小尺寸 banner 广告容器
     */
    private ViewGroup smallBannerContainer;

    /**
     * 全尺寸顶部 banner 广告容器
     */
    private ViewGroup fullTopBannerContainer;

    /**
     * 全尺寸底部 banner 广告容器
     */
    private ViewGroup fullBottomBannerContainer;

    /**
     * 通用 banner 广告容器
     */
    private ViewGroup commonBannerContainer;

    /**
     * 插屏广告容器
     */
    private ViewGroup interstitialContainer;

    /**
     * 广告回调
     */
    private AdCallback adCallback;

    /**
     * 延迟恢复 banner 显示的订阅
     */
    private Disposable delayDisposable;

    /**
     * 广告是否超时
     */
    private boolean adTimeout = false;

    /**
     * 插屏广告是否已经请求
     */
    private boolean interstitialRequested = false;

    /**
     * 插屏广告是否正在显示
     */
    private boolean interstitialShowing = false;

    /**
     * 帐号是否已登录
     */
    private boolean accountLoggedIn = false;

    /**
     * 是否为暂停状态
     */
    private boolean paused = false;

    /**
     * 实例化 VideoAdManager.
     *
     * @param context   context
     * @param rootView  根布局
     */
    public VideoAdManager(Context context, View rootView) {
        // The registration lasts until onDestroy unregisters it, and only while it holds does
        // onEventMainThread receive AccountEvent.
        EventBus.getDefault().register(this);
        contextRef = new WeakReference<>(context);
        viewRef = new WeakReference<>(rootView);
        // The context must implement AdManagerListener, or this cast throws ClassCastException. All host
        // calls below go through this reference.
        hostRef = new WeakReference<>(((AdManagerListener) context));
        // bindViews runs only after viewRef is set on the line above. Otherwise it would return
        // early and leave every container null.
        bindViews();
    }

    /**
     * Called only when this object observes a Lifecycle; nothing in this class calls it directly.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Clearing paused here lets getAdManagerInterfaceFailed and interstitialClosed restart
        // playback again.
        paused = false;
        // Only a visible interstitial with a stored AdManagerInterface is resumed; banners are not
        // touched on resume.
        if (interstitialShowing && adManagerInterface != null) {
            adManagerInterface.resume();
        }

        // 帐号已登录时恢复播放
        // Only the first resume after a login does so.
        if (accountLoggedIn && !hostRef.get().isPlaying()) {
            hostRef.get().requestPlay();
        }
        accountLoggedIn = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        // interstitialClosed and getAdManagerInterfaceFailed read this flag so that they do not
        // call requestPlay while the screen is in the background.
        paused = true;
        if (interstitialShowing && adManagerInterface != null) {
            adManagerInterface.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // This matches the register call in the constructor. After it, account events no longer
        // reach this instance.
        EventBus.getDefault().unregister(this);
        // Cancels a pending showBannersDelayed timer, so its onComplete cannot change container
        // visibility after destroy.
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        // Saves whether an interstitial was on screen at destroy time. It reads contextRef, so it
        // must stay before contextRef is set to null below.
        BbAd.Setting.getDefault(contextRef.get()).setDestroyedOnInterstitialAdShowing(interstitialShowing);
        // adPresenter is only created in init(), so init must have run before ON_DESTROY arrives.
        adPresenter.detachView();
        // From here on, every method that calls contextRef.get() needs a live reference, so none
        // of them may run after destroy.
        contextRef = null;
    }

    /**
     * bindViews
     */
    private void bindViews() {
        // With no root view, all five containers stay null. Later calls such as setScreenMode and
        // buildInterstitialParam dereference them without checks.
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        //广告容器
        smallBannerContainer = viewRef.get().findViewById(R.id.video_fl_ad_banner_container);
        // The numbered container ids match the placements as follows: container2 is the
        // full-screen top banner, container3 the full-screen bottom banner, and container4 the
        // common banner. loadBannerAd branches on the same mapping.
        fullTopBannerContainer = viewRef.get().findViewById(R.id.video_fl_ad_banner_container2);
        fullBottomBannerContainer = viewRef.get().findViewById(R.id.video_fl_ad_banner_container3);
        commonBannerContainer = viewRef.get().findViewById(R.id.video_fl_ad_banner_container4);
        interstitialContainer = viewRef.get().findViewById(R.id.video_fl_ad_interstitial_container);
    }

    /**
     * 加载广告
     */
    public void init() {
        // The presenter gets this object as its AdView, so every load result comes back through
        // the callback methods below. It must exist before any load call.
        adPresenter = new AdPresenter(contextRef.get(), this);
        //初始化广告请求
        loadBannerAd(getSmallBannerPlaceId());
        // Each call chooses its container and starting visibility inside loadBannerAd from the
        // place id. The interstitial is requested last and reads adCallback for its size.
        loadBannerAd(getFullTopBannerPlaceId());
        loadBannerAd(getFullBottomBannerPlaceId());
        loadBannerAd(getCommonBannerPlaceId());
        loadInterstitialAd();
    }

    /**
     * 设置回调
     */
    public void setCallback(AdCallback callback) {
        // Must be called before init(), because buildInterstitialParam and loadNativeAd
        // dereference adCallback.
        adCallback = callback;
    }

    /**
     * banner广告
     *
     * @param placeId 广告位id
     */
    private void loadBannerAd(int placeId) {
        // All four branches use the same 20:3 strip size. For example, if dp2px(330) gives 660 px,
        // the height is 660 * 3 / 20 = 99. With 661 px, integer division still gives 99.
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setAppName(contextRef.get().getString(R.string.replaceable_string_app_name));
        // The small banner starts VISIBLE and the full-screen top banner starts GONE;
        // setScreenMode and onAdLoad later switch them for the current mode. Each banner also
        // passes a tail place id that matches the mapping in loadNativeAd.
        if (placeId == getSmallBannerPlaceId()) {
            int width = DensityUtil.dp2px(330);
            int height = width * 3 / 20;
            builder.setPlaceId(placeId)
                    .setPlaceIds(new int[]{getSmallTailPlaceId()}) //尾贴片广告位id
                    .setAdContainerView(smallBannerContainer)
                    .setVisibility(View.VISIBLE)
                    .setWidth(width)
                    .setHeight(height)
                    .setShowAccount(false);
        } else if (placeId == getFullTopBannerPlaceId()) {
            int width = DensityUtil.dp2px(330);
            int height = width * 3 / 20;
            builder.setPlaceId(placeId)
                    .setPlaceIds(new int[]{getFullTopTailPlaceId()}) //尾贴片广告位id
                    .setAdContainerView(fullTopBannerContainer)
                    .setVisibility(View.GONE)
                    .setWidth(width)
                    .setHeight(height)
                    .setShowAccount(false);
        } else if (placeId == getFullBottomBannerPlaceId()) {
            int width = DensityUtil.dp2px(330);
            int height = width * 3 / 20;
            // The full-screen bottom banner starts GONE, shares the common tail id, and leaves
            // show-account at the builder's default value.
            builder.setPlaceId(placeId)
                    .setPlaceIds(new int[]{getCommonTailPlaceId()}) //尾贴片广告位id
                    .setAdContainerView(fullBottomBannerContainer)
                    .setVisibility(View.GONE)
                    .setWidth(width)
                    .setHeight(height);
        } else {
            // Any id that is not one of the three above lands here, which in practice is the
            // common banner id from init.
            int width = DensityUtil.dp2px(330);
            int height = width * 3 / 20;
            builder.setPlaceId(placeId)
                    .setPlaceIds(new int[]{getCommonTailPlaceId()}) //尾贴片广告位id
                    .setAdContainerView(commonBannerContainer)
                    .setVisibility(View.VISIBLE)
                    .setWidth(width)
                    .setHeight(height)
                    .setShowAccount(false);
        }
        // Exceptions from build() or the presenter are printed and swallowed, so one failed
        // placement does not stop init from requesting the rest.
        try {
            adPresenter.loadBannerAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * native广告
     *
     * @param placeId 广告位id
     */
    private void loadNativeAd(int placeId, AdParamBean bean) {
        // Reached through onAdShow(int, AdParamBean). The presenter supplies the bean, and this
        // method fills in the app name, screen ratio and tail id before sending it back.
        bean.setAppName(contextRef.get().getString(R.string.replaceable_string_app_name));
        // Multiplying by 1.0f forces float division. For 1920 x 1080 the ratio is about 1.78,
        // where integer division would give 1. A zero height gives Infinity or NaN rather than an
        // exception.
        bean.setScreenRatio(adCallback.getScreenWidth() * 1.0f / adCallback.getScreenHeight());

        // Maps each banner to its tail placement. Full-bottom, common and any other id all fall to
        // the common tail, as in loadBannerAd.
        if (placeId == getSmallBannerPlaceId()) {
            bean.setPlaceId(getSmallTailPlaceId());
        } else if (placeId == getFullTopBannerPlaceId()) {
            bean.setPlaceId(getFullTopTailPlaceId());
        } else {
            bean.setPlaceId(getCommonTailPlaceId());
        }

        try {
            adPresenter.loadNativeAd(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏广告
     */
    private void loadInterstitialAd() {
        // A failure while building or requesting is swallowed here. In that case no interstitial
        // callbacks follow from this call.
        try {
            adPresenter.loadInterstitialAd(buildInterstitialParam());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建插屏广告请求参数
     */
    private AdParamBean buildInterstitialParam() {
        // Called from init and from onPlayStateChanged stage 1. Each call rewrites the layout
        // rules of interstitialContainer for the current scale ratio before it builds the request.
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setAppName(contextRef.get().getResources().getString(R.string.replaceable_string_app_name));

        // 动态设置插屏广告容器样式
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) interstitialContainer.getLayoutParams();
        // A scale ratio of 1.0 or less is treated as the small player mode here, in onAdLoad and
        // in showBannersDelayed. The container is pinned to the player background's bounds. Its
        // size is the ad area times the small ratios; for example, 1000 x 600 with ratios of 0.5
        // gives 500 x 300, truncated by the int cast.
        if (1.0f >= hostRef.get().getScaleRatio()) {
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.video_view_player_layout_bg);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_view_player_layout_bg);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_view_player_layout_bg);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_view_player_layout_bg);
            interstitialContainer.setLayoutParams(layoutParams);
            builder.setPlaceId(getInterstitialPlaceId())
                    .setAdContainerView(interstitialContainer)
                    .setWidth((int)(adCallback.getAdAreaWidth() * adCallback.getSmallWidthRatio()))
                    .setHeight((int)(adCallback.getAdAreaHeight() * adCallback.getSmallHeightRatio()))
                    .setCount(1);
        } else {
            // In full mode the four alignment rules are removed, so the container falls back to
            // its own layout and the request uses the whole ad area.
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
            interstitialContainer.setLayoutParams(layoutParams);
            builder.setPlaceId(getFullInterstitialPlaceId())
                    .setAdContainerView(interstitialContainer)
                    .setWidth(adCallback.getAdAreaWidth())
                    .setHeight(adCallback.getAdAreaHeight())
                    .setCount(1);
        }
        // Both interstitial ids are always passed as the candidate list. The primary place id set
        // above is what onPlayStateChanged reads to choose between the "small_" and "full_"
        // prefixes.
        builder.setPlaceIds(new int[]{getInterstitialPlaceId(),getFullInterstitialPlaceId()})
                .setShowAccount(false);
        return builder.build();
    }

    /**
     * 设置banner广告的可见性
     *
     * @param visibility 可见性
     */
    public void setScreenMode(int visibility) {
        // An argument of VISIBLE means full-screen mode. The small banner is hidden and the
        // full-screen top and bottom banners are shown, and a non-VISIBLE argument does the
        // reverse. The common banner is not affected.
        smallBannerContainer.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        fullTopBannerContainer.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        fullBottomBannerContainer.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        // The timers stay null until onAdInit delivers them, so a mode switch before then changes
        // only the containers.
        if (smallBannerTimer != null){
            smallBannerTimer.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        if (fullTopBannerTimer != null){
            fullTopBannerTimer.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        if (fullBottomBannerTimer != null){
            fullBottomBannerTimer.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 插屏广告是否已显示
     *
     * @return 插屏广告是否已显示
     */
    public boolean isAdShowing() {
        // True from onAdLoad's interstitial branch until interstitialClosed,
        // getAdManagerInterfaceFailed or onAccountDetachView clears it.
        return interstitialShowing;
    }

    /**
     * close ad
     */
    public void closeAd() {
        // Does nothing until getAdManagerInterfaceSuccess has stored an interface. The flags are
        // not reset here.
        if (adManagerInterface != null) {
            adManagerInterface.close();
        }
    }

    /**
     * @param stage 调用时机：1 为发起插屏请求，3 为查询插屏是否已请求
     * @param userActive 为 true 时不发起请求
     * @return 为 3 时返回插屏广告是否已请求，其余情况返回 false
     */
    public boolean onPlayStateChanged(int stage, boolean userActive) {
        boolean canShowInterstitial = false;
        if (1 == stage) {
            // A request goes out only if all of these hold: the network is up, onAdTimeOut has
            // armed adTimeout, no request is pending or showing, and userActive is false.
            if (NetworkUtils.isNetworkAvailable(contextRef.get()) && adTimeout && !interstitialRequested && !interstitialShowing && !userActive) {
                // Without a timer from onAdInit nothing happens, and interstitialRequested stays
                // false, so a later stage 1 call can try again.
                if (interstitialTimer != null) {
                    // 发起广告请求
                    interstitialRequested = true;
                    // The parameters are rebuilt here so that the container layout and primary
                    // place id follow the current scale ratio, not the one used in init.
                    AdParamBean adParamBean = buildInterstitialParam();
                    String adPrefix = adParamBean.getPlaceId() == (getInterstitialPlaceId()) ? "small_" : "full_";
                    Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_request_interstitial), "request", adPrefix + "广告请求");
                    // The outcome comes back later through getAdManagerInterfaceSuccess or Failed,
                    // then onAdLoad, and finally onAdDismiss or onAdFailed.
                    interstitialTimer.initAdManagerInterface(adParamBean);
                }
            }
        } else if (3 == stage) {
            // interstitialRequested stays true from the stage 1 request until a close, a failure
            // or an account reset. Stage 3 therefore reports true for the whole of that span.
            if (interstitialRequested) {
                canShowInterstitial = true;
            }
        }
        // Stage 1 always returns false, even when a request was started. Stages other than 1
        // and 3 also return false.
        return canShowInterstitial;
    }

    //region AdView

    /**
     * 接收帐号变化事件
     *
     * @param accountEvent AccountEvent
     */
    @Subscribe
    public void onEventMainThread(AccountEvent accountEvent) {
        // Events with changed false are ignored. Otherwise the ad configuration is refetched, with
        // the id list chosen between debug and release by the same flag the place-id getters use.
        if (accountEvent.changed) {
            // Only a login closes and drops the interstitial and sets accountLoggedIn for
            // onResume; a logout only triggers the config refetch.
            if (AccountManager.getInstance().isLogin()) {
                accountLoggedIn = true;
                if (adManagerInterface != null) {
                    adManagerInterface.close();
                    adManagerInterface = null;
                }
                // Lets the presenter react to the login; onAccountDetachView on this class clears
                // the three interstitial flags.
                adPresenter.onAccountDetachView();
            }
            // 重新获取广告配置
            CommonUtil.getAdConfigByPlaceIds(contextRef.get(), DeveloperHelper.getDefault().isShowDebugAdData()
                    ? "284,285,286,287,291,338,339,340,294,295,126,194" : "208,209,210,211,292,341,342,343,212,213,127,195");
        }
    }

    /**
     * Success of the config fetch needs no action here.
     */
    @Override
    public void getAdConfigSuccess() {
    }

    /**
     * A config failure is ignored.
     */
    @Override
    public void getAdConfigFailed(String msg) {
    }

    @Override
    public void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface impl) {
        // Only interstitial interfaces are stored; banner interfaces are dropped. A later success
        // replaces the earlier interface.
        if (placeId == getInterstitialPlaceId() || placeId == getFullInterstitialPlaceId()) {
            adManagerInterface = impl;
        }
    }

    @Override
    public void getAdManagerInterfaceFailed(int placeId, String msg) {
        if (placeId == getInterstitialPlaceId() || placeId == getFullInterstitialPlaceId()) {
            // adTimeout is left set, so the next stage 1 call in onPlayStateChanged may request
            // again without waiting for another timeout.
            interstitialRequested = false;
            interstitialShowing = false;
            // Playback restarts only when the screen is in the foreground, no popup, reminder or
            // sleep dialog is up, and the player is not already playing.
            if (!paused
                    && !hostRef.get().isAnyPopupShowing()
                    && !hostRef.get().isRemindOrSleepShowing()
                    && !hostRef.get().isPlaying()) {
                hostRef.get().requestPlay();
            }
        }
    }

    @Override
    public void onAdInit(int placeId, TimerManagerInterface timerInterface) {
        // Timers are kept for the three banners and one shared slot for either interstitial.
        // Timers for the common banner and the tails are not kept.
        if (getSmallBannerPlaceId() == placeId){
            smallBannerTimer = timerInterface;
        }else if (getFullTopBannerPlaceId() == placeId){
            fullTopBannerTimer = timerInterface;
        }else if (getFullBottomBannerPlaceId() == placeId){
            fullBottomBannerTimer = timerInterface;
        }else if (getInterstitialPlaceId() == placeId || getFullInterstitialPlaceId() == placeId){
            interstitialTimer = timerInterface;
        }
    }

    @Override
    public void onAdLoad(List<AdBean> adBeanList) {
        // A null or empty list changes nothing.
        if (adBeanList == null || adBeanList.isEmpty()) {
            return;
        }
        // Only the first bean's position decides the branch.
        int placeId = adBeanList.get(0).getPosition();
        if (placeId == getSmallBannerPlaceId()) {
            // The small banner shows only in small mode (ratio 1.0 or less), and the full-screen
            // top and bottom banners only above 1.0. The common banner always shows.
            if (1.0f >= hostRef.get().getScaleRatio()){
                smallBannerContainer.setVisibility(View.VISIBLE);
            }else{
                smallBannerContainer.setVisibility(View.GONE);
            }
        }else if (placeId == getFullTopBannerPlaceId()) {
            if (1.0f >= hostRef.get().getScaleRatio()){
                fullTopBannerContainer.setVisibility(View.GONE);
            }else{
                fullTopBannerContainer.setVisibility(View.VISIBLE);
            }
        }else if (placeId == getFullBottomBannerPlaceId()) {
            if (1.0f >= hostRef.get().getScaleRatio()){
                fullBottomBannerContainer.setVisibility(View.GONE);
            }else{
                fullBottomBannerContainer.setVisibility(View.VISIBLE);
            }
        }else if (placeId == getCommonBannerPlaceId()) {
            commonBannerContainer.setVisibility(View.VISIBLE);
        }else if (placeId == getInterstitialPlaceId() || (placeId == getFullInterstitialPlaceId() && hostRef.get().isListHidden())) {
            // 插屏广告显示
            hostRef.get().requestPause();
            // Reached for the small interstitial in either mode, but for the full one only while
            // the host list is hidden; otherwise that load is ignored. The player is paused just
            // before, and this flag makes onPause and onResume forward to adManagerInterface.
            interstitialShowing = true;
            interstitialContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdShow(int placeId) {
        // Each placement maps to an analytics action string and a prefix, and one exposure event
        // is recorded per call.
        String actionId;
        String value;
        if (placeId == getSmallBannerPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_banner);
            value = "small_";
            // A small banner that finishes showing while an interstitial is up is hidden at once.
            // The same applies to the common banner below.
            if (interstitialShowing) {
                smallBannerContainer.setVisibility(View.GONE);
            }
        } else if (placeId == getFullTopBannerPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_banner);
            value = "full_top_";
        } else if (placeId == getFullBottomBannerPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_banner);
            value = "full_bottom_";
        } else if (placeId == getCommonBannerPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_banner);
            value = "common_";
            if (interstitialShowing) {
                commonBannerContainer.setVisibility(View.GONE);
            }
        } else if (placeId == getSmallTailPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_tail);
            value = "small_";
        } else if (placeId == getFullTopTailPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_tail);
            value = "full_top_";
        } else if (placeId == getCommonTailPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_tail);
            value = "common_";
        } else if (placeId == getInterstitialPlaceId()) {
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_interstitial);
            value = "small_";

            // 小尺寸插屏显示时隐藏 banner
            smallBannerContainer.setVisibility(View.GONE);
            // Hiding both banners here is undone by showBannersDelayed when the small interstitial
            // closes.
            commonBannerContainer.setVisibility(View.GONE);
        } else {
            // Any unmatched id, including the full interstitial, is recorded as the full
            // interstitial.
            actionId = ResUtils.getString(R.string.videoplay_analyse_ad_request_interstitial);
            value = "full_";
        }
        Analytics.getInstance().recordEvent(contextRef.get(), actionId, "request", value + "广告曝光");
    }

    @Override
    public void onAdShow(int placeId, AdParamBean adParamBean) {
        // This overload supplies native-ad parameters and forwards them to loadNativeAd, which
        // fills in the tail id.
        loadNativeAd(placeId, adParamBean);
    }

    @Override
    public void onAdDismiss(int placeId) {
        // Dismissal and failure share the same cleanup.
        interstitialClosed(placeId);
    }

    @Override
    public void onAdFailed(int placeId) {
        interstitialClosed(placeId);
    }

    private void interstitialClosed(int placeId) {
        // Banner and tail ids are ignored, so dismissing a banner leaves the interstitial flags
        // unchanged.
        if (placeId == getInterstitialPlaceId() || placeId == getFullInterstitialPlaceId()) {
            if (placeId == getInterstitialPlaceId()) {
                // Only the small interstitial hid the banners in onAdShow, so only it schedules
                // their return.
                showBannersDelayed();
            }
            // Clearing adTimeout means the next interstitial waits for another onAdTimeOut before
            // stage 1 can request it.
            adTimeout = false;
            interstitialRequested = false;
            interstitialShowing = false;
            // This resume check also skips when the host reports a failure, a condition
            // getAdManagerInterfaceFailed does not check.
            if (!paused
                    && !hostRef.get().isAnyPopupShowing()
                    && !hostRef.get().isRemindOrSleepShowing()
                    && !hostRef.get().isFailed()
                    && !hostRef.get().isPlaying()) {
                hostRef.get().requestPlay();
            }
        }
    }

    private void showBannersDelayed() {
        // The banners return after a fixed 3 s delay, and onComplete runs on the Android main
        // thread so it can change views.
        Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so that onDestroy can cancel the timer before it fires.
                        delayDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The timer has finished, so disposing here only marks the stored
                        // disposable as done.
                        if (delayDisposable != null && !delayDisposable.isDisposed()) {
                            delayDisposable.dispose();
                        }
                        // A container comes back only if it holds an ad view and no new
                        // interstitial started during the delay. The small banner also requires
                        // small mode.
                        if (smallBannerContainer != null
                                && smallBannerContainer.getChildCount() > 0
                                && 1.0f >= hostRef.get().getScaleRatio()
                                && !interstitialShowing) {
                            smallBannerContainer.setVisibility(View.VISIBLE);
                        }
                        if (commonBannerContainer != null
                                && commonBannerContainer.getChildCount() > 0
                                && !interstitialShowing) {
                            commonBannerContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onAdClick(int placeId, int clickType) {
        // Clicks are reported only for the small, full-screen top and full-screen bottom banners.
        // Common-banner, tail and interstitial clicks skip the report.
        if (placeId == getSmallBannerPlaceId()
                || placeId == getFullTopBannerPlaceId()
                || placeId == getFullBottomBannerPlaceId()) {
            ReportUtil.reportBannerClick();
        }
        // clickType 2 pauses the host player and 4 resumes it; every other value only reaches the
        // report above.
        switch (clickType) {
            case 2:
                hostRef.get().requestPause();
                break;
            case 4:
                hostRef.get().requestPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdTimeOut(int placeId) {
        // Banner timeouts are ignored. An interstitial timeout arms onPlayStateChanged stage 1.
        if (placeId == getInterstitialPlaceId() || placeId == getFullInterstitialPlaceId()) {
            adTimeout = true;
        }
    }

    @Override
    public void onAdAnalyse(int adPlaceId, String type,
                            int adType, String slotId, String isRead) {
        String adPrefix;
        // Tail ids share their banner's prefix. The full-screen bottom banner has no tail of its
        // own, and any other id gets "full_".
        if (adPlaceId == getSmallBannerPlaceId() || adPlaceId == getSmallTailPlaceId()) {
            adPrefix = "small_";
        } else if (adPlaceId == getFullTopBannerPlaceId() || adPlaceId == getFullTopTailPlaceId()) {
            adPrefix = "full_top_";
        } else if (adPlaceId == getFullBottomBannerPlaceId()) {
            adPrefix = "full_bottom_";
        } else if (adPlaceId == getCommonBannerPlaceId() || adPlaceId == getCommonTailPlaceId()) {
            adPrefix = "common_";
        } else if (adPlaceId == getInterstitialPlaceId()) {
            adPrefix = "small_";
        } else {
            adPrefix = "full_";
        }
        // adType selects the metric family: 2 records under banner action ids, 3 under
        // interstitial ids and 4 under tail ids. A null type throws NullPointerException from the
        // string switch, and an unknown type records nothing.
        switch (type) {
            case "load":
                switch (adType) {
                    case 2:
                        // A network event is recorded before every load event. The load label
                        // joins prefix, slot id and read flag; for example, "small_" with "abc"
                        // and "1" gives "small_abc1".
                        if (NetworkUtils.isWifi(contextRef.get())) {
                            Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_banner), "network", "wifi");
                        } else {
                            Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_banner), "network", "流量");
                        }
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_banner), "load", adPrefix + slotId + isRead);
                        break;
                    case 3:
                        if (NetworkUtils.isWifi(contextRef.get())) {
                            Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_interstitial), "network", "wifi");
                        } else {
                            Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_interstitial), "network", "流量");
                        }
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_interstitial), "load", adPrefix + slotId + isRead);
                        break;
                    case 4:
                        if (NetworkUtils.isWifi(contextRef.get())) {
                            Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_tail), "network", "wifi");
                        } else {
                            Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_tail), "network", "流量");
                        }
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_load_tail), "load", adPrefix + slotId + isRead);
                        break;
                    default:
                        break;
                }
                break;
            // For failures the slot id becomes the event key, and the value is the prefix plus the
            // read flag.
            case "failed":
                switch (adType) {
                    case 2:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_banner), slotId, adPrefix + isRead);
                        break;
                    case 3:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_interstitial), slotId, adPrefix + isRead);
                        break;
                    case 4:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_tail), slotId, adPrefix + isRead);
                        break;
                    default:
                        break;
                }
                break;
            // Native request failures add "_request" to the slot id; tails (type 4) are not
            // recorded for this type.
            case "failed_request":
                switch (adType) {
                    case 2:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_native_banner), slotId + "_request", adPrefix + isRead);
                        break;
                    case 3:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_native_interstitial), slotId + "_request", adPrefix + isRead);
                        break;
                    default:
                        break;
                }
                break;
            // Native show failures use the same layout with an "_show" suffix.
            case "failed_show":
                switch (adType) {
                    case 2:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_native_banner), slotId + "_show", adPrefix + isRead);
                        break;
                    case 3:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_native_interstitial), slotId + "_show", adPrefix + isRead);
                        break;
                    default:
                        break;
                }
                break;
            // Native click failures use the same layout with a "_click" suffix.
            case "failed_click":
                switch (adType) {
                    case 2:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_native_banner), slotId + "_click", adPrefix + isRead);
                        break;
                    case 3:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_failed_native_interstitial), slotId + "_click", adPrefix + isRead);
                        break;
                    default:
                        break;
                }
                break;
            // Only type 2 closes are recorded.
            case "close":
                switch (adType) {
                    case 2:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_close), "close", adPrefix + slotId + isRead);
                        break;
                    default:
                        break;
                }
                break;
            // Account-entry clicks record fixed labels for banner and pre-roll entries, whatever
            // the place id.
            case "account":
                switch (adType) {
                    case 2:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_account), "butter_click", "banner入口");
                        break;
                    case 3:
                        Analytics.getInstance().recordEvent(contextRef.get(), ResUtils.getString(R.string.videoplay_analyse_ad_account), "butter_click", "前贴片入口");
                        break;
                    default:

                        break;
                }
                break;
        }
    }

    @Override
    public void onAdAnalyse(String tag, int slotId, String city, Throwable throwable) {
        // Only the throwable is sent to the crash reporter; tag, slot id and city are not used.
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public boolean isAuthorizedNetwork() {
        SettingManager setting = SettingManager.getInstance();
        // Any one of the four settings is enough to allow ads over mobile data.
        return setting.isCan4GOnPlayWholeApp()
                || setting.isCan4GOnDownloadWholeApp()
                || setting.isAllowMobileThisTime()
                || setting.isFlowDownloadAllowed();
    }

    @Override
    public void onAccountClick() {
        // Opens the VIP account route; no ad state changes.
        RouteNavigator.getInstance().build("/account/vip").navigation();
    }

    @Override
    public void onAccountDetachView() {
        // Resets the interstitial flags without closing anything, so the next request needs a new
        // timeout.
        adTimeout = false;
        interstitialRequested = false;
        interstitialShowing = false;
    }

    //endregion

    private int getSmallBannerPlaceId() {
        // Each getter checks the debug flag on every call, so comparisons with == follow whatever
        // the flag is at that moment rather than at load time.
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 285 : 209;
    }

    private int getFullTopBannerPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 286 : 210;
    }

    private int getFullBottomBannerPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 287 : 211;
    }

    private int getCommonBannerPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 291 : 292;
    }

    private int getSmallTailPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 338 : 341;
    }

    private int getFullTopTailPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 339 : 342;
    }

    private int getCommonTailPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 340 : 343;
    }

    private int getInterstitialPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 294 : 212;
    }

    private int getFullInterstitialPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 295 : 213;
    }

}
