package com.ralbetec.babybus.android.videoplay.policy;

import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;
import com.ralbetec.babybus.android.videoplay.interfaces.PlaybackController;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The parents' limits, checked as each item starts: the timed close (1) and the play period (2)
 * show the sleep popup unless unlocked; a used-up watch time (0) the rest reminder. Time played is counted here.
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
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(now));
        // The sleep popup's unlock (control paused) lets the timed close and the period rest for the day.
        boolean paused = settings.isControlPaused();
        if (!paused && settings.isTimedCloseOn() && inRange(time, settings.getTimedCloseStartTime(), settings.getTimedCloseEndTime())) {
            controller.onPolicyInterrupt(1);
        } else if (!paused && settings.isPeriodControlOn() && !inRange(time, settings.getPeriodStartTime(), settings.getPeriodEndTime())) {
            controller.onPolicyInterrupt(2);
        } else if (shouldRemindRest()) {
            controller.onPolicyInterrupt(0);
        }
    }

    private static boolean inRange(String time, String start, String end) {
        if (start.compareTo(end) <= 0) {
            return time.compareTo(start) >= 0 && time.compareTo(end) < 0;
        }
        return time.compareTo(start) >= 0 || time.compareTo(end) < 0;
    }

    /**
     * Whether the watch time set by the parents (0 is off) is used up.
     */
    public static boolean shouldRemindRest() {
        SettingManager settings = SettingManager.getInstance();
        return settings.getWatchTime() > 0 && settings.getUsedWatchTime() >= settings.getWatchTime();
    }
}
