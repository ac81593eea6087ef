package com.ralbetec.babybus.android.videoplay.policy;

import com.ralbetec.babybus.android.main.util.ScheduleStateHelper;
import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;
import com.ralbetec.babybus.android.videoplay.interfaces.PlaybackController;
import com.ralbetec.babybus.core.service.setting.SettingManager;

/**
 * The parents' limits, checked as each item starts: the do-not-disturb state of
 * ScheduleStateHelper shows the sleep popup, the timed close (1) or else the play period (2);
 * a used-up watch time (0) the rest reminder. Time played is counted here.
 */
public class PlayLimitSource implements VideoSource {
    private static long lastLoad;
    private final PlaybackController controller;

    public PlayLimitSource(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void load() {
        SettingManager settings = SettingManager.getInstance();
        long now = System.currentTimeMillis();
        if (lastLoad > 0 && now > lastLoad) {
            settings.setUsedWatchTime((int) Math.min(Integer.MAX_VALUE, settings.getUsedWatchTime() + now - lastLoad));
        }
        lastLoad = now;
        // States: 1 period control, 2 timed close, 3 play count reached; the sleep popup's unlock
        // (control paused) clears the first two.
        int state = ScheduleStateHelper.getDoNotDisturbState();
        if (state != 0) {
            controller.onPolicyInterrupt(state == 2 ? 1 : 2);
        } else if (shouldRemindRest()) {
            controller.onPolicyInterrupt(0);
        }
    }

    /**
     * Whether the watch time set by the parents (0 is off) is used up.
     */
    public static boolean shouldRemindRest() {
        SettingManager settings = SettingManager.getInstance();
        return settings.getWatchTime() > 0 && settings.getUsedWatchTime() >= settings.getWatchTime();
    }
}
