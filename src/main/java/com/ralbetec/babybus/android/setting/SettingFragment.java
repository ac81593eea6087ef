/*
 * Backs the settings screen: each switch writes its new state straight into SettingManager, and
 * the watch-time row opens a bottom popup with a wheel picker that stores a limit in milliseconds.
 * initView must run first, because it sets up settings, preferences and the option list that the
 * listeners and onResume read. onResume takes a snapshot of the stored settings and moves every
 * switch to the saved value. onDestroy takes a second snapshot and records one analytics event for
 * each value that differs, plus a second event when the new watch time is not zero and maps to a
 * listed option. Turning on the blue filter can first be gated by a comment dialog that depends on
 * two stored flags.
 */
package com.ralbetec.babybus.android.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.setting.bean.SettingBean;
import com.ralbetec.babybus.core.service.widget.commondialog.DialogButton;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.core.util.MarketUtils;
import com.ralbetec.babybus.core.util.PathUtils;
import com.ralbetec.babybus.core.util.SharedPrefs;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.setting.SettingProvider;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.PermissionManagerLauncher;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.widget.SwitchView;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.setting_rl_sd)
    RelativeLayout rl_sd;
    @BindView(R.id.setting_view_sd)
    View view_sd;

    @BindView(R.id.setting_tv_watch_time)
    TextView tv_watch_time;

    @BindView(R.id.setting_sv_cache)
    SwitchView sv_cache;
    @BindView(R.id.setting_sv_4g)
    SwitchView sv_4g;
    @BindView(R.id.setting_sv_4g_download)
    SwitchView sv_4g_download;
    @BindView(R.id.setting_sv_voice)
    SwitchView sv_voice;
    @BindView(R.id.setting_sv_blue_filter)
    SwitchView sv_blue_filter;
    @BindView(R.id.setting_sv_sd)
    SwitchView sv_sd;

    @BindView(R.id.setting_rl_watch_time)
    RelativeLayout rl_watch_time;
    @BindView(R.id.setting_rl_sleep)
    RelativeLayout rl_sleep;
    @BindView(R.id.setting_rl_permission)
    RelativeLayout rl_permission;
    /**
     * Set to true only when the user taps the comment dialog button. After that, turning on the
     * blue-filter switch skips the dialog.
     */
    private static final String BLUE_FILTER_COMMENT_KEY = "isBlueFilterCommentChecked";
    /**
     * This class only reads this flag. When it was never stored it reads as false, and the blue
     * filter then turns on without any dialog.
     */
    private static final String BLUE_FILTER_COMMENT_DIALOG_SHOW_KEY = "isBlueFilterCommentNeedShow";
    /**
     * Built lazily on the first tap of the watch-time row and reused afterwards. A null value
     * means the popup has not been built yet.
     */
    private PopupWindow popupWindow;

    /**
     * Assigned inside showWatchTimePopup before popupWindow is. So once popupWindow is non-null,
     * showWatchPop can use this view.
     */
    private LoopView loopView;
    private SharedPrefs preferences;
    /**
     * Replaced in initView by the fixed list from the resource array. A position in this list is
     * also the picker index that OK turns into minutes, at ten minutes per step.
     */
    private List<String> watchTimeOptions = new ArrayList<>();
    private SettingManager settings;
    /**
     * 设置原始设置属性
     */
    private SettingBean originalSettings = new SettingBean();
    /**
     * 保存当前配置属性
     */
    private SettingBean currentSettings = new SettingBean();

    /**
     * No presenter is used; the fragment reads and writes SettingManager directly.
     */
    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_setting;
    }

    /**
     * settings and preferences are assigned before the listeners are registered. The listeners and
     * onResume dereference both, so they must not be null.
     */
    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        settings = SettingManager.getInstance();
        preferences = new SharedPrefs(mActivity);
        watchTimeOptions = Arrays.asList(getResources().getStringArray(R.array.setting_watch_time_list));

        initListeners();

        initData();

    }

    private void initData() {

    }

    /*
     * 初始化switchView监听
     */
    private void initListeners() {

        // Each listener sets the switch's visible state with toggleSwitch, then stores the same
        // value in SettingManager, so the view and the setting stay in step.
        sv_cache.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {

                sv_cache.toggleSwitch(true);
                settings.setCanCache(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_cache.toggleSwitch(false);
                settings.setCanCache(false);
            }
        });


        sv_4g.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {

                sv_4g.toggleSwitch(true);
                settings.setCan4GOnPlayWholeApp(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_4g.toggleSwitch(false);
                settings.setCan4GOnPlayWholeApp(false);
            }
        });


        sv_4g_download.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {

                sv_4g_download.toggleSwitch(true);
                settings.setCan4GOnDownloadWholeApp(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_4g_download.toggleSwitch(false);
                settings.setCan4GOnDownloadWholeApp(false);
            }
        });

        sv_voice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                sv_voice.toggleSwitch(true);
                settings.setCanVoice(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_voice.toggleSwitch(false);
                settings.setCanVoice(false);
            }
        });

        // Turning on is gated when the comment flag is unchecked and the need-show flag is set. In
        // that case the switch is forced back off, false is stored in both SettingManager and
        // SettingProvider, no broadcast is sent, and the dialog opens. For example, with need-show
        // true and checked false the switch stays off. Once the dialog button sets checked to
        // true, the next toggle reaches the else branch and turns the filter on.
        sv_blue_filter.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                if (!isBlueFilterCommentChecked() && isBlueFilterCommentNeedShow()) {
                    sv_blue_filter.toggleSwitch(false);
                    settings.setBlueFilter(false);
                    SettingProvider.setBlueFilter(mActivity, false);
                    showCommentDialog();
                } else {
                    sv_blue_filter.toggleSwitch(true);
                    settings.setBlueFilter(true);
                    SettingProvider.setBlueFilter(mActivity, true);
                    // The broadcast goes out through LocalBroadcastManager, so only receivers in
                    // this process registered for this action get it. The "blueFilter" extra
                    // carries the new state.
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER").putExtra("blueFilter", true));

                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_blue_filter.toggleSwitch(false);
                settings.setBlueFilter(false);
                SettingProvider.setBlueFilter(mActivity, false);
                // Turning off is never gated. It stores false in both places and broadcasts false
                // so listeners can remove the filter.
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER").putExtra("blueFilter", false));
            }
        });
        // The SD switch calls syncDownloadPath after setCanSDFirst, so the path is fetched only
        // after the new choice is stored.
        sv_sd.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                sv_sd.toggleSwitch(true);
                settings.setCanSDFirst(true);
                syncDownloadPath();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_sd.toggleSwitch(false);
                settings.setCanSDFirst(false);
                syncDownloadPath();
            }
        });
    }

    /**
     * Reads the download path from VideoDownloadHelper and writes that one value into two places:
     * the "video" preferences and the DownloadInfoStore. This keeps both copies identical.
     */
    private void syncDownloadPath() {
        String path = VideoDownloadHelper.getDownloadPath();
        // apply() writes asynchronously.
        mActivity.getSharedPreferences("video", Context.MODE_PRIVATE).edit().putString("DB_CONFIG_VIDEO_PATH", path).apply();
        DownloadManager.DownloadInfoStore.getInstance(mActivity).setDownloadPath(path);
    }

    /**
     * Any earlier dialog tagged "comment" is removed inside the same transaction that shows the
     * new one, so repeated toggles do not stack dialogs. The title and content come from
     * preferences, with string resources used when nothing is stored.
     */
    private void showCommentDialog() {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        CommonDialog former = (CommonDialog) mActivity.getSupportFragmentManager().findFragmentByTag("comment");
        if (former != null) {
            ft.remove(former);
            former.dismiss();
        }
        final CommonDialog commentDialog = new CommonDialog();
        DialogButton button = new DialogButton(mActivity, getString(R.string.setting_comment_right_now));
        button.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap, marks the comment as checked, closes the dialog, then tries to
                // open an app market. It shows a toast if openMarket returns false. This does not
                // switch the filter on; the user has to toggle it again.
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_remind_dialog), "market_ comment2", "评论点击");
                saveBlueFilterCommentChecked(true);
                commentDialog.dismiss();
                if (!MarketUtils.openMarket(mActivity)) PlayerControl.showToast(mActivity, getString(R.string.setting_comment_failed_no_app));
            }
        });
        String title = preferences.getString("blueFilterTitle", getString(R.string.setting_comment_tip_title));
        String content = preferences.getString("blueFilterContent", getString(R.string.setting_comment_tip));
        commentDialog.setTitle(title);
        commentDialog.setContent(content);
        commentDialog.addButton(button);
        // Showing with the prepared transaction commits the removal of the earlier dialog together
        // with adding this one.
        commentDialog.show(ft, "comment");
    }


    /**
     * The snapshot is retaken on every resume. So when the user leaves for SleepActivity and comes
     * back, onDestroy only reports changes made after that return.
     */
    @Override
    public void onResume() {
        super.onResume();
        captureOriginalSettings();
        int index;
        // Converts stored milliseconds to a list index: ten-minute steps from 600000 up, plain
        // minutes below. For example, 1800000 ms is 30 min, giving index 3, and 0 gives index 0.
        // The index must be smaller than the option count, or get throws.
        if (settings.getWatchTime() >= 600000) {
            index = settings.getWatchTime() / 1000 / 60 / 10;
        } else {
            index = settings.getWatchTime() / 1000 / 60;
        }
        tv_watch_time.setText(watchTimeOptions.get(index));
        // Every switch gets both setOpened and toggleSwitch with the stored value, so it opens
        // showing the saved state.
        sv_cache.setOpened(settings.isCanCache());
        sv_cache.toggleSwitch(settings.isCanCache());
        sv_4g.setOpened(settings.isCan4GOnPlayWholeApp());
        sv_4g.toggleSwitch(settings.isCan4GOnPlayWholeApp());
        sv_4g_download.setOpened(settings.isCan4GOnDownloadWholeApp());
        sv_4g_download.toggleSwitch(settings.isCan4GOnDownloadWholeApp());
        sv_voice.setOpened(settings.isCanVoice());
        sv_voice.toggleSwitch(settings.isCanVoice());
        sv_blue_filter.setOpened(settings.isBlueFilter());
        sv_blue_filter.toggleSwitch(settings.isBlueFilter());
        // The SD row and its divider appear only when at least one removable storage volume is
        // found. Otherwise both are hidden and sv_sd is left untouched.
        List<PathUtils.StorageVolume> storageList = PathUtils.getStorageVolumes(PathUtils.StorageType.REMOVABLE);
        if (storageList != null && !storageList.isEmpty()) {
            view_sd.setVisibility(View.VISIBLE);
            rl_sd.setVisibility(View.VISIBLE);
            sv_sd.setOpened(settings.isCanSDFirst());
            sv_sd.toggleSwitch(settings.isCanSDFirst());
        } else {
            view_sd.setVisibility(View.GONE);
            rl_sd.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadData() {
    }

    /**
     * Records the row tap and opens SleepActivity.
     */
    @OnClick(R.id.setting_rl_sleep)
    void turnToSleep() {
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "禁止观看时间");
        startActivity(new Intent(mActivity, SleepActivity.class));
    }

    /**
     * The first tap builds the popup, and building it also shows it. Later taps reselect the
     * option whose text equals the displayed text before showing again. The loop does not break,
     * so with duplicate strings the last match wins, and with no match the previous position
     * stays.
     */
    @OnClick(R.id.setting_rl_watch_time)
    void showWatchPop() {
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "每次观看时长");
        if (popupWindow == null) {
            showWatchTimePopup();
        } else {
            String currentTime = tv_watch_time.getText().toString();
            for (int i = 0; i < watchTimeOptions.size(); i++) {
                if (currentTime.equals(watchTimeOptions.get(i))) {
                    loopView.setCurrentPosition(i);
                }
            }
            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Opens the permission manager through PermissionManagerLauncher.
     */
    @OnClick(R.id.setting_rl_permission)
    void turnToPermissionManager() {
        new PermissionManagerLauncher(mActivity).launch();
    }

    /**
     * 显示观看时长弹窗
     */
    private void showWatchTimePopup() {
        // 加载布局
        View view = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        // 加载组件
        TextView tv_ok = (TextView) view.findViewById(R.id.setting_tv_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.setting_tv_title);
        TextView tv_cancel = (TextView) view.findViewById(R.id.setting_tv_cancel);
        // Kept in a field because showWatchPop repositions this wheel on later opens without
        // rebuilding the layout.
        loopView = (LoopView) view.findViewById(R.id.setting_wv);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK converts the picked index to milliseconds. For example, item 3 gives 3 × 10 ×
                // 60 × 1000 = 1800000, which onResume maps back to index 3. The value then passes
                // through DeveloperHelper.translate with key "res_time" before it is stored.
                tv_watch_time.setText(watchTimeOptions.get(loopView.getSelectedItem()));

                int watchTime = loopView.getSelectedItem() * 10 * 60 * 1000;
                watchTime = DeveloperHelper.getDefault().translate("res_time", watchTime);

                settings.setWatchTime(watchTime);
                // Used watch time is reset to 0 whenever a new limit is saved, so the new limit
                // counts from zero.
                settings.setUsedWatchTime(0);
                // Analytics gets the raw picker index, not the translated milliseconds.
                reportWatchTimeChoice(loopView.getSelectedItem());
                dismissWatchTimePopup();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissWatchTimePopup();
            }
        });

        tv_title.setText(R.string.setting_per_watch_time);

        // Runs after loopView is assigned, because initLoopView fills and positions that view.
        initLoopView();

        // 创建PopupWindow
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow进出动画
        popupWindow.setAnimationStyle(R.style.setting_pop_anim);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The drawable wraps a null bitmap, so it draws nothing. It is set together with
        // setOutsideTouchable(true) above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Anchored to the activity's decor view at the bottom centre, with no offset.
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 观看时长弹窗点击选项
     *
     * @param option 选项
     */
    private void reportWatchTimeChoice(int option) {
        // Returns before logging if the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        // Indices 0 to 6 each map to their own option string resource. Any other index logs
        // nothing.
        switch (option) {
            case 0:
                Analytics.getInstance().recordEvent(getActivity(), ResUtils.getString(R.string.setting_analyse_watch_time_choose_list), "watch_time", ResUtils.getString(R.string.setting_watch_time_list_I));
                break;
            case 1:
                Analytics.getInstance().recordEvent(getActivity(), ResUtils.getString(R.string.setting_analyse_watch_time_choose_list), "watch_time", ResUtils.getString(R.string.setting_watch_time_list_II));
                break;
            case 2:
                Analytics.getInstance().recordEvent(getActivity(), ResUtils.getString(R.string.setting_analyse_watch_time_choose_list), "watch_time", ResUtils.getString(R.string.setting_watch_time_list_III));
                break;
            case 3:
                Analytics.getInstance().recordEvent(getActivity(), ResUtils.getString(R.string.setting_analyse_watch_time_choose_list), "watch_time", ResUtils.getString(R.string.setting_watch_time_list_IV));
                break;
            case 4:
                Analytics.getInstance().recordEvent(getActivity(), ResUtils.getString(R.string.setting_analyse_watch_time_choose_list), "watch_time", ResUtils.getString(R.string.setting_watch_time_list_V));
                break;
            case 5:
                Analytics.getInstance().recordEvent(getActivity(), ResUtils.getString(R.string.setting_analyse_watch_time_choose_list), "watch_time", ResUtils.getString(R.string.setting_watch_time_list_VI));
                break;
            case 6:
                Analytics.getInstance().recordEvent(getActivity(), ResUtils.getString(R.string.setting_analyse_watch_time_choose_list), "watch_time", ResUtils.getString(R.string.setting_watch_time_list_VII));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化loopView
     */
    private void initLoopView() {
        // setNotLoop keeps the wheel from wrapping past the first or last option. The text size is
        // fixed at 18.
        loopView.setItems(watchTimeOptions);
        loopView.setNotLoop();
        loopView.setTextSize(18);

        // Preselects the option matching the text onResume put in tv_watch_time, using the same
        // last-match rule as showWatchPop.
        String currentTime = tv_watch_time.getText().toString();
        for (int i = 0; i < watchTimeOptions.size(); i++) {
            if (currentTime.equals(watchTimeOptions.get(i))) {
                loopView.setCurrentPosition(i);
            }
        }
    }


    /**
     * 隐藏观看时长弹窗
     */
    private void dismissWatchTimePopup() {
        // Does nothing when the popup was never built or is already hidden, so onDestroy can call
        // it unconditionally.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 保存护眼模式评论按钮是否已点击
     *
     * @param isChecked 是否已点击
     */
    private void saveBlueFilterCommentChecked(boolean isChecked) {
        // Stored through SharedPrefs under BLUE_FILTER_COMMENT_KEY. This class never writes false.
        preferences.putBoolean(BLUE_FILTER_COMMENT_KEY, isChecked);
    }


    /**
     * 护眼模式评论按钮是否已点击
     *
     * @return 是否已点击
     */
    private boolean isBlueFilterCommentChecked() {
        // Reads false until the comment button has been tapped once.
        return preferences.getBoolean(BLUE_FILTER_COMMENT_KEY, false);
    }

    /**
     * 是否需要先显示评论对话框
     *
     * @return 是否需要显示
     */
    private boolean isBlueFilterCommentNeedShow() {
        // The default false means the dialog gate stays closed unless something else stores true
        // under this key.
        return preferences.getBoolean(BLUE_FILTER_COMMENT_DIALOG_SHOW_KEY, false);
    }

    /*
    ----------------------------------------用户行为统计-------------------------------------
     */

    /**
     * 捕获初始设置
     */
    private void captureOriginalSettings() {
        // Copies the seven tracked values from SettingManager so onDestroy has a baseline to
        // compare against.
        originalSettings.setWatchTime(settings.getWatchTime());
        originalSettings.setCanCache(settings.isCanCache());
        originalSettings.setCan4GOnPlayWholeApp(settings.isCan4GOnPlayWholeApp());
        originalSettings.setCan4GOnDownloadWholeApp(settings.isCan4GOnDownloadWholeApp());
        originalSettings.setCanVoice(settings.isCanVoice());
        originalSettings.setBlueFilter(settings.isBlueFilter());
        originalSettings.setCanSDFirst(settings.isCanSDFirst());
    }

    /**
     * 捕获当前设置
     */
    private void captureCurrentSettings() {
        // Copies the same seven fields as captureOriginalSettings. A field added to one must be
        // added to the other, or onDestroy will compare stale values.
        currentSettings.setWatchTime(settings.getWatchTime());
        currentSettings.setCanCache(settings.isCanCache());
        currentSettings.setCan4GOnPlayWholeApp(settings.isCan4GOnPlayWholeApp());
        currentSettings.setCan4GOnDownloadWholeApp(settings.isCan4GOnDownloadWholeApp());
        currentSettings.setCanVoice(settings.isCanVoice());
        currentSettings.setBlueFilter(settings.isBlueFilter());
        currentSettings.setCanSDFirst(settings.isCanSDFirst());
    }

    /**
     * 上报统计行为
     */
    @Override
    public void onDestroy() {
        // The popup is dismissed before the diff. Each tracked field is then compared, and an
        // event is recorded only when it differs from the resume snapshot.
        super.onDestroy();
        dismissWatchTimePopup();
        captureCurrentSettings();

        if (originalSettings.getWatchTime() != currentSettings.getWatchTime()) {

            // Always divides by ten minutes, unlike onResume. For example, 1800000 ms gives index
            // 3, so both the "on" event and the event naming option 3 are recorded. A value of
            // 300000 gives index 0 and is logged as off.
            int index = currentSettings.getWatchTime() / 1000 / 60 / 10;
            if (index == 0) {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "每日观看时长关闭");

            } else {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "每日观看时长开启");

                // Guards the list lookup so an index past the options records only the generic
                // "on" event.
                if (index < watchTimeOptions.size()) {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "每日观看时长 " + watchTimeOptions.get(index));
                }
            }

        }

        // Each boolean block below follows one pattern: nothing is recorded when the value is
        // unchanged, and otherwise one on or off event is chosen by the new value.
        if (originalSettings.isCanCache() != currentSettings.isCanCache()) {
            if (currentSettings.isCanCache()) {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "边播边缓存开启");

            } else {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "边播边缓存关闭");

            }
        }

        if (originalSettings.isCan4GOnPlayWholeApp() != currentSettings.isCan4GOnPlayWholeApp()) {
            if (currentSettings.isCan4GOnPlayWholeApp()) {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "流量播放开启");

            } else {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "流量播放关闭");

            }
        }

        if (originalSettings.isCan4GOnDownloadWholeApp() != currentSettings.isCan4GOnDownloadWholeApp()) {
            if (currentSettings.isCan4GOnDownloadWholeApp()) {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "流量下载开启");

            } else {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "流量下载关闭");

            }
        }

        if (originalSettings.isCanVoice() != currentSettings.isCanVoice()) {
            if (currentSettings.isCanVoice()) {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "音效提示开启");

            } else {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "音效提示关闭");

            }
        }

        if (originalSettings.isBlueFilter() != currentSettings.isBlueFilter()) {
            if (currentSettings.isBlueFilter()) {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "护眼模式开启");

            } else {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "护眼模式关闭");

            }
        }
        // This block compares the SD preference even when the SD row was hidden during this visit.
        // Without a switch change both snapshots match and nothing is logged.
        if (originalSettings.isCanSDFirst() != currentSettings.isCanSDFirst()) {
            if (currentSettings.isCanSDFirst()) {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "SD卡存储开启");

            } else {
                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.setting_analyse_setting_page_click), "setting_page", "SD卡存储关闭");

            }
        }
    }


}
