/*
 * Decides when to show the market-comment dialog and keeps its state in the "appConfig"
 * preferences: the app version the counters belong to, the showing count, whether reminders are
 * on, and a one-shot flag that allows the next check. showDialog either calls the caller's
 * callback right away or builds the dialog through CommonDialogBuilder with a
 * MarketCommentActionDispatcher and a MarketCommentActionHandler. In that case it replaces any
 * fragment tagged "dialog" and counts the showing. The handler later reports button actions back
 * through Callback and disableRemind.
 */
package com.ralbetec.babybus.base.marketcomment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.babybus.base.dialog.CommonDialogBuilder;
import com.ralbetec.babybus.core.util.AppVersion;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.SharedPrefs;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.ralbetec.babybus.core.service.appconfig.SoftCommentConfig;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Des: 评论提醒管理类
 */
public class MarketCommentManager {

    private SharedPrefs prefs;

    private static MarketCommentManager instance;

    private MarketCommentManager() {
        prefs = new SharedPrefs(CoreApp.getContext(), "appConfig");
    }

    /**
     * 获取CommentManager实例
     */
    public static MarketCommentManager getInstance() {
        if (instance == null) {
            synchronized (MarketCommentManager.class) {
                if (instance == null) {
                    instance = new MarketCommentManager();
                }
            }
        }
        return instance;
    }


    /**
     * 判断是否显示评论对话框
     */
    private boolean shouldRemind(SoftCommentConfig config) {
        /**
         * 当和前版本差异时 重新载入提醒资料
         */
        if (AppVersion.getVersionCode(CoreApp.getContext()) != prefs.getInt("marketCommentRemindVer", 0)) {
            // The reset follows the installed app version, so each app update clears the count and
            // turns reminders back on.
            prefs.putInt("marketCommentRemindVer", AppVersion.getVersionCode(CoreApp.getContext()));
            prefs.putInt("marketCommentRemindTimes", 0);
            prefs.putBoolean("marketCommentIsRemind", true);
        }

        // consumeRemindThisTime comes last, so the one-shot flag is spent only when the first two
        // checks pass. Example: with commentTimes 2 and a stored count of 2, evaluation stops
        // before the flag is consumed.
        boolean result =
                prefs.getBoolean("marketCommentIsRemind", true) &&//是否设置了停止提醒
                prefs.getInt("marketCommentRemindTimes", 0) < config.getCommentTimes()//隐藏次数满足范围
                && consumeRemindThisTime();//本次是否提醒
        return result;
    }


    /**
     * 本次是否显示评论对话框（判断对应的POSITION是否在显示列表里）
     */
    public boolean shouldShow(String position) {
        boolean result = false;
        if (AppConfigService.getInstance().isSoftCommentEnabled()) {
            SoftCommentConfig config = AppConfigService.getInstance().getConfig().getSoftCommentConfig();
            // The index list is a comma-separated string matched by exact entries, so "Index1,
            // Index2" yields " Index2", which does not match "Index2".
            List<String> marketCommentList = Arrays.asList(config.getIndexList().split(","));
            if (marketCommentList.contains(position)) {
                result = shouldRemind(config);
            }
        }
        return result;
    }


    /**
     * 显示提醒评论
     *
     * @param context          上下文
     * @param fragmentManager  Fragment容器
     * @param position         评论支持位置
     * @param onActionListener 内部动作回调
     * @param listener         对话框关闭监听
     * @return 评论对话框
     */
    public CommonDialog showDialog(Context context, FragmentManager fragmentManager, String position, Callback onActionListener, DialogInterface.OnDismissListener listener) {
        // Clears the separate "CommentDialog" preference file on every call, whether or not the
        // dialog is shown.
        SharedPrefs prefs = new SharedPrefs(CoreApp.getContext(), "CommentDialog");
        prefs.clear();
        CommonDialog dialog = null;
        // When no dialog is shown, the callback fires at once, so the caller proceeds as it would
        // after a close or no-remind click.
        if (!shouldShow(position)) {//如果本次不显示 则调用onActionListener.onAction()
            if (onActionListener != null) onActionListener.onAction();
        } else {//如果本次显示
            SoftCommentConfig config = AppConfigService.getInstance().getConfig().getSoftCommentConfig();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            CommonDialog oldDialogFragment = (CommonDialog) fragmentManager.findFragmentByTag("dialog");
            if (oldDialogFragment != null) {
                ft.remove(oldDialogFragment);
                oldDialogFragment.dismiss();
            }
            dialog = CommonDialogBuilder.createDialog(context, config.getCommentTitle(), config.getCommentContent(), config.getButtonList(),new MarketCommentActionDispatcher(),new MarketCommentActionHandler(position,onActionListener), listener);
            dialog.show(ft, "dialog");
            //对话框已显示，因此提醒次数+1
            incrementRemindTimes();
        }

        // Null when no dialog was shown.
        return dialog;
    }


    /**
     * 允许此次提醒
     */
    public void enableRemindThisTime() {
        // Sets the one-shot flag that consumeRemindThisTime reads and then clears.
        prefs.putBoolean("marketCommentRemindThisTime", true);
    }

    /**
     * 消耗此次提醒并返回是否提醒(该方法在准备提醒时消耗，所以每用一次就会消耗一次)
     */
    private boolean consumeRemindThisTime() {
        // Defaults to true, so the first check is allowed; each check that reaches this method
        // clears the flag until enableRemindThisTime sets it again.
        boolean result = prefs.getBoolean("marketCommentRemindThisTime", true);
        prefs.putBoolean("marketCommentRemindThisTime", false);
        return result;
    }


    /**
     * 表示评论提醒次数增加
     */
    public void incrementRemindTimes() {
        prefs.putInt("marketCommentRemindTimes", prefs.getInt("marketCommentRemindTimes", 0) + 1);
    }

    /**
     * 停止提醒
     */
    public void disableRemind() {
        prefs.putBoolean("marketCommentIsRemind", false);
    }


    /**
     * Called by MarketCommentActionHandler for the close and no-remind actions, and by showDialog
     * when it shows no dialog.
     */
    public interface Callback{
        void onAction();
    }

}
