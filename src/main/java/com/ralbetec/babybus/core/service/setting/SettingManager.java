package com.ralbetec.babybus.core.service.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.PathUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The parental settings, kept in prefs "setting_manager": switches, watch and rest time, play
 * period, timed close and play-count limits.
 */
public class SettingManager {
    static final String PREFS = "setting_manager";
    private static SettingManager instance;
    private boolean allowMobileThisTime;

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    /** Registers the mode callback and reports the stored mode to it at once. */
    public void setCallback(SettingCallback callback) {
        if (callback != null) {
            callback.onModeChanged(prefs().getInt("mode", 0));
        }
    }

    /** Fills the values not set yet with the default preset (10 minutes' rest). */
    public void applyDefaultSettings() {
        applyPreset(10 * 60 * 1000, true);
    }

    /** Fills the values not set yet with the alternate preset (no cache while playing). */
    public void applyAlternateSettings() {
        applyPreset(10 * 60 * 1000, false);
    }

    private void applyPreset(int resTime, boolean canCache) {
        SharedPreferences.Editor editor = prefs().edit();
        if (!prefs().contains("res_time")) editor.putInt("res_time", resTime);
        if (!prefs().contains("can_cache")) editor.putBoolean("can_cache", canCache);
        editor.apply();
    }

    public int getResTime() { return prefs().getInt("res_time", 10 * 60 * 1000); }
    public void setResTime(int ms) { prefs().edit().putInt("res_time", ms).apply(); }

    public boolean isCanCache() { return prefs().getBoolean("can_cache", true); }
    public void setCanCache(boolean on) { putBoolean("can_cache", on); }
    public boolean isCan4GOnPlayWholeApp() { return prefs().getBoolean("can_4g_play", false); }
    public void setCan4GOnPlayWholeApp(boolean on) { putBoolean("can_4g_play", on); }
    public boolean isCan4GOnDownloadWholeApp() { return prefs().getBoolean("can_4g_download", false); }
    public void setCan4GOnDownloadWholeApp(boolean on) { putBoolean("can_4g_download", on); }
    /** Set once the mobile-data download prompt was confirmed. */
    /** The plain mobile-data prompt instead of the parent's; nothing turns it on, so the parent is asked. */
    public boolean isFlowConfirmEnabled() { return prefs().getBoolean("flow_confirm", false); }
    public boolean isFlowDownloadAllowed() { return prefs().getBoolean("flow_download_allowed", false); }
    public void setFlowDownloadAllowed(boolean on) { putBoolean("flow_download_allowed", on); }
    /** Set once the "download finished" tip was shown. */
    public boolean isDownloadFinishTipShown() { return prefs().getBoolean("download_finish_tip_shown", false); }
    public void setDownloadFinishTipShown(boolean on) { putBoolean("download_finish_tip_shown", on); }
    public boolean isCanVoice() { return prefs().getBoolean("can_voice", true); }
    public void setCanVoice(boolean on) { putBoolean("can_voice", on); }
    public boolean isBlueFilter() { return prefs().getBoolean("blue_filter", false); }
    public void setBlueFilter(boolean on) { putBoolean("blue_filter", on); }
    public boolean isCanSDFirst() { return prefs().getBoolean("can_sd_first", false); }
    public void setCanSDFirst(boolean on) { putBoolean("can_sd_first", on); }

    /** Watch time per session in ms; 0 is off. */
    public int getWatchTime() { return prefs().getInt("watch_time", 0); }
    public void setWatchTime(int ms) { prefs().edit().putInt("watch_time", ms).apply(); }
    public void setUsedWatchTime(int ms) { prefs().edit().putInt("used_watch_time", ms).apply(); }
    public int getUsedWatchTime() { return prefs().getInt("used_watch_time", 0); }
    public void setPlayedDate(String date) { prefs().edit().putString("played_date", date).apply(); }

    /** A new day ("yyyy-MM-dd") starts the used watch time from zero and ends the control pause. */
    public void refresh() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(prefs().getString("played_date", ""))) {
            prefs().edit().putInt("used_watch_time", 0).putBoolean("control_paused", false).apply();
            setPlayedDate(today);
        }
    }

    /** Mobile-data playing allowed by the parent for this run of the app only. */
    public boolean isAllowMobileThisTime() { return allowMobileThisTime; }
    public void setAllowMobileThisTime(boolean on) { allowMobileThisTime = on; }

    /** Caching needs more than 200 MB free, as downloads do. */
    public boolean isCacheSpaceEnough() { return PathUtils.getAvailableSpace() / 1024 / 1024 > 200; }

    /** Play period ("HH:mm", allowed from start to end). */
    public boolean isPeriodControlOn() { return prefs().getBoolean("period_control", false); }
    public String getPeriodStartTime() { return prefs().getString("period_start", "00:00"); }
    public String getPeriodEndTime() { return prefs().getString("period_end", "24:00"); }

    /** Timed close ("HH:mm", no playing from start to end). */
    public boolean isTimedCloseOn() { return prefs().getBoolean("timed_close", false); }
    public String getTimedCloseStartTime() { return prefs().getString("timed_close_start", "21:00"); }
    public String getTimedCloseEndTime() { return prefs().getString("timed_close_end", "23:59"); }
    public void setTimedCloseOn(boolean on) { putBoolean("timed_close", on); }
    public void setTimedCloseStartTime(String hhmm) { prefs().edit().putString("timed_close_start", hhmm).apply(); }
    public void setTimedCloseEndTime(String hhmm) { prefs().edit().putString("timed_close_end", hhmm).apply(); }

    public boolean isControlPaused() { return prefs().getBoolean("control_paused", false); }
    /** Set when the parent unlocks the sleep popup: the period and timed close rest until the next day. */
    public void setControlPaused(boolean on) { putBoolean("control_paused", on); }
    public int getPlayCountControl() { return prefs().getInt("play_count_control", 0); }
    public int getPlayCountLimit() { return prefs().getInt("play_count_limit", 0); }
    public int getPlayCount() { return prefs().getInt("play_count", 0); }

    private static SharedPreferences prefs() {
        return CoreApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
