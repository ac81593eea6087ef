package com.ralbetec.babybus.android.videoplay.policy;

import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;
import com.ralbetec.babybus.android.videoplay.interfaces.PlaybackController;

/**
 * Asks the screen to check the network (mobile data needs the parents' consent).
 */
public class NetworkSource implements VideoSource {
    private final PlaybackController controller;

    public NetworkSource(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void load() {
        controller.onPolicyInterrupt(3);
    }
}
