package com.ralbetec.babybus.core.service.appconfig;

/**
 * The served config's other settings: the player's auto full screen.
 */
public class OtherConfig {
    private FullScreenConfigBean FullScreenConfig;

    public FullScreenConfigBean getFullScreenConfig() { return FullScreenConfig; }
}
