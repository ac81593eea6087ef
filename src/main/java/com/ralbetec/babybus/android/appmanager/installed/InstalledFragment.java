/*
 * Lists installed apps in a tab, sorts them by install date or size in either direction, and
 * uninstalls the checked apps one after another through the system uninstall screen. Data comes
 * from InstalledAppHelper, or through the presenter's onAppsLoaded callback when the local
 * AppInfoBean table is empty. Both paths end in refreshList, which sorts the list, binds the
 * adapter and recounts download states. sortMode is shared by the sort bar, the popup and the
 * beans' ordering, and it is saved in preferences. Download events and visibility changes recount
 * the rows and tell the hosting AppManagerActivity which bottom mode to show.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.babybus.android.appmanager.AppManagerActivity;
import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.android.appmanager.DownloadBaseFragment;
import com.ralbetec.babybus.android.appmanager.R;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.apk.AppActionListener;
import com.ralbetec.babybus.core.service.apk.ApkHelper;
import com.ralbetec.babybus.core.service.apk.PackageUtil;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.common.ObjectUtil;
import com.ralbetec.babybus.core.service.config.ProductConfig;
import com.ralbetec.babybus.core.service.util.ModuleUtil;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.util.activity.ActivityNavigator;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 已安装页面
 */
public class InstalledFragment extends DownloadBaseFragment implements View.OnClickListener,
        InstalledContract.IView {
    /**
     * Bottom-bar modes passed to AppManagerActivity.setBottomMode by notifyActivityMode, chosen
     * from the counts made in updateDownloadState.
     */
    public static int MODE_IDLE = 0;        //没有可操作的应用
    public static int MODE_DONE = 1;        //存在可操作的应用，没有下载中
    public static int MODE_BUSY = 2;        //存在下载中

    @BindView(R.id.appmanager_rl_rootview)
    RelativeLayout rlRootview;
    @BindView(R.id.appmanager_tv_check_sort)
    TextView tv_check_sort;
    @BindView(R.id.appmanager_rl_sort)
    RelativeLayout rlSort;
    @BindView(R.id.appmanager_iv_sort_arrow)
    ImageView iv_sort_arrow;
    @BindView(R.id.appmanager_rv_app)
    RecyclerView rvApp;
    @BindView(R.id.appmanager_tv_uninstall)
    TextView tvUninstall;// 下方的按钮
    @BindView(R.id.appmanager_tv_arraymode)
    TextView tv_arraymode;
    @BindView(R.id.appmanager_iv_arraymode)
    ImageView iv_arraymode;

    private InstalledAdapter adapter;
    /*应用的信息列表*/
    private List<AppManagerBean> appList = new ArrayList<>();
    /*正逆排列的标签*/
    private int sortMode;
    /**
     * Opened in initView, where sortMode is restored from it; onDestroy saves sortMode back under
     * the same key.
     */
    private SharedPrefs preferences;
    private boolean hasReportedShow = false; //是否已经上报统计数据
    private boolean hasDownloading = false;  //当前存在应用正在下载
    private boolean hasApps = false;         //当前是否存在可操作的应用
    /**
     * Queue of package names to uninstall; its head is the one in progress, and onActivityResult
     * drops it and starts the next one.
     */
    private List<String> selectedPackages;   //被选中要卸载的包名集合
    /**
     * Set just before the uninstall screen is launched, so onActivityResult knows which package to
     * check and which row to remove.
     */
    private String pendingUninstallPackage; // 正在卸载的包名

    /**
     * A new popup is built on each open; dismissSortPopup checks it for null before use.
     */
    private PopupWindow sortPopup;
    /**
     * Describe which layout is clicked now.
     */
    private int lastClickedId;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    protected InstalledPresenter createPresenter() {
        return new InstalledPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_fragment_installed;
    }

    /**
     * Kept by onVisible and onInvisible; it gates the event-driven recount and the bottom-mode
     * updates, so a hidden tab does not override the activity's bar.
     */
    boolean isVisibleToUser = false;

    @Override
    protected void onInvisible() {
        super.onInvisible();
        isVisibleToUser = false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy; onEventMainThread receives download state
        // events while the fragment is registered.
        EventBus.getDefault().register(this);
        preferences = new SharedPrefs(CoreApp.getContext(),
                "user_config_preferences");
        // Default 2 shows the install-date key with the down arrow when nothing has been saved
        // yet.
        sortMode = preferences.getInt("sp_key_appmanager_installed_sort_mode", 2);
        //设置ui更新
        updateSortIcons(sortMode);
        tvUninstall.setOnClickListener(this);
        tv_check_sort.setOnClickListener(this);
        tv_arraymode.setOnClickListener(this);
        iv_sort_arrow.setOnClickListener(this);
        iv_arraymode.setOnClickListener(this);
        selectedPackages = new ArrayList<>();
    }

    /**
     * 设置标签ui更新
     */
    private void updateSortIcons(int sortMode) {
        // The sign picks the direction (positive shows the down arrow, negative the up arrow) and
        // the magnitude picks the key: 2 for install date, 1 for size. Any other value changes
        // nothing.
        switch (sortMode) {
            case -2:
                //升序
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);
                tv_check_sort.setText(R.string.appmanager_rb_install_date);
                break;
            case -1:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);
                tv_check_sort.setText(R.string.appmanager_rb_size);
                break;
            case 1:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);
                tv_check_sort.setText(R.string.appmanager_rb_size);
                break;
            case 2:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);
                tv_check_sort.setText(R.string.appmanager_rb_install_date);
                break;
        }
    }

    @Override
    public void loadData() {
        // The display analytics event is sent once per fragment instance, not on every reload.
        if (!hasReportedShow) {
            Analytics.getInstance().recordEvent(mActivity, "a014", "my app-display", "已安装tab");
            hasReportedShow = true;
        }
        showLoadingView();
        // LitePal query of the cached app info table; an empty table means the presenter has to
        // fetch the info first.
        List<AppInfoBean> allAppInfo= DataSupport.findAll(AppInfoBean.class);
        if (allAppInfo.size()==0){
            ((InstalledContract.Presenter) mPresenter).loadAppInfo();
        }else{
            loadInstalledApps();
        }
    }

    @Override
    public void onAppsLoaded(List<AppManagerBean> models) {
        // Clears and refills the list in place, like loadInstalledApps, so it stays the same list
        // object that was handed to the adapter.
        appList.clear();
        appList.addAll(models);
        refreshList();
    }

    private void loadInstalledApps() {
        appList.clear();
        appList.addAll(InstalledAppHelper.getInstalledApps(mActivity));
        refreshList();
    }

    private void refreshList() {
        // When the list is empty, no adapter is created or notified, the tab count drops to 0, and
        // the bottom mode is still recomputed.
        if (ObjectUtil.isEmpty(appList)) {
            showEmptyView(R.drawable.appmanager_iv_babybus_empty);
            updateTabCount(0, AppManagerActivity.TAB_INSTALLED);
            updateDownloadState();
        } else {
            //更新排序标签
            for (AppManagerBean app : appList) {
                // Every bean must carry the current sortMode before sorting, because
                // Collections.sort uses the beans' own ordering.
                app.setSortMode(sortMode);
            }
            Collections.sort(appList);
            // The adapter, its listeners and the layout manager are set up only once; later
            // refreshes only notify the adapter.
            if (ObjectUtil.isNull(adapter)) {
                adapter = new InstalledAdapter(R.layout.appmanager_item_installed,appList);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter
                        .OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Click positions index appList, so its order must match the rows; this
                        // holds because appList is always sorted before the adapter is notified.
                        final AppManagerBean app = appList.get(position);
                        if (view.getId() == R.id.appmanager_btn_app_uninstall) {
                            // 处理应用按钮点击
                            ApkHelper.handleAppClick(mActivity, app, new AppActionListener() {
                                @Override
                                public void onIdentify(boolean isIdentify) {
                                }

                                @Override
                                public void onAction() {
                                    // Only state 6 sends the open-click analytics event; apps in
                                    // other states still go through handleAppClick without it.
                                    if (app.getAppDownloadState() == 6) {
                                        Analytics.getInstance().recordEvent(mActivity, "a014", "open_click",
                                                app.getAppName());
                                    }
                                }
                            });
                        }
                    }
                });
                // In independent-app builds, details open through ApkHelper, with an analytics
                // category chosen by the main-product flag. Otherwise the detail screen opens by
                // app key, carrying the bean's analysis page and position.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // 跳转到介绍界面
                        if (ModuleUtil.isIndependentApp()) {
                            AppManagerBean itemBean = appList.get(position);
                            if (ProductConfig.isMainProduct()) {
                                Analytics.getInstance().recordEvent(mActivity, "a007", "details_display", itemBean.getAppName());
                            } else {
                                Analytics.getInstance().recordEvent(mActivity, "a016", "details_display", itemBean.getAppName());
                            }
                            ApkHelper.showAppDetail(mActivity, itemBean);
                        } else {
                            AppManagerBean itemBean = appList.get(position);
                            AppDetailParam appDetailParam = new AppDetailParam();
                            appDetailParam.setAppKey(itemBean.getAppKey());
                            appDetailParam.setOwnAnalysisPage(itemBean.getAppOwnAnalysisPage());
                            appDetailParam.setOwnAnalysisPosition4Page(itemBean.getAppOwnAnalysisPosition4Page());
                            ActivityNavigator.openAppDetail(appDetailParam);
                        }
                    }
                });
                LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                rvApp.setLayoutManager(manager);
                rvApp.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showContentView();
            updateTabCount(appList.size(), AppManagerActivity.TAB_INSTALLED);
            updateDownloadState();
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // Handles both the fragment's own views and the popup's rows, which also use this fragment
        // as their click listener.
        if (viewId == R.id.appmanager_tv_uninstall) {
            uninstallSelected();
        } else if (viewId == R.id.appmanager_tv_check_sort || viewId == R.id.appmanager_iv_sort_arrow) {
            showSortPopup();
        } else if (viewId == R.id.appmanager_ll_install_date || viewId == R.id.appmanager_ll_size) {
            // Choosing an option applies it first and then closes the popup.
            onSortOptionSelected(v.getId());
            dismissSortPopup();
        } else if (viewId == R.id.appmanager_tv_arraymode || viewId == R.id.appmanager_iv_arraymode) {
            // Flipping the direction always re-sorts, unlike onSortOptionSelected, which ignores a
            // repeated choice.
            toggleSortOrder();
            applySortAndRefresh();

        } else if (viewId == R.id.appmanager_ll_root) {
            // Tapping the popup's background area only closes it.
            dismissSortPopup();
        }
    }

    private void showSortPopup() {
        // 弹窗已显示时只关闭弹窗
        if (!dismissSortPopup()) {
            //添加自定义视图
            final LinearLayout popupView = (LinearLayout) LayoutInflater.from(mActivity).inflate
                    (R.layout
                            .appmanager_popupwindow_installed, null);
            //设置弹出框大小
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, rlRootview.getHeight());
            // Posted so that the height taken from the root layout is applied after the popup view
            // is attached.
            popupView.post(new Runnable() {
                @Override
                public void run() {
                    popupView.setLayoutParams(layoutParams);
                }
            });
            // The last argument makes the popup focusable, so it takes touches while it is shown.
            sortPopup = new PopupWindow(
                    popupView,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    true
            );
            sortPopup.setTouchable(true);
            sortPopup.setOutsideTouchable(true);
            // A background drawable lets outside touches dismiss the popup; the bitmap is null, so
            // nothing visible is drawn.
            sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            sortPopup.showAsDropDown(rlSort, 0, 0);
            TextView tvInstallDate = (TextView) popupView.findViewById(R.id.appmanager_tv_install_date);
            TextView tvSize = (TextView) popupView.findViewById(R.id.appmanager_tv_size);
            LinearLayout llInstallDate = (LinearLayout) popupView.findViewById(R.id
                    .appmanager_ll_install_date);
            LinearLayout llSize = (LinearLayout) popupView.findViewById(R.id.appmanager_ll_size);
            ImageView ivInstallDate = (ImageView) popupView.findViewById(R.id
                    .appmanager_iv_install_date);
            ImageView ivSize = (ImageView) popupView.findViewById(R.id.appmanager_iv_size);
            LinearLayout llRoot = (LinearLayout) popupView.findViewById(R.id.appmanager_ll_root);
            llInstallDate.setOnClickListener(this);
            llSize.setOnClickListener(this);
            llRoot.setOnClickListener(this);
            // Highlights the active key and hides the other key's marker icon; the direction does
            // not matter here.
            switch (sortMode) {
                case -2:
                case 2:
                    ivSize.setVisibility(View.INVISIBLE);
                    tvInstallDate.setTextColor(0xFF19B5FE);
                    break;
                case -1:
                case 1:
                    ivInstallDate.setVisibility(View.INVISIBLE);
                    tvSize.setTextColor(0xFF19B5FE);
                    break;
            }
            // The arrow turns blue and points up while the popup is open; the dismiss listener
            // restores the gray down arrow however the popup closes.
            iv_sort_arrow.setImageResource(R.drawable.appmanager_iv_sort_arrowup_blue);
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_sort_arrow.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                }
            });
        }
    }

    /**
     * Returns true only when it actually closed a showing popup, which lets showSortPopup act as a
     * toggle.
     */
    private boolean dismissSortPopup() {
        boolean hasDismissed = false;
        if (ObjectUtil.isNotNull(sortPopup)
                && sortPopup.isShowing()) {
            sortPopup.dismiss();
            hasDismissed = true;
        }
        return hasDismissed;
    }


    /**
     * 卸载已选择应用的应用
     */
    private void uninstallSelected() {
        // 获取已选择应用
        if (!selectedPackages.isEmpty()) {
            // Clearing first means the queue is rebuilt from the beans' check flags on every tap,
            // replacing anything left from an earlier run.
            selectedPackages.clear();
        }
        if (ObjectUtil.isNotEmpty(appList)) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).isIs_check()) {
                    selectedPackages.add(appList.get(i).getPname());
                }
            }
        }
        if (ObjectUtil.isNotEmpty(selectedPackages)) {
            // Only the head of the queue is launched here; the rest are started one at a time from
            // onActivityResult.
            startUninstall(selectedPackages.get(0));
        } else {
            PlayerControl.showToast(getActivity(), "请您先选中要卸载的应用");
        }
    }

    /**
     * 开始卸载应用
     *
     * @param pkg 包名
     */
    private void startUninstall(String pkg) {
        // Builds a "package:<name>" URI, e.g. "package:com.example.app", as the data for
        // ACTION_DELETE.
        StringBuilder packageURI = new StringBuilder(32);
        packageURI.append("package:");
        packageURI.append(pkg);
        Uri packageUri = Uri.parse(packageURI.toString());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingUninstallPackage = pkg;
        // onActivityResult matches request code 10 to continue the uninstall queue.
        startActivityForResult(uninstallIntent, 10);
    }

    /**
     * Convert staff about sort mode when sort option is selected.
     *
     * @param clickedId The id of the option clicked by user.
     */
    private void onSortOptionSelected(int clickedId) {
        // lastClickedId starts at 0, so the first choice always applies; picking the option that
        // was applied last time does nothing.
        if (clickedId != lastClickedId) {
            if (clickedId == R.id.appmanager_ll_install_date) {
                // Keeps the current direction and swaps only the key: from -1 (size, up) this
                // gives -2 (install date, up), and from 1 it gives 2.
                sortMode = sortMode > 0 ? 2 : -2;
                tv_check_sort.setText(R.string.appmanager_rb_install_date);
            } else if (clickedId == R.id.appmanager_ll_size) {
                sortMode = sortMode > 0 ? 1 : -1;
                tv_check_sort.setText(R.string.appmanager_rb_size);
            }
            if (sortMode > 0) {
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);
            } else {
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);
            }
            applySortAndRefresh();
            // Recorded only after the sort is applied, so a repeated tap on the same option is
            // ignored.
            lastClickedId = clickedId;
        }
    }

    private void toggleSortOrder() {
        // Negation keeps the key and flips the direction, e.g. 2 becomes -2 and -1 becomes 1.
        sortMode = -1 * sortMode;
        if (sortMode > 0) {
            iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
            tv_arraymode.setText(R.string.appmanager_sort_mode_down);
        } else {
            iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
            tv_arraymode.setText(R.string.appmanager_sort_mode_up);
        }
    }

    /**
     * 下载状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        // Only APK downloads count, and STARTED events are skipped; the recount runs only while
        // the tab is visible.
        if (event != null && event.downloadInfo != null && event.downloadInfo.getType() == DownloadInfo.DownloadType.APK
                && event.downloadInfo.getState() != DownloadState.STARTED) {
            if (isVisibleToUser){
                updateDownloadState();
            }
        }
    }

    /**
     * 通知activity现在的状态
     */
    private void notifyActivityMode() {
        // Nothing is sent while the tab is hidden or hosted outside AppManagerActivity; when apps
        // are present, busy wins over done.
        if (hasApps) {
            if (getActivity() instanceof AppManagerActivity && isVisibleToUser) {
                if (hasDownloading) {
                    ((AppManagerActivity) getActivity()).setBottomMode(MODE_BUSY);
                } else ((AppManagerActivity) getActivity()).setBottomMode(MODE_DONE);
            }
        } else {
            if (getActivity() instanceof AppManagerActivity && isVisibleToUser) {
                ((AppManagerActivity) getActivity()).setBottomMode(MODE_IDLE);
            }
        }
    }

    /**
     * 更新下载信息
     */
    private void updateDownloadState() {
        if (getActivity() instanceof AppManagerActivity) {
            int downloadingCount = 0;
            int downloadedCount = 0;
            // Each bean's state is refreshed before counting; states 7, 3 and 4 count as done, and
            // states 2 and 1 count as downloading.
            for (AppManagerBean app : appList) {
                ApkHelper.refreshAppState(mActivity, app, null);
                if (app.getAppDownloadState() == 7 || app.getAppDownloadState() == 3 ||
                        app.getAppDownloadState() == 4) {
                    ++downloadedCount;
                }
                if (app.getAppDownloadState() == 2 || app.getAppDownloadState() == 1) {
                    ++downloadingCount;
                }
            }
            // E.g. states [7, 2] give one done and one downloading, so both flags become true and
            // the mode is busy; [7, 4] gives done only; [6] gives neither, so the mode is idle.
            if (downloadedCount > 0 && downloadingCount == 0) {
                hasApps = true;
                hasDownloading = false;
            } else if (downloadingCount > 0) {
                hasApps = true;
                hasDownloading = true;
            } else {
                hasApps = false;
                hasDownloading = false;
            }
            notifyActivityMode();
        }
    }

    /**
     * 全部暂停或开始下载
     */
    public void performBatchAction() {
        // If any download is running, the batch stops the apps in states 2 or 1; otherwise it runs
        // the click action on each app in state 7 or 3.
        if (hasDownloading) {
            for (AppManagerBean app : appList) {
                if (app.getAppDownloadState() == 2 || app.getAppDownloadState() ==
                        1) {
                    // Each stop is wrapped on its own, so a failed lookup or stop for one app does
                    // not end the loop for the others.
                    try {
                        DownloadInfo downloadInfo = DownloadManager.getInstance()
                                .getDownloadInfo(app.getAppKey());
                        DownloadManager.getInstance()
                                .stopDownload(downloadInfo.getSourceId());
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            for (AppManagerBean app : appList) {
                if (app.getAppDownloadState() == 7 || app.getAppDownloadState() ==
                        3) {
                    ApkHelper.handleAppClick(mActivity, app, new AppActionListener() {
                        @Override
                        public void onIdentify(boolean isIdentify) {
                        }

                        @Override
                        public void onAction() {
                        }
                    });
                }
            }
        }
        // Recounts afterwards so the bottom mode matches the new states.
        updateDownloadState();
    }

    /**
     * 列表排序
     */
    private void applySortAndRefresh() {
        //更新排序标签
        for (AppManagerBean app : appList) {
            app.setSortMode(sortMode);
        }
        // Sorts in place after stamping sortMode on every bean, then scrolls to the top so the
        // start of the new order is visible.
        Collections.sort(appList);
        if (ObjectUtil.isNotNull(adapter)) {
            adapter.notifyDataSetChanged();
        }
        // Exceptions from scrolling are only logged; the sort has already been applied.
        try {
            rvApp.smoothScrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卸载更新
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Matches the request code from startUninstall; the result code is not checked, and
            // the installed package list decides the outcome.
            if (requestCode == 10){
                // If the package is gone, its row is removed; if it is still installed, the list
                // stays as it was.
                if (isPackageUninstalled(pendingUninstallPackage)) {
                    int removeIndex = -1;
                    for (int i = 0; i < appList.size(); i++) {
                        AppManagerBean app = appList.get(i);
                        if (pendingUninstallPackage.equals(app.getPname())) {
                            removeIndex = i;
                            break;
                        }
                    }
                    // The row is removed only when the adapter exists and the package was found in
                    // appList.
                    if (ObjectUtil.isNotNull(adapter) && removeIndex >= 0) {
                        appList.remove(removeIndex);
                    }
                    adapter.notifyDataSetChanged();
                    if (ObjectUtil.isEmpty(appList)) {
                        showEmptyView(R.drawable.appmanager_iv_babybus_empty);
                        updateDownloadState();
                    } else {
                        showContentView();
                        updateDownloadState();
                    }
                }
                // 从待卸载列表移除
                selectedPackages.remove(pendingUninstallPackage);
                // 如果还有下一个待卸载，继续触发
                if (ObjectUtil.isNotEmpty(selectedPackages)) {
                    // Starts the next uninstall whether or not the previous one removed its
                    // package, so a cancelled dialog moves on to the next checked app.
                    startUninstall(selectedPackages.get(0));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 页面可见时刷新下载状态
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // Set before the recount so notifyActivityMode treats the tab as visible.
        isVisibleToUser = true;
        updateDownloadState();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves under the key read in initView, so the chosen order is restored on the next visit.
        preferences.putInt("sp_key_appmanager_installed_sort_mode", sortMode);
        if (ObjectUtil.isNotNull(adapter)) {
            // Releases every download holder the adapter created before the fragment goes away.
            adapter.unregisterAll();
        }
        EventBus.getDefault().unregister(this);
    }

    private boolean isPackageUninstalled(String pkg) {
        boolean uninstalled = true;
        // Returns true unless the name appears among the installed package names; the whole list
        // is scanned with no early exit.
        for (String packageName : PackageUtil.getInstalledPackageNames(mActivity)) {
            if (pkg.equals(packageName)) {
                // 仍在已安装列表中
                uninstalled = false;
            }
        }
        return uninstalled;
    }

    @Override
    protected void onAppStateChanged(String packageName, String status) {
        // Any install or removal reloads the whole list from InstalledAppHelper; the package name
        // and status are not used.
        loadInstalledApps();
    }

    @Override
    protected void onAppStateChanged(String packageName) {
        loadInstalledApps();
    }

    @Override
    protected void notifyAdapterChanged() {
        // The null check is needed because the adapter exists only after a non-empty list has been
        // shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
