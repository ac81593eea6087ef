/*
 * Builds an app's detail page from an AppDetailBean and an AppDetailParam that newInstance stores
 * in the fragment arguments. The page shows a summary, a row of promo images, a video preview and
 * up to four recommended apps drawn from the local database. When the param enables ads, it also
 * loads one native ad. AdPresenter calls back onAdLoad, and the ad block becomes visible only
 * after Glide has delivered its image. At that point the click and download handlers are bound. A
 * scroll listener reports exposure once the ad block comes into view, and the shared adBean
 * records that exposure so it is reported only once; the non-TT click handler acts only after it.
 */
package com.ralbetec.babybus.android.appdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdPresenter;
import com.ralbetec.babybus.android.ad.mvp.AdView;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.appdetail.adapter.AppImgAdapter;
import com.ralbetec.babybus.android.appdetail.adapter.AppRecommendAdapter;
import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.android.appdetail.bean.AppRecommendBean;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.apk.common.CommonDownloadBaseFragment;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.widget.MyLayoutManager;
import com.ralbetec.babybus.core.service.widget.NoAutoScrollView;
import com.ralbetec.babybus.core.service.widget.ScrollableHelper;
import com.ralbetec.babybus.core.service.widget.dialog.VerifyDialog;
import com.ralbetec.babybus.core.service.widget.dialog.VerifyDialogListener;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.ScreenUtils;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.litepal.crud.DataSupport;

/**
 * App详情Fragment
 */

public class AppDetailFragment extends CommonDownloadBaseFragment implements AdView, ScrollableHelper.ScrollableContainer {
    /**
     * Scroll container for the whole page. getScrollableView returns it, and the exposure listener
     * reads its scroll position.
     */
    @BindView(R2.id.sv_app_detail)
    NoAutoScrollView sv_app_detail;
    @BindView(R2.id.appdetail_tv_video_preview)
    TextView appdetailTvVideoPreview;
    @BindView(R2.id.appdetail_cv_video_content)
    CardView appdetailCvVideoContent;
    @BindView(R2.id.appdetail_iv_video_img)
    ImageView appdetailIvVideoImg;
    @BindView(R2.id.rv_app_advertising)
    RecyclerView rv_app_advertising;
    @BindView(R2.id.appdetail_tv_app_summary)
    TextView appdetailTvAppSummary;
    @BindView(R2.id.ll_app_recommend)
    LinearLayout ll_app_recommend;
    @BindView(R2.id.rv_app_recommend)
    RecyclerView rv_app_recommend;
    /**
     * Ad block. It stays INVISIBLE while the ad image loads and turns VISIBLE when the image is
     * ready, and checkExposure runs only while it is VISIBLE.
     */
    @BindView(R2.id.ll_ad)
    LinearLayout ll_ad;
    @BindView(R2.id.iv_ad_sign)
    ImageView iv_ad_sign;
    /**
     * Hidden when a TT ad in image mode 5 swaps in the SDK's own view.
     */
    @BindView(R2.id.iv_ad_turn)
    ImageView iv_ad_turn;
    /**
     * Registered as a creative view for TT ads; for interaction type 4 its text follows the
     * download state reported by bindDownloadListener.
     */
    @BindView(R2.id.btn_ad_download)
    Button btn_ad_download;
    /**
     * Holds the ImageView that Glide fills, or the SDK ad view that replaces it for TT image mode
     * 5.
     */
    @BindView(R2.id.fl_ad_container)
    FrameLayout fl_ad_container;
    @BindView(R2.id.tv_ad_title)
    TextView tv_ad_title;

    /**
     * Read from the arguments in initView; the content methods call it without a null check, so it
     * must be present.
     */
    private AppDetailBean appDetail;
    private AppImgAdapter imgAdapter;
    /**
     * Left null when there are no recommendations, so notifyAppDownloadItem and onDestroy check it
     * first.
     */
    AppRecommendAdapter recommendAdapter;
    /**
     * Created only in loadAd, so it stays null when ads are disabled.
     */
    private AdPresenter adPresenter;
    private boolean adDisplayed = false;
    AppDetailParam detailParam;

    /**
     * First ad from onAdLoad, shared by the exposure, click and download code; its exposed flag
     * makes exposure fire once.
     */
    private AdBean adBean;
    // Download listener currently bound to each TT download button
    private Map<View, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * Both values go into the arguments as Serializable so Android can rebuild the fragment with
     * them; the keys must match the ones read in initView.
     */
    public static AppDetailFragment newInstance(AppDetailBean bean, AppDetailParam detailParam) {
        AppDetailFragment fragment = new AppDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app_info", bean);
        bundle.putSerializable("app_detail_param", detailParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected IPresenter initPresenter() {
        // No content presenter; the ad presenter is created on its own in loadAd.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_fragment_app_detail;
    }

    @Override
    public View getScrollableView() {
        return sv_app_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Needs arguments set by newInstance; without them getArguments() returns null and this
        // line throws.
        appDetail = (AppDetailBean) getArguments().getSerializable("app_info");
        detailParam = (AppDetailParam) getArguments().getSerializable("app_detail_param");
        initContent();
        // When ads are off, adBean stays null, so checkExposure does nothing and no ad handlers
        // are bound.
        if (detailParam != null && detailParam.isShowAd()) {
            initScrollExposure();
            loadAd();
        }
    }

    private void initScrollExposure() {
        // The view tree observer fires on any scroll in the window. The test treats ll_ad as the
        // bottom of the content and fires once the bottom of the visible area reaches it: with
        // content height 2000, ad height 300 and viewport 800, it passes when scrollY >= 900.
        sv_app_detail.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = sv_app_detail.getChildAt(0);
                if (view != null && view.getMeasuredHeight() - ll_ad.getHeight() <= sv_app_detail.getScrollY() + sv_app_detail.getHeight()) {
                    // The ad block is INVISIBLE until its image is ready, so scrolling before that
                    // reports no exposure.
                    if (ll_ad.getVisibility() == View.VISIBLE) {
                        checkExposure(ll_ad);
                    }
                }
            }
        });
    }

    /**
     * Load ad
     */
    private void loadAd() {
        // Passing this as the AdView routes the presenter callbacks (onAdLoad and the others) into
        // this fragment.
        adPresenter = new AdPresenter(mActivity, this);
        AdParamBean.Builder builder = new AdParamBean.Builder();
        // The place id follows the developer debug switch, and count 1 means onAdLoad uses only
        // the first bean.
        builder.setAppName(getResources().getString(R.string.replaceable_string_app_name))
                // 调试广告位 : 正式广告位
                .setPlaceId(DeveloperHelper.getDefault().isShowDebugAdData() ? 77 : 84)
                .setCount(1);
        // An exception from the load call is only printed, so onAdLoad never runs and the page
        // shows no ad.
        try {
            adPresenter.loadNativeAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        // A null or empty summary hides the text view instead of showing a blank one.
        if (appDetail.getAppSummary() == null || TextUtils.isEmpty(appDetail.getAppSummary())) {
            appdetailTvAppSummary.setVisibility(View.GONE);
        } else {
            appdetailTvAppSummary.setText(appDetail.getAppSummary());
            appdetailTvAppSummary.setVisibility(View.VISIBLE);
        }
        initAppImages();
        initVideo();
        loadRecommendApps();
    }

    /**
     * 初始化App宣传图
     */
    private void initAppImages() {
        // With no promo images the horizontal list is hidden and no adapter is set.
        if (appDetail.getAppAdvertisingArray() == null || appDetail.getAppAdvertisingArray().size() <= 0) {
            rv_app_advertising.setVisibility(View.GONE);
        } else {
            MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_app_advertising.setLayoutManager(layoutManager);
            // Orientation 0 picks the landscape item layout; any other value picks the vertical
            // layout and passes true to the adapter.
            if (appDetail.getAppImgOrientation() == 0) {
                //横屏
                imgAdapter = new AppImgAdapter(R.layout.appdetail_item_app_img_landscape, appDetail.getAppAdvertisingArray(), false);
            } else {
                //竖屏
                imgAdapter = new AppImgAdapter(R.layout.appdetail_item_app_img_vertical, appDetail.getAppAdvertisingArray(), true);
            }
            imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.appdetail_iv_app_promotion) {
                        // Without a network the image viewer is not opened; a toast is shown
                        // instead.
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                            return;
                        }
                        //跳到产品图片页面
                        Bundle productBundle = new Bundle();
                        // Passes the tapped position, the orientation and the full list, so the
                        // viewer opens on the tapped image.
                        productBundle.putInt("bundle_key_product_image_position", position);
                        productBundle.putInt("bundle_key_product_image_orientation", appDetail.getAppImgOrientation());
                        productBundle.putStringArrayList("bundle_key_product_image_list", appDetail.getAppAdvertisingArray());
                        RouteNavigator.getInstance().build("/appdetail/productimage").with(productBundle).navigation();
                    }
                }
            });
            rv_app_advertising.setAdapter(imgAdapter);
            rv_app_advertising.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视频
     */
    private void initVideo() {
        // Both the cover image and the video URL are needed; if either is null or empty, the card
        // and its label are hidden.
        if (appDetail.getAppVideoImg() == null
                || appDetail.getAppVideoUrl() == null
                || TextUtils.isEmpty(appDetail.getAppVideoImg())
                || TextUtils.isEmpty(appDetail.getAppVideoUrl())) {
            appdetailCvVideoContent.setVisibility(View.GONE);
            appdetailTvVideoPreview.setVisibility(View.GONE);
        } else {
            appdetailCvVideoContent.setVisibility(View.VISIBLE);
            appdetailTvVideoPreview.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.appdetail_iv_speial_default)
                    .error(R.drawable.appdetail_iv_speial_default);
            // The same default drawable serves as placeholder and as error image.
            Glide.with(mActivity).load(appDetail.getAppVideoImg()).apply(options).into(appdetailIvVideoImg);
        }
    }

    /**
     * 加载推荐应用
     */
    public void loadRecommendApps() {
        // app_is_recommend acts as a rotation flag: "0" means not yet shown and "1" means shown.
        // The query takes unshown apps of the same age group and leaves out this app and the host
        // package.
        List<AppInfoBean> infoBeans = DataSupport.where("AgePlus = ? and app_is_recommend = ? and AppKey != ? and AppKey != ?",
                appDetail.getAppAge(), "0", appDetail.getAppKey(), mActivity.getPackageName()).find(AppInfoBean.class);
        // With four or fewer unshown apps left, the pool is rebuilt. Every app with a flag below
        // 2, including those marked "1", is reset to "0" and saved, and the pool then replaces the
        // list. For example, 3 unshown apps trigger a reset.
        if (infoBeans.size() <= 4) {
            String appAge = appDetail.getAppAge();
            // Age "0" becomes "3", but only for the refill query; the first query used the
            // original age.
            if ("0".equals(appAge)) {
                appAge = "3";
            }
            List<AppInfoBean> infoSource = DataSupport.where("AgePlus = ? and app_is_recommend < ? and AppKey != ? and AppKey != ?",
                    appAge, "2", appDetail.getAppKey(), mActivity.getPackageName()).find(AppInfoBean.class);
            for (AppInfoBean infoBean : infoSource) {
                infoBean.setApp_is_recommend("0");
                infoBean.save();
            }

            infoBeans.clear();
            infoBeans.addAll(infoSource);
        }
        // Shuffling makes the first four a random pick from the pool.
        Collections.shuffle(infoBeans);

        // Capped at 4 to match the four grid columns; an empty pool hides the section.
        int count = infoBeans.size() >= 4 ? 4 : infoBeans.size();
        if (count <= 0) {
            ll_app_recommend.setVisibility(View.GONE);
            rv_app_recommend.setVisibility(View.GONE);
        } else {
            List<AppRecommendBean> recommendBeans = new ArrayList<>();
            // Each app shown is marked "1" and saved, so later pages skip it until the next reset.
            for (int i = 0; i < count; i++) {
                AppInfoBean infoBean = infoBeans.get(i);
                infoBean.setApp_is_recommend("1");
                infoBean.save();

                AppRecommendBean recommendBean = new AppRecommendBean();
                recommendBean.setAppKey(infoBean.getAppKey());
                recommendBean.setAppLogo(infoBean.getLogo());
                recommendBean.setAppName(infoBean.getAppName());
                recommendBean.setAppSize(infoBean.getSize());
                recommendBean.setAppDownloadUrl(infoBean.getTargetUrl());
                // Copies the analytics page fields onto each recommendation.
                if (appDetail != null) {
                    recommendBean.setAppOwnAnalysisPage(appDetail.getAppOwnAnalysisPage());
                    recommendBean.setAppOwnAnalysisPosition4Page(appDetail.getAppOwnAnalysisPosition4Page());
                }

                recommendBeans.add(recommendBean);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
            recommendAdapter = new AppRecommendAdapter(mActivity, R.layout.appdetail_item_app_recommend, recommendBeans);
            rv_app_recommend.setLayoutManager(gridLayoutManager);
            rv_app_recommend.setAdapter(recommendAdapter);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void notifyAppDownloadItem() {
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches this view from the presenter, which exists only if loadAd ran.
        if (adPresenter != null) {
            adPresenter.detachView();
        }
        if (recommendAdapter != null) {
            recommendAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * Called on each qualifying scroll event, but does its work only once per ad through the
     * exposed flag. Platform 1001 also sets the ad sign and reports exposure to its
     * NativeADDataRef; other platforms only set the flag and notify the ad's listener.
     */
    public void checkExposure(View adView) {
        if (adBean != null && !adBean.isExposed()) {
            int platform = adBean.getPlatform();
            LogUtils.debug("BbAd", "AppDetailFragment_checkExposure: " + platform);
            switch (platform) {
                // GDT
                case 1001:
                    iv_ad_sign.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ad_sign_gdt));
                    ((NativeADDataRef) adBean.getPlatformBean()).onExposured(adView);
                    break;
                default:
                    break;
            }
            // Set for every platform, so later scroll events skip this block; the non-TT click
            // handler also acts only once this is true.
            adBean.setExposed(true);
            adBean.getAdListener().onAdShow();
        }
    }

    @Override
    public void getAdConfigSuccess() {

    }

    @Override
    public void getAdConfigFailed(String message) {

    }

    @Override
    public void getAdManagerInterfaceSuccess(int adId, AdManagerInterface adManager) {
        LogUtils.debug("BbAd", "AppDetailFragment_getAdManagerInterfaceSuccess: " + adManager.getClass());
    }

    @Override
    public void getAdManagerInterfaceFailed(int adId, String message) {
        LogUtils.debug("BbAd", "AppDetailFragment_getAdManagerInterfaceFailed: " + adId + "-" + message);
    }

    @Override
    public void onAdInit(int adId, TimerManagerInterface timerManager) {

    }

    @Override
    public void onAdLoad(List<AdBean> adBeans) {
        LogUtils.debug("BbAd", "AppDetailFragment_onAdLoad");
        // An empty list leaves the ad block as it was, with no handlers bound.
        if (!adBeans.isEmpty()) {
            adBean = adBeans.get(0);
            // INVISIBLE keeps the block's layout space without drawing it, and stops checkExposure
            // until the image is ready.
            ll_ad.setVisibility(View.INVISIBLE);
            // Prepare the Layout Params
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each call adds a new ImageView to the container.
            final ImageView adImage = new ImageView(mActivity);
            adImage.setLayoutParams(layoutParams);
            fl_ad_container.addView(adImage);
            // Use Glide load Image
            String adUrl = adBean.getImg() != null ? adBean.getImg() : adBean.getIcon();
            Glide.with(mActivity)
                    .load(adUrl)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Glide loads a Drawable by default here, which the cast relies on.
                            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself; the ad block
                            // stays INVISIBLE.
                            return false;
                        }

                        // The height is derived from the view's inner width. For a 1000-px-wide
                        // view with no padding and a 500x250 image, scale is 1000/500 = 2, giving
                        // a height of 500.
                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
                            int imageWidth = resource.getIntrinsicWidth();
                            int imageHeight = resource.getIntrinsicHeight();
                            float scale = (float) (adImage.getWidth() - adImage.getPaddingLeft() - adImage.getPaddingRight()) / (float) imageWidth;
                            // 根据原图和显示范围的大小情况，计算出合适的高度
                            int imageViewHeight = Math.round(imageHeight * scale) + adImage.getPaddingTop() + adImage.getPaddingBottom();
                            layoutParams.height = imageViewHeight;
                            adImage.setLayoutParams(layoutParams);

                            // Type 2 ads show their name; other types show their title.
                            String adTitle = 2 == adBean.getType() ? adBean.getName() : adBean.getTitle();
                            tv_ad_title.setText(adTitle);
                            // Made visible only now, which lets the scroll listener report
                            // exposure.
                            ll_ad.setVisibility(View.VISIBLE);

                            bindAdInteraction(ll_ad, btn_ad_download);
                            // Returning false lets Glide still put the drawable into adImage.
                            return false;
                        }
                    })
                    .into(adImage);
        }
    }

    @Override
    public void onAdShow() {
        LogUtils.debug("BbAd", "AppDetailFragment_onAdShow");
        iv_ad_sign.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ad_sign_gdt));
        ll_ad.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdDismiss(int adId) {

    }

    @Override
    public void onAdFailed(int adId) {

    }

    @Override
    public void onAdClick(int adId) {

    }

    @Override
    public void onAdTimeOut(int adId) {

    }

    @Override
    public void onAdAnalyse(String message, int logId, String adName, String infoName) {

    }

    @Override
    public void onAdAnalyse(String message, int logId, String adName, Throwable throwable) {

    }

    /**
     * Splits on platform. For 1004 the TT SDK handles clicks through registerViewForInteraction;
     * any other platform gets a manual click listener that forwards clicks only after exposure.
     */
    private void bindAdInteraction(View clickView, View downloadView) {
        // TT
        if (1004 == adBean.getPlatform()) {
            // clickView is later cast to ViewGroup for registration, so callers must pass a
            // layout.
            final TTFeedAd ttAd = (TTFeedAd) adBean.getPlatformBean();
            //可以被点击的view, 也可以是ImageView，根据是否需要高亮
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);

            //触发创意广告的view（点击下载或拨打电话）
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(clickView);
            creativeViews.add(downloadView);
            // The callbacks here are empty, so this branch does not call adBean's listener itself.
            ttAd.registerViewForInteraction((ViewGroup) clickView, clickViews, creativeViews, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                }
            });

            // 该图片模式下改用SDK提供的广告视图
            if (5 == ttAd.getImageMode()) {
                View adView = ttAd.getAdView(true, true);
                // A view can have only one parent, so the SDK view is added only when it is not
                // already attached.
                if (null != adView && null == adView.getParent()) {
                    iv_ad_turn.setVisibility(View.GONE);
                    downloadView.setVisibility(View.VISIBLE);
                    fl_ad_container.removeAllViews();
                    // Width is the screen minus 40 dp, and the height follows 16:9 using integer
                    // division: w = 1040 gives 1040/16 = 65, then 65*9 = 585.
                    int w = (ScreenUtils.getScreenWidth(mActivity) - DensityUtil.dp2px(40));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w / 16 * 9);
                    fl_ad_container.setLayoutParams(params);
                    fl_ad_container.addView(adView);
                }
            }
            // Only interaction type 4 gets the activity and download-state listener; other types
            // bind nothing more.
            switch (ttAd.getInteractionType()) {
                case 4:
                    //绑定下载按钮和下载状态监听器
                    ttAd.setActivityForDownloadApp(mActivity);
                    bindDownloadListener((Button) downloadView, ttAd);
                    break;
                default:
                    break;
            }
        } else {
            // Clicks before exposure do nothing. For platform 1001, a type 2 ad that needs
            // download confirmation asks first in a dialog, and any other case forwards the click
            // straight to NativeADDataRef.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adBean.isExposed()) {
                        int platform = adBean.getPlatform();
                        switch (platform) {
                            // GDT
                            case 1001:
                                if (2 == adBean.getType() && adBean.isDownloadConfirm()) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(mActivity,
                                            "取消", "确认", "确认下载该应用？",
                                            new ConfirmDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    ((NativeADDataRef) adBean.getPlatformBean()).onClicked(clickView);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            }, true, true, false, false, 0.86f);
                                    confirmDialog.show();
                                } else {
                                    ((NativeADDataRef) adBean.getPlatformBean()).onClicked(clickView);
                                }
                                break;
                            default:
                                break;
                        }
                        // Reported for every exposed click, whether or not the confirm dialog is
                        // accepted.
                        adBean.getAdListener().onAdClick();
                    }
                }
            });
        }
    }

    /**
     * Binding the same button again replaces its entry in downloadListeners. Each callback updates
     * the text only while its own listener is the stored one, so a listener from an earlier ad
     * cannot overwrite the label.
     */
    private void bindDownloadListener(Button button, TTFeedAd ttAd) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isCurrentListener()) {
                    button.setText("下载");
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("下载中");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("继续");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("重新下载");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("打开");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("安装");
                }
            }

            private boolean isCurrentListener() {
                return downloadListeners.get(button) == this;
            }
        };
        ttAd.setDownloadListener(downloadListener);
        downloadListeners.put(button, downloadListener);
    }

    /**
     * 视频播放事件
     */
    @OnClick(R2.id.appdetail_cv_video_content)
    public void onVideoPlayClicked() {
        // Without a network, a toast is shown and nothing plays.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
            return;
        }

        // Wi-Fi plays at once. On other networks, playback proceeds if the settings allow
        // mobile-data play or caching; otherwise a verify dialog must be confirmed first.
        if (NetworkUtils.isWifi(mActivity)) {
            //wifi环境下
            playVideo();
        } else {
            if (SettingManager.getInstance().isCan4GOnPlayWholeApp() || SettingManager.getInstance().isCanCache()) {
                playVideo();
            } else {
                VerifyDialog playVideoDialog = new VerifyDialog(mActivity, new VerifyDialogListener() {
                    @Override
                    public void onConfirm() {
                        //播放
                        playVideo();
                        // Saving this setting lets later non-Wi-Fi taps skip the dialog.
                        SettingManager.getInstance().setCan4GOnPlayWholeApp(true);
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
                }, true, "输入答案，继续播放", "<font color = '#ff6d78'>非wifi</font>环境播放/缓存将产生<font color = '#ff6d78'>流量费用</font>");
                playVideoDialog.show();
            }
        }
    }

    private void playVideo() {
        // Records the play event and then routes to the video page with the video URL.
        Analytics.getInstance().recordEvent(mActivity, "a010", "app-video-play");
        Bundle detailBundle = new Bundle();
        detailBundle.putString("bundle_key_detail_video_url", appDetail.getAppVideoUrl());
        RouteNavigator.getInstance().build("/appdetail/detailvideo").with(detailBundle).navigation();
    }

    @OnClick(R2.id.appdetail_tv_app_detail)
    public void onTvDetailClicked() {
        // The extra keys match the ones IntroductionActivity reads in initWidget.
        Intent intent = new Intent(mActivity, IntroductionActivity.class);
        intent.putExtra("bundle_key_introduction_detail", appDetail.getAppWebIntroduction());
        intent.putExtra("bundle_key_introduction_app_name", appDetail.getAppName());
        startActivity(intent);
    }
}
