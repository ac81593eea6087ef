/*
 * Records an analytics event under the gray-release category for the close, no-remind and
 * soft-update buttons of the soft-update dialog. The no-remind action also turns off future
 * reminders in GrayReleaseManager. Any other action code falls through the switch and does
 * nothing.
 */
package com.ralbetec.babybus.base.grayrelease;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.base.R;
import com.ralbetec.babybus.base.dialog.ActionHandler;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.service.analytics.Analytics;

/**
 * Des:软更新内部动作处理(关闭、更新、不再提醒等 非目标动作)
 * Package: com.ralbetec.babybus.base.dialog.grayrelease
 */
public class GrayReleaseActionHandler implements ActionHandler {

    @Override
    public void handleAction(Context context, String action, Object... args) {
        // Null or empty action codes return here, because a Java switch on a null string would
        // throw.
        if (TextUtils.isEmpty(action)) return;

        switch (action) {
            case "CloseDialog"://关闭对话框
                Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_gray_release), "close_click", "关闭弹窗");
                break;
            case "NoRemind":// 不再提醒
                Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_gray_release), "no_remind_click", "不再提醒");
                GrayReleaseManager.getInstance().disableRemind();
                break;
            case "softUpdate":// 软件升级
                Analytics.getInstance().recordEvent(context, ResUtils.getString(R.string.base_analyse_gray_release), "upgrade_click", "软件升级");
                break;
        }
    }
}
