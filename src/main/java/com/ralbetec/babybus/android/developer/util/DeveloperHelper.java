package com.ralbetec.babybus.android.developer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralbetec.babybus.android.main.MainApplication;

/**
 * The developer settings (prefs "developer"): log switches, debug ad data, extra switches and the
 * host replacement. With the host replacement on, every request of the API client goes to the
 * replacement server (scheme://host:port, see HostReplaceInterceptor) and start-up takes the
 * dynamic host config path.
 */
public class DeveloperHelper {

    public static final String DEBUG_CONFIG_DOMAIN = "api-base.debug.apphost.example";
    public static final String DEBUG_APP_DOMAIN = "api-business.debug.apphost.example";

    private static final String KEY_HOST_REPLACE = "host_replace";
    private static final String KEY_RELEASE_CONFIG_DOMAIN = "release_config_domain";
    private static final String KEY_RELEASE_APP_DOMAIN = "release_app_domain";
    private static final String KEY_USE_RELEASE_CONFIG_DOMAIN = "use_release_config_domain";
    private static final String KEY_USE_RELEASE_APP_DOMAIN = "use_release_app_domain";
    private static final String KEY_AD_LOG = "show_ad_log";
    private static final String KEY_API_LOG = "show_api_log";
    private static final String KEY_APP_LOG = "show_app_log";
    private static final String KEY_DEBUG_AD_DATA = "show_debug_ad_data";
    private static final String KEY_EXTRA_SWITCH = "extra_switch_";

    private static DeveloperHelper instance;

    public static synchronized DeveloperHelper getDefault() {
        if (instance == null) {
            instance = new DeveloperHelper();
        }
        return instance;
    }

    private DeveloperHelper() {
    }

    /**
     * Sets the replacement server, "scheme://host:port"; null turns the host replacement off.
     */
    public void setHostReplaceBase(String base) {
        prefs().edit().putString(KEY_HOST_REPLACE, base).commit();
    }

    public String getHostReplaceBase() {
        String base = prefs().getString(KEY_HOST_REPLACE, null);
        return TextUtils.isEmpty(base) ? null : base;
    }

    public boolean isOpenedHostReplace() {
        return getHostReplaceBase() != null;
    }

    public void setReleaseConfigDomain(String domain) {
        prefs().edit().putString(KEY_RELEASE_CONFIG_DOMAIN, domain).apply();
    }

    public void setReleaseAppDomain(String domain) {
        prefs().edit().putString(KEY_RELEASE_APP_DOMAIN, domain).apply();
    }

    /**
     * true: requests to the config host use the release domain; false: the debug domain.
     */
    public void setConfigDomainUrl(boolean release) {
        prefs().edit().putBoolean(KEY_USE_RELEASE_CONFIG_DOMAIN, release).apply();
    }

    public String getConfigDomainUrl() {
        String release = prefs().getString(KEY_RELEASE_CONFIG_DOMAIN, null);
        return prefs().getBoolean(KEY_USE_RELEASE_CONFIG_DOMAIN, true) && release != null ? release : DEBUG_CONFIG_DOMAIN;
    }

    /**
     * true: requests to the business host use the release domain; false: the debug domain.
     */
    public void setAppDomainUrl(boolean release) {
        prefs().edit().putBoolean(KEY_USE_RELEASE_APP_DOMAIN, release).apply();
    }

    public String getAppDomainUrl() {
        String release = prefs().getString(KEY_RELEASE_APP_DOMAIN, null);
        return prefs().getBoolean(KEY_USE_RELEASE_APP_DOMAIN, true) && release != null ? release : DEBUG_APP_DOMAIN;
    }

    public boolean isShowAdLog() {
        return prefs().getBoolean(KEY_AD_LOG, false);
    }

    public void setShowAdLog(boolean show) {
        prefs().edit().putBoolean(KEY_AD_LOG, show).apply();
    }

    public boolean isShowApiLog() {
        return prefs().getBoolean(KEY_API_LOG, false);
    }

    public void setShowApiLog(boolean show) {
        prefs().edit().putBoolean(KEY_API_LOG, show).apply();
    }

    public boolean isShowAppLog() {
        return prefs().getBoolean(KEY_APP_LOG, false);
    }

    public void setShowAppLog(boolean show) {
        prefs().edit().putBoolean(KEY_APP_LOG, show).apply();
    }

    public boolean isShowDebugAdData() {
        return prefs().getBoolean(KEY_DEBUG_AD_DATA, false);
    }

    public boolean isExtraSwitchOpened(String name) {
        return prefs().getBoolean(KEY_EXTRA_SWITCH + name, false);
    }

    /**
     * A value under an extra switch: with the switch on, times ("res_time") run ten times faster.
     */
    public int translate(String name, int value) {
        return isExtraSwitchOpened(name) ? value / 10 : value;
    }

    private SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences("developer", Context.MODE_PRIVATE);
    }
}
