package com.ralbetec.babybus.android.videocore.control;

import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;

/**
 * Sets a controller's engines up when the controller is bound and resets them with it.
 */
public abstract class BasePlayerInit {
    private BaseVideoController controller;

    void bind(BaseVideoController controller) {
        this.controller = controller;
        initPlayer();
    }

    protected PlayControl getVideoControl() {
        return controller == null ? null : controller.getVideoControl();
    }

    protected PlayControl getAudioControl() {
        return controller == null ? null : controller.getAudioControl();
    }

    protected abstract void onPlayerReset();

    protected abstract void initPlayer();
}
