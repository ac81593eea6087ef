/*
 * Overview: a process-wide holder for the common config. It is null until setConfig is called, and
 * the check methods treat null as absent or disabled.
 */
package com.ralbetec.babybus.core.service.appconfig;

/**
 * Keeps the common config loaded at start-up for the rest of the app.
 */
public class AppConfigService {
    private static final AppConfigService instance = new AppConfigService();
    /**
     * volatile makes a config set on one thread visible to readers on other threads without
     * locking.
     */
    private volatile AppConfigBean config;

    public static AppConfigService getInstance() {
        return instance;
    }

    public AppConfigBean getConfig() {
        return config;
    }

    public void setConfig(AppConfigBean config) {
        this.config = config;
    }

    public boolean isConfigValid() {
        return config != null;
    }

    /**
     * Enabled means only that the section is present. Its version range and counts are not looked
     * at here.
     */
    public boolean isGrayReleaseEnabled() {
        return config != null && config.getGrayReleaseConfig() != null;
    }

    public boolean isSoftCommentEnabled() {
        return config != null && config.getSoftCommentConfig() != null;
    }
}
