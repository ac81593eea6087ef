package com.ralbetec.babybus.core.service.common;

/**
 * Switches of the app's background services; the start-up turns launch and sync off.
 */
public class ServiceSwitch {
    private static final ServiceSwitch instance = new ServiceSwitch();
    private volatile boolean launchSwitch = true;
    private volatile boolean syncSwitch = true;

    public static ServiceSwitch getInstance() {
        return instance;
    }

    public void setLaunchSwitch(boolean on) {
        launchSwitch = on;
    }

    public void setSyncSwitch(boolean on) {
        syncSwitch = on;
    }
}
