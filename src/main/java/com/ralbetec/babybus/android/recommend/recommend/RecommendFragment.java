/*
 * Shows a recommendation feed in a 60-column grid inside a pull-to-refresh layout and mixes native
 * ads into it. The presenter delivers rows through showRecommendList, which refills one kept list,
 * sizes each cell by item type and asks the ad presenter for up to two native ads. onAdLoad then
 * adds the returned ad as a row, either at the end or at the slot position the presenter gave.
 * Child clicks are routed by view id to downloads, album and app-detail screens, notices, close
 * menus and ad clicks, most of them logging analytics. Scrolling and ad loads pass the last
 * visible item view to the ad managers, and an account change to VIP strips the ad rows from the
 * list.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdPresenter;
import com.ralbetec.babybus.android.ad.mvp.AdView;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.ad.util.CommonDialogUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.BaseColumnFragment;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.TopRecommendFragment;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendModule;
import com.ralbetec.babybus.android.recommend.util.CloseHelper;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.apk.ApkHelper;
import com.ralbetec.babybus.core.service.apk.AppClickListener;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.ralbetec.babybus.core.service.appconfig.ImageResource;
import com.ralbetec.babybus.core.service.appconfig.ResourceConfig;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateManager;
import com.ralbetec.babybus.core.service.prefs.PrefsManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.AppDetailHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.util.activity.ActivityNavigator;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.video.callback.DownloadCallback;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐界面
 */
public class RecommendFragment extends BaseColumnFragment implements AdView, RecommendContract.RecommendView {

    /**
     * Bound by view id; holds the feed rows. Its layout manager, decoration and scroll listener
     * are set in initContent.
     */
    @BindView(R.id.header_layout_title)
    RecyclerView recyclerView;
    /**
     * Pull-to-refresh container. Its listener is set in bindEventListener, and each load ends with
     * finishRefresh, called in showRecommendList on success or in showErr on failure.
     */
    @BindView(R.id.recommend_toolbar)
    SmartRefreshLayout refreshLayout;
    /**
     * Created on the first showRecommendList and reused afterwards. It is null until then, so the
     * account handler and onDestroyView check for null before using it.
     */
    private RecommendAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * 60 divides evenly by 1, 2, 3 and 4, so the span widths 60, 30, 20 and 15 used in
     * applySpanSizeLookup are all whole numbers of columns.
     */
    private final int spanCount = 60; //横向最多的格子数
    private int pendingPosition = -1;
    /**
     * Stays -1 when the presenter gives no slot. onAdLoad inserts a style 501 ad here only when
     * the value is zero or more.
     */
    private int adPosition = -1;//如果有广告，则广告所处的位置
    /**
     * Written by showAdOnLastVisibleItem on each call and read nowhere else in this class.
     */
    private int lastVisiblePosition = -1;
    /**
     * Created once and afterwards only cleared and refilled, never replaced. The span lookup and
     * click listener capture this same object, so they see the current rows after a reload.
     * onAdLoad and the account handler also change it in place.
     */
    private List<RecommendBean> recommendBeans;

    private AdPresenter adPresenter;//广告业务处理类
    /**
     * Replaced with a fresh builder on each ad load, so the first and second requests never share
     * settings.
     */
    private AdParamBean.Builder adParamBuilder;
    /**
     * Set by getAdManagerInterfaceSuccess for the first ad place. It takes clicks on type 100 rows
     * and receives views in showAdOnLastVisibleItem.
     */
    private AdManagerInterface adManager;
    /**
     * Set by getAdManagerInterfaceSuccess for the second ad place. It takes clicks on type 101
     * rows and receives views in showAdOnLastVisibleItem.
     */
    private AdManagerInterface secondAdManager;//第二广告
    /**
     * Set true each time the view is built. The first mobile-data notice in downloadVideo clears
     * it, so that toast shows once per view.
     */
    private boolean showFlowToast;
    /**
     * Latest module passed to showRecommendList. onAdLoad attaches it to each new ad row, so the
     * ad close handler can read its id and layout type.
     */
    private RecommendModule selfMediaBean;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter, which subclasses can override to supply another
        // RecommendContract.Presenter. The mPresenter field used below is cast back to that type.
        return createPresenter();
    }

    protected RecommendContract.Presenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected void bindEventListener() {
        refreshLayout.setEnableHeaderTranslationContent(true);
        // Pulling down moves the content with the header. A refresh calls loadRecommend(false),
        // whereas the first load in loadData passes true.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((RecommendContract.Presenter) mPresenter).loadRecommend(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_recommend;
    }


    @Override
    protected void initContent(View view, Bundle savedInstanceState) {
        // Registers for AccountEvent delivery. onDestroyView unregisters, so the two calls must
        // stay paired or a destroyed view keeps receiving events.
        EventBus.getDefault().register(this);

        adPresenter = new AdPresenter(mActivity, this);
        // The grid has spanCount columns. Each item's width comes from the span lookup that the
        // adapter installs.
        layoutManager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration());
        // Every scroll step passes the current last visible item view to the ad managers again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                showAdOnLastVisibleItem();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        showFlowToast=true;
    }

    @Override
    public void loadData() {
        ((RecommendContract.Presenter) mPresenter).loadRecommend(true);
    }

    @Override
    public void showRecommendList(List<RecommendBean> recommendBeans, int adPosition, RecommendModule selfMediaBean) {
        //没有网络的时候，进行提示
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }

        // The target fragment may be absent. When it is present, its pager is locked here on
        // success and also in showErrorView.
        TopRecommendFragment targetFragment = (TopRecommendFragment) getTargetFragment();
        if (targetFragment != null) {
            targetFragment.lockViewPager();
        }
        //设置数据
        if (this.recommendBeans == null) {
            this.recommendBeans = new ArrayList<>();
        } else {
            this.recommendBeans.clear();
        }
        // The incoming rows are copied into the kept list, so later ad inserts and removals change
        // only this fragment's list.
        this.recommendBeans.addAll(recommendBeans);
        // Counts type 3 topic rows, and the span lookup splits a row among them. For example,
        // three topics give 60 / 3 = 20 columns each.
        int topicCount = 0;
        for (RecommendBean bean : this.recommendBeans) {
            if (3 == bean.getItemType()) {
                topicCount++;
            }
        }
        if (adapter == null) {
            adapter = createAdapter(this.recommendBeans, topicCount);
            recyclerView.setAdapter(adapter);
        } else {
            // The earlier lookup captured the old topicCount as a final value, so a new lookup
            // with the new count is installed before the data is reset.
            applySpanSizeLookup(adapter, this.recommendBeans, topicCount);
            adapter.setNewData(this.recommendBeans);
        }

        this.adPosition = adPosition;
        this.selfMediaBean = selfMediaBean;
        // -1 means no inline slot, so the second place is requested only for a real slot. The
        // first place depends only on the presenter's static showAd flag.
        if (-1 != this.adPosition) {
            loadNativeAdSecond();
        }
        if (RecommendPresenter.showAd) {
            loadNativeAdFirst();
        }
        // Ends the pull-to-refresh animation after a 200 ms delay.
        refreshLayout.finishRefresh(200);
        preloadAdvertImages();

    }


    /**
     * Warms the image cache with launch-ad images from the app config. It does this only when a
     * config exists and is reported valid.
     */
    private void preloadAdvertImages() {
        AppConfigBean appConfigBean = AppConfigService.getInstance().getConfig();
        ResourceConfig resourceConfig = null;
        if (appConfigBean != null && AppConfigService.getInstance().isConfigValid()) {
            resourceConfig = appConfigBean.getResourceConfig();
        }
        //预加载启动广告背景图
        if (resourceConfig != null && resourceConfig.getLaunchAdvertBgImage_1440() != null) {
            // Uses the application context, so the preload requests are not bound to this
            // activity's lifecycle.
            for (ImageResource item : resourceConfig.getLaunchAdvertBgImage_1440()) {
                Glide.with(mActivity.getApplicationContext())
                        .load(item.getUrl())
                        .preload();
            }

            // Button images are preloaded only inside the background branch, so a config with no
            // background list skips them too.
            if (resourceConfig.getLaunchAdvertButtonImage_2x() != null) {
                for (ImageResource item : resourceConfig.getLaunchAdvertButtonImage_2x()) {
                    Glide.with(mActivity.getApplicationContext())
                            .load(item.getUrl())
                            .preload();
                }
            }
        }
    }

    /**
     * Builds the adapter over the kept list and installs the span lookup. It then wires one
     * child-click listener that branches on the clicked view id, and falls back to the item type
     * when no listed id matches.
     */
    @NonNull
    private RecommendAdapter createAdapter(final List<RecommendBean> recommendBeans, final int topicCount) {
        final RecommendAdapter recommendAdapter = new RecommendAdapter(recommendBeans);
        applySpanSizeLookup(recommendAdapter, recommendBeans, topicCount);

        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click except the download icon and the app button plays the click
                // sound before it is handled.
                if (R.id.recommend_ic_download != view.getId() && R.id.recommend_btn_app_uninstall != view.getId()) {
                    ActivityHelper.playClickSound();
                }
                // Read by adapter position from the list captured here, which is the kept field
                // list, so the row stays current after reloads.
                final RecommendBean item = recommendBeans.get(position);
                if (R.id.recommend_tv_album_more == view.getId()) {
                    //更多
                    Analytics.getInstance().recordEvent(mActivity,
                            ResUtils.getString(R.string.recommend_analyse_home_page_click), "home_page", item.getExtra());

                    // Switches the parent fragment to the item's column id.
                    TopRecommendFragment targetFragment = (TopRecommendFragment) getTargetFragment();
                    targetFragment.selectColumn(item.getColumnID());
                } else if (R.id.recommend_ic_download == view.getId()) {
                    // A null state starts a download through downloadVideo. Values 0–2 show "正在下载",
                    // and 5 shows "下载完成". Any other value asks for the download again.
                    DownloadState state = item.getState();
                    if (state == null) {
                        downloadVideo(item);
                    } else {
                        switch (state.value()) {
                            case 0:
                            case 1:
                            case 2:
                                PlayerControl.showToast(mActivity, "正在下载");
                                break;
                            case 5:
                                PlayerControl.showToast(mActivity,"下载完成");
                                break;
                            default:
                                LogUtils.debug("asd","downddddd: id="+item.getID());
                                downloadVideo(item);
                                break;
                        }
                    }

                } else if (R.id.recommend_iv_banner_img1 == view.getId()) {
                    // Each of the three banner images opens the album of the child bean at index
                    // 0, 1 or 2, so the nested list needs that many entries. Like types 3 and 5
                    // below, the banners pass 0 for the last two arguments, where types 6 and 7
                    // pass their number and media id.
                    RecommendBean banner = item.getRecommendBeanList().get(0);
                    openAlbumVideo(
                            getColumnBean().getName(),
                            banner.getExtra(),
                            getColumnBean().getID(),
                            banner.getTopicID(),
                            banner.getName(),
                            0, 0);
                } else if (R.id.recommend_iv_banner_img2 == view.getId()) {
                    RecommendBean banner = item.getRecommendBeanList().get(1);
                    openAlbumVideo(
                            getColumnBean().getName(),
                            banner.getExtra(),
                            getColumnBean().getID(),
                            banner.getTopicID(),
                            banner.getName(),
                            0, 0);
                } else if (R.id.recommend_iv_banner_img3 == view.getId()) {
                    RecommendBean banner = item.getRecommendBeanList().get(2);
                    openAlbumVideo(
                            getColumnBean().getName(),
                            banner.getExtra(),
                            getColumnBean().getID(),
                            banner.getTopicID(),
                            banner.getName(),
                            0, 0);
                } else if (R.id.recommend_rl_notice == view.getId()) {
                    //公告
                    if (item.getAnnunciateConfigBean() != null) {
                        // Without a network only a toast is shown. Otherwise the click is logged,
                        // the notice version is saved as read, the notice is shown and its row is
                        // removed from the feed.
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                        } else {
                            Analytics.getInstance().recordEvent(
                                    CoreApp.getContext(),
                                    ResUtils.getString(com.ralbetec.babybus.base.R.string.recommend_analyse_notice_click),
                                    "notice_click", null);
                            AnnunciateManager.getInstance().saveReadVersion(item.getAnnunciateConfigBean().getVerID());
                            AnnunciateManager.getInstance().show(mActivity, item.getAnnunciateConfigBean());
                            adapter.remove(position);
                        }
                    }
                } else if (R.id.recommend_iv_app_topic_close == view.getId()) {
                    final RecommendModule recommendModule = item.getRecommendSelfMediaBean();
                    // The menu's listener marks the module closed and removes the clicked row plus
                    // the four rows after it, five in all. Each remove at the same position shifts
                    // the next row up, so a header at position 8 removes rows 8 to 12. The
                    // position is the one captured when the menu opened.
                    CloseHelper.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.remove(position);
                            CloseHelper.markClosed(recommendModule.getId());
                            //移除该应用专辑其余的项
                            for (int i = 1; i <= 4; i++) {
                                adapter.remove(position);
                            }
                            Analytics.getInstance().recordEvent(mActivity,
                                    ResUtils.getString(R.string.recommend_analyse_close_click), "close_click",
                                    recommendModule.getLayoutType() + "_应用专辑");
                        }
                    });
                } else if (R.id.recommend_iv_app_topic_2_close == view.getId()) {
                    final RecommendModule recommendModule = item.getRecommendSelfMediaBean();
                    // Runs the same five-row removal and logging as the other album close button
                    // above.
                    CloseHelper.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.remove(position);
                            CloseHelper.markClosed(recommendModule.getId());
                            //移除该应用专辑其余的项
                            for (int i = 1; i <= 4; i++) {
                                adapter.remove(position);
                            }
                            Analytics.getInstance().recordEvent(mActivity,
                                    ResUtils.getString(R.string.recommend_analyse_close_click), "close_click",
                                    recommendModule.getLayoutType() + "_应用专辑");
                        }
                    });
                } else if (R.id.recommend_iv_native_banner == view.getId()) {
                    final RecommendModule recommendSelfMediaBean = item.getRecommendSelfMediaBean();
                    if (recommendSelfMediaBean != null) {
                        // The download event is logged
                        // only when the bean does not turn to the app detail page.
                        ApkHelper.handleAppClick(mActivity, recommendSelfMediaBean, new AppClickListener() {
                            @Override
                            public void onDownload(boolean isFromDownloadManager) {
                                if (!recommendSelfMediaBean.isUseTurnToAppDetail()) {
                                    Analytics.getInstance().recordEvent(CoreApp.getContext(),
                                            ResUtils.getString(R.string.recommend_analyse_banner_download),
                                            "app-banner-download",
                                            "位置id_" + recommendSelfMediaBean.getLayoutType()
                                                    + "_" + recommendSelfMediaBean.getAppName());
                                }
                            }

                            @Override
                            public void onClick() {
                                Analytics.getInstance().recordEvent(CoreApp.getContext(),
                                        ResUtils.getString(R.string.recommend_analyse_banner_click),
                                        "app-banner-click",
                                        "位置id_" + recommendSelfMediaBean.getLayoutType() + "_"
                                                + recommendSelfMediaBean.getAppName());
                            }
                        });
                    }

                } else if (R.id.recommend_btn_app_uninstall == view.getId()) {
                    final RecommendModule selfMediaBean = item.getRecommendSelfMediaBean();
                    if (selfMediaBean != null) {
                        // Logs only downloads for this button; the plain click callback does
                        // nothing.
                        ApkHelper.handleAppClick(mActivity, selfMediaBean, new AppClickListener() {
                            @Override
                            public void onDownload(boolean isFromDownloadManager) {
                                Analytics.getInstance().recordEvent(CoreApp.getContext(),
                                        ResUtils.getString(R.string.recommend_analyse_subject_download),
                                        "app-subject-download",
                                        "位置id_" + selfMediaBean.getLayoutType() + "_"
                                                + selfMediaBean.getAppName());
                            }

                            @Override
                            public void onClick() {
                            }
                        });

                    }
                } else if (R.id.recommend_app_ll_root == view.getId()) {
                    final RecommendModule selfMediaBean = item.getRecommendSelfMediaBean();
                    if (selfMediaBean != null) {
                        // When the dialog detail is used, a display event is logged and the detail
                        // shows in place. Otherwise an AppDetailParam is built from the bean's
                        // key, analysis page, position and layout type, and it opens the detail
                        // screen.
                        if (AppDetailHelper.useDialogDetail()) {
                            Analytics.getInstance().recordEvent(mActivity,
                                    ResUtils.getString(R.string.recommend_analyse_details_display), "details_display",
                                    selfMediaBean.getAppName());
                            ApkHelper.showAppDetail(mActivity, selfMediaBean);
                        } else {
                            AppDetailParam param = new AppDetailParam();
                            param.setAppKey(selfMediaBean.getAppKey());
                            param.setOwnAnalysisPage(selfMediaBean.getAppOwnAnalysisPage());
                            param.setOwnAnalysisPosition4Page(selfMediaBean.getAppOwnAnalysisPosition4Page());
                            param.setSelfMediaId(selfMediaBean.getLayoutType());
                            ActivityNavigator.openAppDetail(param);

                        }
                    }
                } else if (R.id.recommend_iv_scroll_banner_close == view.getId()) {
                    final RecommendModule recommendModule = item.getRecommendSelfMediaBean();
                    // Removes only the clicked row. The close label includes the adapter's current
                    // banner title.
                    CloseHelper.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.remove(position);
                            CloseHelper.markClosed(recommendModule.getId());
                            Analytics.getInstance().recordEvent(mActivity,
                                    ResUtils.getString(R.string.recommend_analyse_close_click), "close_click",
                                    "轮播横幅_" + recommendModule.getLayoutType() + "_" + recommendAdapter.getCurrentBannerTitle());
                        }
                    });
                } else if (R.id.recommend_iv_native_banner_close == view.getId()) {
                    final RecommendModule recommendModule = item.getRecommendSelfMediaBean();
                    // Removes only the clicked row and logs the layout type and app name.
                    CloseHelper.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.remove(position);
                            CloseHelper.markClosed(recommendModule.getId());
                            Analytics.getInstance().recordEvent(mActivity,
                                    ResUtils.getString(R.string.recommend_analyse_close_click), "close_click",
                                    "单个横幅_" + recommendModule.getLayoutType() + "_" + recommendModule.getAppName());
                        }
                    });
                } else if (R.id.recommend_iv_ad_close == view.getId()) {
                    final RecommendModule recommendSelfMediaBean = item.getRecommendSelfMediaBean();
                    // Removes the ad row and marks closed the module id that onAdLoad attached to
                    // it.
                    CloseHelper.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.remove(position);
                            CloseHelper.markClosed(recommendSelfMediaBean.getId());
                            Analytics.getInstance().recordEvent(mActivity,
                                    ResUtils.getString(R.string.recommend_analyse_close_click), "close_click",
                                    recommendSelfMediaBean.getLayoutType() + "_广告");
                        }
                    });
                } else {
                    // Rows with no matched child view open by item type. Type 3 goes to the figure
                    // page when targetType is 2 and to an album otherwise. Type 5 passes its own
                    // id instead of a topic id. Types 6 and 7 pass their number and media id, and
                    // type 7 also uses the album name.
                    int itemType = item.getItemType();
                    if (itemType == 3) {
                        if (item.getTargetType() == 2) {
                            // Routes by path, passing the topic id as figureID.
                            RouteNavigator.getInstance().build("/recommend/figure").withInt("figureID", item.getTopicID()).navigation();
                        } else {
                            openAlbumVideo(
                                    getColumnBean().getName(),
                                    item.getExtra(),
                                    getColumnBean().getID(),
                                    item.getTopicID(),
                                    item.getName(),
                                    0, 0);
                        }
                    } else if (itemType == 5) {
                        openAlbumVideo(
                                getColumnBean().getName(),
                                item.getExtra(),
                                getColumnBean().getID(),
                                item.getID(),
                                item.getName(),
                                0, 0);
                    } else if (itemType == 6) {
                        openAlbumVideo(
                                getColumnBean().getName(),
                                item.getExtra(),
                                getColumnBean().getID(),
                                item.getTopicID(),
                                item.getName(),
                                item.getNo(),
                                item.getMediaID());
                    } else if (itemType == 7) {
                        openAlbumVideo(
                                getColumnBean().getName(),
                                item.getExtra(),
                                getColumnBean().getID(),
                                item.getTopicID(),
                                item.getAlbumName(),
                                item.getNo(),
                                item.getMediaID());
                    } else if (itemType == 100 || itemType == 101) {
                        AdBean adBean = item.getAdBean();
                        // A click on an ad row is ignored when it has no ad bean or its bean is
                        // not yet marked as exposed.
                        if (adBean == null || !adBean.isExposed()) {
                            return;
                        }
                        //点击
                        switch (adBean.getPlatform()) {
                            case 1000:
                                adBean.getAdListener().onAdClick();
                                break;
                            case 1002:
                                // A type 2 ad flagged for download confirmation first shows a
                                // dialog that names the app, or asks a generic question when the
                                // name is empty. The click goes through only on confirm, and
                                // cancel does nothing.
                                if (2 == adBean.getType() && adBean.isDownloadConfirm()) {
                                    String tips;
                                    String adName = adBean.getName();
                                    if (!TextUtils.isEmpty(adName)) {
                                        tips = "确认下载\"" + adName + "\"应用?";
                                    } else {
                                        tips = "确认下载该应用?";
                                    }
                                    CommonDialogUtil.showDialog(mActivity, tips, new CommonDialogInterface() {
                                        @Override
                                        public void onConfirm() {
                                            // Type 100 rows go to adManager and type 101 rows to
                                            // secondAdManager.
                                            if (itemType == 100) {
                                                adManager.clickView(adBean, view);
                                            } else {
                                                secondAdManager.clickView(adBean, view);
                                            }
                                            adBean.getAdListener().onAdClick();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    if (itemType == 100) {
                                        adManager.clickView(adBean, view);
                                    } else {
                                        secondAdManager.clickView(adBean, view);
                                    }
                                    adBean.getAdListener().onAdClick();
                                }
                                break;
                            default:
                                adBean.getAdListener().onAdClick();
                                break;
                        }
                    }


                }
            }
        });
        return recommendAdapter;
    }

    /**
     * Worked values for the 60-column grid: type 3 with 1 topic takes 60 spans, with 2 takes 30,
     * with 3 takes 20, and with 4 or more takes 15. Type 5 takes 30, giving two per row. Type 11
     * takes 15, giving four per row. The listed full-width types take all 60. Any unlisted type
     * takes 1.
     */
    private void applySpanSizeLookup(final RecommendAdapter adapter, final List<RecommendBean> recommendBeans, final int
            topicCount) {
        // Replaces any earlier lookup on the adapter. Positions index the captured list, so the
        // list and the adapter must hold the same rows in the same order.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int type = recommendBeans.get(position).getItemType();
                switch (type) {
                    case 0:
                        return spanCount;
                    case 3:
                        // topicCount counts the type 3 rows of the same load, so it is
                        // nonzero whenever a type 3 row is looked up.
                        return topicCount < 4 ? spanCount / topicCount : (spanCount / 4);
                    case 4:
                        return spanCount;
                    case 5:
                        return spanCount / 2;
                    case 6:
                        return spanCount;
                    case 7:
                        return spanCount;
                    case 8:
                        return spanCount;
                    case 9:
                        return spanCount;
                    case 10:
                        return spanCount;
                    case 11:
                        return spanCount / 4;
                    case 12:
                        return spanCount;
                    case 13:
                        return spanCount;
                    case 100:
                    case 101:
                        return spanCount;
                    default:
                        return 1;
                }
            }
        });
    }

    /**
     * Builds a VideoDetailBean from the row's id, name, image, url and media type and hands it to
     * the download helper. The callback filters the messages the helper sends back.
     */
    private void downloadVideo(final RecommendBean item) {
        VideoDetailBean videoDetailBean = new VideoDetailBean();
        videoDetailBean.setID(item.getID());
        videoDetailBean.setName(item.getName());
        videoDetailBean.setImg(item.getImg());
        videoDetailBean.setVideoUrl(item.getUrl());
        videoDetailBean.setMediaType(item.getMediaType());
        VideoDownloadHelper.handleDownloadRequest(mActivity, videoDetailBean, new DownloadCallback() {
            @Override
            public void showMessage(String tips) {
                // The download-start message is shown at most once, guarded by a flag stored
                // through PrefsManager. Every other message is shown each time.
                if (tips.equals(CoreApp.getApp().getString(com.ralbetec.babybus.base.R.string.base_video_download_start))) {
                    if (!PrefsManager.getInstance().isDownloadStartTipShown()) {
                        PrefsManager.getInstance().setDownloadStartTipShown(true);
                        PlayerControl.showToast(mActivity, tips);
                    }
                } else {
                    PlayerControl.showToast(mActivity, tips);
                }
            }

            @Override
            public void showToast(String tips) {
                // The text passed in is ignored. A fixed mobile-data notice is shown once, and
                // then showFlowToast blocks it until the view is built again.
                if(showFlowToast){
                    PlayerControl.showToast( mActivity,  mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                    showFlowToast=false;
                }
            }
        }, 0);
    }

    @Override
    public void showErrorView() {
        // Locks the parent pager on error, the same as a successful load does.
        super.showErrorView();
        TopRecommendFragment targetFragment = (TopRecommendFragment) getTargetFragment();
        if (targetFragment != null) {
            targetFragment.lockViewPager();
        }
    }

    @Override
    public void showErr(ApiException e) {
        // Stops the refresh animation at once, so a failed pull does not keep spinning.
        super.showErr(e);
        refreshLayout.finishRefresh();
    }

    /**
     * Requests one native ad for the second place. Any exception from the load is printed and not
     * rethrown, so showRecommendList carries on.
     */
    private void loadNativeAdSecond() {
        adParamBuilder = new AdParamBean.Builder();
        adParamBuilder.setAppName(getString(R.string.replaceable_string_app_name))
                .setPlaceId(secondAdPlaceId())
                .setCount(1);
        try {
            adPresenter.loadNativeAd(adParamBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request for the first place. Both loads overwrite adParamBuilder, so it keeps only the
     * latest request.
     */
    private void loadNativeAdFirst() {
        adParamBuilder = new AdParamBean.Builder();
        adParamBuilder.setAppName(getString(R.string.replaceable_string_app_name))
                .setPlaceId(firstAdPlaceId())
                .setCount(1);
        try {
            adPresenter.loadNativeAd(adParamBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and acts only when the event reports a change. Turning VIP removes
     * the ad rows and detaches the ad presenter. For every change the ad config is then fetched
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvent event) {
        if (event.changed) {
            if (AccountManager.getInstance().isVip()) {
                // 隐藏广告
                if (recommendBeans != null) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is walked. Only types 100 and 101 are dropped.
                    for (Iterator<RecommendBean> iterator = recommendBeans.iterator(); iterator.hasNext(); ) {
                        RecommendBean recommendBean = iterator.next();
                        final int itemType = recommendBean.getItemType();
                        if (100 == itemType || 101 == itemType) {
                            iterator.remove();
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adPresenter.onAccountDetachView();
            }
            // The debug list contains 194 and 126 and the release list contains 195 and 127,
            // matching the ids returned by firstAdPlaceId and secondAdPlaceId.
            CommonUtil.getAdConfigByPlaceIds(mActivity, DeveloperHelper.getDefault().isShowDebugAdData() ?
                    "284,285,286,287,291,338,339,340,294,295,126,194" : "208,209,210,211,292,341,342,343,212,213,127,195");
        }
    }

    //-----------------------------AdView impl---------------------------------

    @Override
    public void getAdConfigSuccess() {

    }

    @Override
    public void getAdConfigFailed(String msg) {

    }

    @Override
    public void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManagerInterface) {
        // Compares against the current debug or release ids. A manager for any other place is not
        // stored.
        if (placeId == firstAdPlaceId()) {
            this.adManager = adManagerInterface;
        } else if (placeId == secondAdPlaceId()) {
            this.secondAdManager = adManagerInterface;
        }
    }

    /**
     * Leaves the manager field as it was. showAdOnLastVisibleItem checks each field for null
     * before using it.
     */
    @Override
    public void getAdManagerInterfaceFailed(int placeId, String errMsg) {

    }

    @Override
    public void onAdInit(int placeId, TimerManagerInterface iTimerManager) {

    }

    @Override
    public void onAdLoad(List<AdBean> list) {
        // Uses only the first ad. Style 500 becomes a type 100 row appended at the end. Style 501
        // becomes a type 101 row inserted at adPosition when that is zero or more; for example,
        // slot 4 in a ten-row list shifts rows 4 to 9 down to 5 to 10. Any other style adds no
        // row, but the adapter is still refreshed.
        if (!list.isEmpty()) {
            final AdBean adBean = list.get(0);
            final RecommendBean recommendBean = new RecommendBean();
            recommendBean.setRecommendSelfMediaBean(selfMediaBean);
            switch (adBean.getStyle()) {
                case 500:
                    recommendBean.setItemType(100);
                    recommendBean.setAdBean(adBean);
                    recommendBeans.add(recommendBeans.size(), recommendBean);
                    break;
                case 501:
                    recommendBean.setItemType(101);
                    recommendBean.setAdBean(adBean);
                    if (adPosition >= 0) recommendBeans.add(adPosition, recommendBean);
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
            // Passes the current last visible item view to the managers at once, without waiting
            // for a scroll.
            showAdOnLastVisibleItem();
        }
    }

    @Override
    public void onAdShow(int placeId) {

    }

    @Override
    public void onAdShow(int placeId, AdParamBean adParamBean) {

    }

    @Override
    public void onAdDismiss(int placeId) {

    }

    @Override
    public void onAdFailed(int placeId) {

    }

    @Override
    public void onAdClick(int placeId, int id) {

    }

    @Override
    public void onAdTimeOut(int placeId) {

    }

    @Override
    public void onAdAnalyse(int placeId, String event, int status, String placeIdStr, String status_desc) {
        // Only load and failed events are logged. A load always records wifi or mobile network,
        // and with status 4 it also records the place string joined to the description. A failed
        // event with status 4 records the description under the place string.
        switch (event) {
            case "load":
                if (NetworkUtils.isWifi(mActivity)) {
                    Analytics.getInstance().recordEvent(mActivity,
                            ResUtils.getString(R.string.recommend_analyse_ad_load), "network", "wifi");
                } else {
                    Analytics.getInstance().recordEvent(mActivity,
                            ResUtils.getString(R.string.recommend_analyse_ad_load), "network", "流量");
                }
                switch (status) {
                    case 4:
                        Analytics.getInstance().recordEvent(mActivity,
                                ResUtils.getString(R.string.recommend_analyse_ad_load), "load", placeIdStr + status_desc);
                        break;
                    default:
                        break;
                }
                break;
            case "failed":
                switch (status) {
                    case 4:
                        Analytics.getInstance().recordEvent(mActivity,
                                ResUtils.getString(R.string.recommend_analyse_ad_failed), placeIdStr, status_desc);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdAnalyse(String msg, int code, String errMsg, Throwable throwable) {
        // Forwards the throwable to the crash reporter as a caught exception; the other arguments
        // are not used.
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public boolean isAuthorizedNetwork() {
        SettingManager manager = SettingManager.getInstance();
        // Mobile networks count as authorized if any one of the mobile permissions is on.
        return manager.isCan4GOnPlayWholeApp() || manager.isCan4GOnDownloadWholeApp()
                || manager.isFlowDownloadAllowed();
    }

    @Override
    public void onAccountClick() {

    }

    @Override
    public void onAccountDetachView() {

    }
    //-----------------------终于结束了，ad impl----------------------

    private int firstAdPlaceId() {
        // The debug ad data setting switches both place ids, and getAdManagerInterfaceSuccess
        // reads the same setting when a manager arrives.
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 194 : 195;
    }

    private int secondAdPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 126 : 127;
    }

    private void showAdOnLastVisibleItem() {
        // Takes the last visible position and, when that item has a laid-out view, passes the view
        // to each ad manager that is set. A value of -1 from an empty list skips the call.
        if (layoutManager != null) {
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition >= 0) {
                View itemView = layoutManager.findViewByPosition(lastVisiblePosition);
                if (itemView != null) {
                    if (adManager != null) {
                        adManager.showView(itemView);
                    }
                    if (secondAdManager != null) {
                        secondAdManager.showView(itemView);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the setup from initContent and showRecommendList: it unregisters from the event
        // bus, detaches the ad presenter and lets the adapter drop its listeners.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        adPresenter.detachView();
        if (adapter != null) {
            adapter.unregisterListeners();
        }
    }
}
