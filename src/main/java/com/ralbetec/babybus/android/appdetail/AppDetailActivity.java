/*
 * Shows one app's detail screen. It reads an AppDetailParam from the launching Intent, asks the
 * presenter to load the detail by app key, then fills the header (logo, name, size, age text,
 * tags), attaches an AppDetailFragment as the scrollable part of the header scroll view, and keeps
 * the download progress bar in step. Download state arrives three ways: a refresh in onResume,
 * EventBus DownloadStateEvents for the shown app, and a DownloadManager listener that only updates
 * the download-manager badge. appDetail stays null until a non-null bean reaches showAppDetail, so
 * callbacks that can run earlier check it first.
 */
package com.ralbetec.babybus.android.appdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.android.appdetail.mvp.AppDetailContract;
import com.ralbetec.babybus.android.appdetail.mvp.AppDetailPresenter;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadService;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ResponseError;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.apk.ApkBadgeHelper;
import com.ralbetec.babybus.core.service.apk.ApkDownloadCallback;
import com.ralbetec.babybus.core.service.apk.ApkHelper;
import com.ralbetec.babybus.core.service.config.ProductConfig;
import com.ralbetec.babybus.core.service.util.ChannelUtils;
import com.ralbetec.babybus.core.service.util.KeyboardUtil;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.base.helper.AppInitializer;
import com.ralbetec.babybus.core.service.widget.BadgeView;
import com.ralbetec.babybus.core.service.widget.HeaderScrollView;
import com.ralbetec.babybus.core.service.widget.progressbar.AppDownloadProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppDetailActivity extends BaseActivity implements AppDetailContract.View {
    @BindView(R2.id.rl_content)
    public RelativeLayout rl_content;
    @BindView(R2.id.iv_download_manager)
    public ImageView iv_download_manager;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.rl_app_detail)
    RelativeLayout rl_app_detail;
    @BindView(R2.id.hsv_app_detail)
    HeaderScrollView hsv_app_detail;
    @BindView(R2.id.iv_app_logo)
    ImageView iv_app_logo;
    @BindView(R2.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R2.id.tv_app_size)
    TextView tv_app_size;
    @BindView(R2.id.appdetail_tv_app_age_sort)
    TextView appdetailTvAppAgeSort;
    @BindView(R2.id.appdetail_ll_tag)
    LinearLayout appdetailLlTag;
    @BindView(R2.id.pb_app_download)
    AppDownloadProgressBar pb_app_download;
    @BindView(R2.id.view_error)
    LinearLayout view_error;
    @BindView(R2.id.text_globalError)
    TextView text_globalError;

    /**
     * Created only when the download-manager icon is shown, otherwise left null.
     */
    private BadgeView downloadBadge;
    /**
     * Stays null in the same case as downloadBadge, which is why onDestroy checks it before
     * removing it from DownloadManager.
     */
    private DownloadService.DownloadListener downloadListener;

    /**
     * showAppDetail appends to this list, and only index 0 is used as the scroll container and the
     * shown fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Read once in loadParam; when it is null the activity finishes.
     */
    private AppDetailParam appDetailParam;
    /**
     * Null until showAppDetail receives a non-null bean.
     */
    private AppDetailBean appDetail;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Protected so a subclass can supply another presenter, but loadData casts mPresenter to
     * AppDetailContract.Presenter, so any override must return that type.
     */
    protected AppDetailContract.Presenter createPresenter() {
        return new AppDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_activity_app_detail;
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // loadParam must run first because setupDownloadManager reads the param's
        // show-download-manager flag.
        loadParam();
        EventBus.getDefault().register(this);
        setupDownloadManager();
    }

    private void loadParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must hold a serialized AppDetailParam under this key, or the cast fails.
            appDetailParam = (AppDetailParam) intent.getSerializableExtra("app_detail_param");
        }
        if (appDetailParam == null) {
            // finish() only schedules closing, so initWidget goes on to register with EventBus and
            // set up the download manager, and later code guards against a null param.
            finish();
        }
    }

    private void setupDownloadManager() {
        // The icon and badge appear only when the param asks for them and the channel does not
        // disable downloads; otherwise the icon is hidden and no listener is registered.
        if (appDetailParam != null && appDetailParam.isShowDownloadManager() && !ChannelUtils.isDownloadDisabled()) {
            downloadBadge = new BadgeView(this, iv_download_manager);
            ApkBadgeHelper.updateBadge(this, downloadBadge);

            // 安装包下载状态变化时刷新角标
            downloadListener = new DownloadService.DownloadListener() {
                @Override
                public void onDownloadChanged(DownloadInfo.DownloadType type) {
                    if (type == DownloadInfo.DownloadType.APK) {
                        // Only APK-type download changes refresh the badge; other types are
                        // ignored.
                        ApkBadgeHelper.updateBadge(mActivity, downloadBadge);
                    }
                }
            };
            DownloadManager.getInstance().addDownloadListener(downloadListener);
            iv_download_manager.setVisibility(View.VISIBLE);
        } else {
            iv_download_manager.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The toolbar is hidden; the screen's title is tv_title, driven by the scroll listener.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (appDetail != null) {
            // Re-reads the download state each time the activity returns to the front. Before the
            // first load there is nothing to refresh, and showAppDetail does that refresh once the
            // bean arrives.
            ApkHelper.refreshDownloadState(this, appDetail, pb_app_download);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initWidget; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (downloadListener != null) {
            DownloadManager.getInstance().removeDownloadListener(downloadListener);
        }
    }

    @Override
    protected void bindEventListener() {
        //监听滚动事件
        hsv_app_detail.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxScrollY) {
                String name = "";
                // The title shows the app name only when the header is scrolled fully to its end
                // and the detail has loaded. Otherwise it stays visible with empty text.
                if (scrollY == maxScrollY && appDetail != null) {
                    name = appDetail.getAppName();
                }

                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(name);
            }
        });
    }

    @Override
    public void loadData() {
        // With no param the presenter is still called, with an empty key.
        String appKey = "";
        if (appDetailParam != null) {
            appKey = appDetailParam.getAppKey();
        }
        ((AppDetailContract.Presenter) mPresenter).loadAppDetail(appKey);
    }

    @Override
    public void showAppDetail(AppDetailBean appDetail) {
        // A null bean hides the content and shows the error view, leaving text_globalError as it
        // is.
        if (appDetail != null) {
            this.appDetail = appDetail;
            bindAppInfo();

            // Each call appends a fresh fragment, but the container and the shown fragment are
            // always taken from index 0, the first one added.
            fragments.add(AppDetailFragment.newInstance(appDetail, appDetailParam));
            hsv_app_detail.setCurrentScrollableContainer((AppDetailFragment) fragments.get(0));
            showFragment(0);

            // The load usually finishes after onResume has run with appDetail still null, so the
            // progress bar is refreshed here.
            ApkHelper.refreshDownloadState(this, appDetail, pb_app_download);

            //记录详情页展示的埋点
            if (ProductConfig.isMainProduct()) {
                Analytics.getInstance().recordEvent(mActivity, "a007", "details_display", appDetail.getAppName());
            } else {
                Analytics.getInstance().recordEvent(mActivity, "a016", "details_display", appDetail.getAppName());
            }
        } else {
            rl_app_detail.setVisibility(View.GONE);
            view_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError(ResponseError error) {
        // Only error code "-1" switches to the error view and shows the server's message; any
        // other code leaves the screen unchanged.
        if ("-1".equals(error.code)) {
            rl_app_detail.setVisibility(View.GONE);
            view_error.setVisibility(View.VISIBLE);
            text_globalError.setText(error.message);
        }
    }

    private void bindAppInfo() {
        if (appDetailParam != null) {
            //设置广告自有分析位置
            appDetail.setAppOwnAnalysisPage(appDetailParam.getOwnAnalysisPage());
            appDetail.setAppOwnAnalysisPosition4Page(appDetailParam.getOwnAnalysisPosition4Page());
        }

        String appPic = appDetail.getAppLogo();
        // The same default logo is shown while loading and when loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.common_app_logo_default)
                .error(R.drawable.common_app_logo_default);

        Glide.with(this).load(appPic).apply(options).into(iv_app_logo);
        tv_app_name.setText(appDetail.getAppName());
        tv_app_size.setText(appDetail.getAppSize());
        // The age arrives as a string and must be a decimal integer for parseInt; for example "3"
        // passes 3 to getAgeText.
        appdetailTvAppAgeSort.setText(ApkHelper.getAgeText(Integer.parseInt(appDetail.getAppAge())));

        // A null or empty tag list hides the tag row completely.
        if (appDetail.getAppTagList() != null && appDetail.getAppTagList().size() > 0) {
            appdetailLlTag.setVisibility(View.VISIBLE);
            addTags(appDetail.getAppTagList());
        } else {
            appdetailLlTag.setVisibility(View.GONE);
        }
    }

    private void addTags(List<String> tags) {
        for (String tag : tags) {
            // Inflated with the tag row as parent so the item gets its layout params, but not
            // attached; addView attaches it. Existing children are never cleared.
            TextView tvTag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.appdetail_tag_item_text, appdetailLlTag, false);

            tvTag.setText(tag);

            appdetailLlTag.addView(tvTag);
        }
    }

    /**
     * 切换Fragment
     *
     * @param index
     */
    public void showFragment(int index) {
        // 返回一个Fragment事务管理器
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 替换当前显示的Fragment
        for (int i = 0; i < fragments.size(); i++) {
            // The fragment at index is added on its first showing and shown afterwards; every
            // other fragment is hidden only if it was already added. With one fragment and index
            // 0, the first call adds it to appdetail_fl_app_detail.
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.appdetail_fl_app_detail, fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }

        // Allowing state loss lets the commit go through even if the load finishes after the state
        // was saved; executePendingTransactions then applies it right away instead of on a later
        // pass.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        if (event != null) {
            // Only APK events whose source id equals the shown app's key refresh the bar; an event
            // for any other key, or arriving before the detail loads, is ignored.
            if (event.downloadInfo != null && event.downloadInfo.getType() == DownloadInfo.DownloadType.APK) {
                if (appDetail != null && !TextUtils.isEmpty(appDetail.getAppKey())) {
                    String packageName = event.downloadInfo.getSourceId();
                    if (appDetail.getAppKey().equals(packageName)) {
                        ApkHelper.refreshDownloadState(this, appDetail, pb_app_download);
                    }
                }
            }
        }
    }

    @OnClick(R2.id.iv_back)
    void back() {
        // Hides the soft keyboard before leaving so it does not stay open over the previous
        // screen.
        KeyboardUtil.hideSoftInput(mActivity);
        onBackPressed();
    }

    @OnClick(R2.id.iv_download_manager)
    void turnToAppManager() {
        //记录应用管理列表埋点
        if (ProductConfig.isMainProduct()) {
            // The fixed label names the detail page as the click source; the event id is b003 for
            // the main product, b002 otherwise.
            Analytics.getInstance().recordEvent(mActivity, "b003", "download_manage_click", "应用详情");
        } else {
            Analytics.getInstance().recordEvent(mActivity, "b002", "download_manage_click", "应用详情");
        }
        // The app manager route is built only after AppInitializer.init has run with the
        // application, and this happens on every click.
        AppInitializer.init(getApplication());
        RouteNavigator.getInstance().build("/appmanager/main").navigation();
    }

    @OnClick(R2.id.pb_app_download)
    void doDownloadApp() {
        if (appDetail != null) {
            // Cancelling does nothing. onDownload records its events whether or not success is
            // true.
            ApkHelper.download(this, appDetail, new ApkDownloadCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onDownload(boolean success) {
                    //记录应用下载点击的埋点
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), "a009", "details-app-click", appDetail.getAppName());

                    //记录自由分析页面应用下载点击的埋点
                    if (appDetailParam != null && appDetailParam.getOwnAnalysisPage() != null && appDetailParam.getSelfMediaId() != -1) {
                        if (appDetailParam.getOwnAnalysisPage().endsWith("自媒体-原生横幅")) {
                            String eventId = ProductConfig.isMainProduct() ? "a018" : "a012";
                            Analytics.getInstance().recordEvent(CoreApp.getContext(), eventId, "app-banner-download", "位置id_" + appDetailParam.getSelfMediaId() + "_" + appDetail.getAppName());
                        } else if (appDetailParam.getOwnAnalysisPage().endsWith("自媒体-应用专题")) {
                            String eventId = ProductConfig.isMainProduct() ? "a019" : "a013";
                            Analytics.getInstance().recordEvent(CoreApp.getContext(), eventId, "app-subject-download", "位置id_" + appDetailParam.getSelfMediaId() + "_" + appDetail.getAppName());
                        } else if (appDetailParam.getOwnAnalysisPage().endsWith("自媒体-退屏")) {
                            String eventId = ProductConfig.isMainProduct() ? "a021" : "a015";
                            // Unlike the other two branches, this label carries only the app name,
                            // without the position id.
                            Analytics.getInstance().recordEvent(CoreApp.getContext(), eventId, "app-back-download", appDetail.getAppName());
                        }
                    }
                }
            });
        }
    }
}
