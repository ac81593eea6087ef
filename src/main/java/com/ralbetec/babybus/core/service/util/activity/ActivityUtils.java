package com.ralbetec.babybus.core.service.util.activity;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Activity-stack queries.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Class name of the activity on top of this app's task, or null when it can't be read. */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
