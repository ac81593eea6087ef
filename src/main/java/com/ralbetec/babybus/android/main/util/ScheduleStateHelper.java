/*
 * Decides whether playback is allowed right now from the settings in SettingManager. It applies
 * period control, then timed close, then a pause override, then a play-count limit, in that order.
 * The time windows are compared as "HH:mm" strings by isWithin.
 */
package com.ralbetec.babybus.android.main.util;

import android.text.format.DateFormat;

import com.ralbetec.babybus.core.service.setting.SettingManager;

/**
 * <p>
 * 封装：程序状态获取辅助类
 * <p/>
 */
public class ScheduleStateHelper {

    /**
     * 获取免打扰状态
     *
     * @return 状态：0-允许播放；1-时段控制；2-定时关闭；3-播放次数超限
     */
    public static int getDoNotDisturbState() {
        // Zero-padded 24-hour text makes string order match clock order, for example "09:05" <
        // "21:00".
        String now = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        int state = 0;

        // 时段控制状态Code
        SettingManager settingManager = SettingManager.getInstance();
        // With period control on, play is allowed only inside the period window; outside it the
        // state is 1.
        if (settingManager.isPeriodControlOn()) {
            if (isWithin(now, settingManager.getPeriodStartTime(), settingManager.getPeriodEndTime())) {
                state = 0;
            } else {
                state = 1;
            }
        }

        // 定时关闭状态Code
        if (state == 0 && settingManager.isTimedCloseOn()) {
            // Timed close is checked only when nothing has blocked play yet; being inside its
            // window gives 2.
            if (!isWithin(now, settingManager.getTimedCloseStartTime(), settingManager.getTimedCloseEndTime())) {
                state = 0;
            } else {
                state = 2;
            }
        }

        // 控制暂停时允许播放
        if (settingManager.isControlPaused()) {
            // A pause clears states 1 and 2, but the play-count check below still runs afterwards.
            state = 0;
        }

        // 播放次数控制
        if (state == 0 && 1 == settingManager.getPlayCountControl()
                && settingManager.getPlayCountLimit() != 0
                && settingManager.getPlayCount() >= settingManager.getPlayCountLimit()) {
            // Example: control 1, limit 5 and count 5 give 3; a limit of 0 never blocks.
            state = 3;
        }

        return state;
    }

    /** Whether now lies in [start, end); a start after the end spans midnight ("21:00"-"07:00"). */
    private static boolean isWithin(String now, String start, String end) {
        // When start equals end, the first branch is taken and no time qualifies. For
        // "21:00"-"07:00" at "23:30", start is greater, so the OR branch holds because "23:30" >=
        // "21:00".
        return start.compareTo(end) <= 0
                ? now.compareTo(start) >= 0 && now.compareTo(end) < 0
                : now.compareTo(start) >= 0 || now.compareTo(end) < 0;
    }
}
