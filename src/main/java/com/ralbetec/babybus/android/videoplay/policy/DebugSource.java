/*
 * A queue source whose load only writes a debug log line naming the controller's class, and only
 * while the developer helper's app log switch is on.
 */
package com.ralbetec.babybus.android.videoplay.policy;

import android.util.Log;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;
import com.ralbetec.babybus.android.videoplay.interfaces.PlaybackController;

/**
 * With the developer log on, logs each start of an item.
 */
public class DebugSource implements VideoSource {
    private final PlaybackController controller;

    public DebugSource(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void load() {
        if (DeveloperHelper.getDefault().isShowAppLog()) {
            // The controller is used only for its class name; load never calls it.
            Log.d("DebugSource", "item started on " + controller.getClass().getSimpleName());
        }
    }
}
