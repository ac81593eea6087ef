/*
 * Decides whether to show the gray-release (soft-update) dialog and keeps reminder state in the
 * "appConfig" preferences: the target version last reminded about, how many times the dialog has
 * shown, and whether reminders are still on. showDialog checks shouldShow, replaces any fragment
 * tagged "dialog", and shows the dialog built by GrayReleaseDialogBuilder with a
 * MarketCommentActionDispatcher and a GrayReleaseActionHandler. It then counts the showing. The
 * no-remind button reaches disableRemind through GrayReleaseActionHandler.
 */
package com.ralbetec.babybus.base.grayrelease;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.babybus.base.marketcomment.MarketCommentActionDispatcher;
import com.ralbetec.babybus.base.dialog.update.ReleaseGuard;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.AppVersion;
import com.ralbetec.babybus.core.util.SharedPrefs;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.ralbetec.babybus.core.service.appconfig.GrayReleaseConfigBean;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * Des: 灰度升级管理类
 * Package: com.ralbetec.babybus.base.dialog.grayrelease
 */
public class GrayReleaseManager {

    /**
     * Same "appConfig" file that MarketCommentManager uses; the "grayRelease" key prefix keeps
     * this manager's values apart.
     */
    private SharedPrefs prefs;
    private static GrayReleaseManager instance;

    /**
     * CoreApp's context must be available by the time getInstance is first called.
     */
    private GrayReleaseManager() {
        prefs = new SharedPrefs(CoreApp.getContext(), "appConfig");
    }

    /**
     * 获取GrayReleaseManager实例
     *
     * @return
     */
    public static GrayReleaseManager getInstance() {
        if (instance == null) {
            synchronized (GrayReleaseManager.class) {
                if (instance == null) {
                    instance = new GrayReleaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断本版本是否提醒
     *
     * @return
     */
    private boolean shouldRemind(GrayReleaseConfigBean config) {
        /**
         * 当和前版本差異時 重新載入提醒資料
         */

        if (config.getTargetUpdateVersion() != prefs.getInt("grayReleaseRemindVer", 0)) {
            // A new target version resets the count to 0 and turns reminders back on, so choosing
            // no-remind for one target does not silence the next. Example: stored 0, target 120
            // gives stored version 120, times 0, remind true.
            prefs.putInt("grayReleaseRemindVer", config.getTargetUpdateVersion());
            prefs.putInt("grayReleaseRemindTimes", 0);
            prefs.putBoolean("grayReleaseIsRemind", true);
        }

        // The installed version code must lie within start..end inclusive; with start 100 and end
        // 110, version 105 is effective and 111 is not.
        boolean isEffective = config.getStartVersion() <= AppVersion.getVersionCode(CoreApp.getContext()) && config.getEndVersion() >= AppVersion.getVersionCode(CoreApp.getContext());
        boolean isHaveNew = config.getTargetUpdateVersion() > AppVersion.getVersionCode(CoreApp.getContext());
        boolean isNotify = prefs.getBoolean("grayReleaseIsRemind", false);

        // With notifyCount 3, the dialog may show while the count is 0, 1 or 2; after the third
        // showing the count is 3 and this check is false.
        boolean isTimesNotAchieve = prefs.getInt("grayReleaseRemindTimes", 0) < config.getNotifyCount();

        if (isEffective && isHaveNew && isNotify && isTimesNotAchieve) {
            return true;
        }

        return false;
    }


    /**
     * 判断灰度升级是否显示
     *
     * @param context
     *
     * @return
     */
    public boolean shouldShow(Context context) {
        boolean show=false;
        if(AppConfigService.getInstance().isGrayReleaseEnabled()) {
            GrayReleaseConfigBean config=AppConfigService.getInstance().getConfig().getGrayReleaseConfig();
            // When the guard is active, short-circuit evaluation skips shouldRemind, so no version
            // reset happens either.
            boolean isGuarded =ReleaseGuard.getInstance().isActive();
            if(!isGuarded&&shouldRemind(config)){
                show=true;
            }
        }
        return show;
    }

    /**
     * 显示更新对话框
     *
     * @param context
     * @param fragmentManager
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        if (shouldShow(context)) {
            GrayReleaseConfigBean config=AppConfigService.getInstance().getConfig().getGrayReleaseConfig();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The "dialog" tag is also used by MarketCommentManager, so a showing here replaces a
            // comment dialog shown earlier under that tag.
            CommonDialog oldDialogFragment = (CommonDialog) fragmentManager.findFragmentByTag("dialog");
            if (oldDialogFragment != null) {
                ft.remove(oldDialogFragment);
                oldDialogFragment.dismiss();
            }
            CommonDialog dialog = GrayReleaseDialogBuilder.createDialog(context, config.getUpdateTitle(), config.getUpdateContent(), config.getButtonList(), new MarketCommentActionDispatcher(), new GrayReleaseActionHandler());
            dialog.show(ft, "dialog");
            //对话框已显示，因此提醒次数+1
            incrementRemindTimes();
        }
    }


    /**
     * 表示软件显示次数增加
     */
    public void incrementRemindTimes() {
        // This count is compared against notifyCount in shouldRemind.
        prefs.putInt("grayReleaseRemindTimes", prefs.getInt("grayReleaseRemindTimes", 0) + 1);
    }

    /**
     * 停止提醒
     */
    public void disableRemind() {
        // shouldRemind sets this back to true when the target version changes.
        prefs.putBoolean("grayReleaseIsRemind", false);
    }
}
