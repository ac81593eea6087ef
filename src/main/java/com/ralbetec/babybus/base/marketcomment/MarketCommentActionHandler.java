/*
 * Handles comment-dialog button actions for one display position: it logs analytics events, turns
 * off further comment reminders through MarketCommentManager, and calls the caller back. Only
 * positions Index1 and Index2 get position-specific events; other positions still get the shared
 * effects. The callback fires for CloseDialog and NoRemind but not for TargetComment or Feedback.
 */
package com.ralbetec.babybus.base.marketcomment;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.base.R;
import com.ralbetec.babybus.base.dialog.ActionHandler;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.service.analytics.Analytics;

/**
 * Des:评论对话框内部动作处理(统计与提醒状态)
 *
 */
public class MarketCommentActionHandler implements ActionHandler {

    /**
     * The position string given to MarketCommentManager.showDialog; it is compared only against
     * Index1 and Index2.
     */
    private String position;
    /**
     * May be null; each use checks it before calling.
     */
    private MarketCommentManager.Callback callback;

    public MarketCommentActionHandler(String position,MarketCommentManager.Callback callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void handleAction(Context context, String action, Object... args) {
        if (TextUtils.isEmpty(action)) return;

        switch (action) {
            case "CloseDialog"://关闭对话框
                if ("Index1".equals(position)){
                    Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_remind_dialog_click), "market_comment3", "关闭弹窗");
                }else if ("Index2".equals(position)){
                    Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_remind_dialog_click), "market_comment4", "关闭弹窗");
                }
                if (callback != null) callback.onAction();
                break;
            case "TargetComment"://目标评论
                // The settings-page event is logged for every position, before the
                // position-specific event.
                Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_setting_click), "setting_page", "鼓励下我们");
                if ("Index1".equals(position)){
                    Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_remind_dialog_click), "market_comment3", "评论点击");
                }else if ("Index2".equals(position)){
                    Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_remind_dialog_click), "market_comment4", "评论点击");
                }
                // Commenting ends reminders, as do NoRemind and Feedback; only CloseDialog leaves
                // them on.
                MarketCommentManager.getInstance().disableRemind();
                break;
            case "NoRemind":// 不再提醒
                if ("Index1".equals(position)) {
                    Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_remind_dialog_click), "market_comment3", "不再提醒");
                }else if ("Index2".equals(position)){
                    Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_remind_dialog_click), "market_comment4", "不再提醒");
                }
                MarketCommentManager.getInstance().disableRemind();
                if (callback != null) callback.onAction();
                break;
            case "Feedback":// 反馈
                // Feedback logs one event with no position-specific key.
                Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_remind_dialog_click), "market_comment", "跳转反馈");
                MarketCommentManager.getInstance().disableRemind();
                break;
        }
    }
}
