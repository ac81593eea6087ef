/*
 * Typed getters and setters over the "setting" SharedPrefs file for audio player preferences, each
 * pair bound to one key; keys never written read as false or 0.
 */
package com.ralbetec.babybus.core.service.audio;

import android.content.Context;

import com.ralbetec.babybus.core.util.SharedPrefs;

/**
 * 音频设置存储
 */
public class AudioSettingStore {
    private SharedPrefs prefs;

    public AudioSettingStore(Context context) {
        // The application context is taken, so the store does not keep the caller's context alive.
        prefs = new SharedPrefs(context.getApplicationContext(), "setting");
    }

    public void setItem1(boolean isItem1) {
        prefs.putBoolean("item_1", isItem1);
    }

    public boolean isItem1() {
        return prefs.getBoolean("item_1", false);
    }

    public void setItemPosition(int position) {
        prefs.putInt("item_position", position);
    }

    public int getItemPosition() {
        return prefs.getInt("item_position", 0);
    }

    public int getAudioWatchTime() {
        return prefs.getInt("audio_watch_time", 0);
    }

    public void setAudioWatchTime(int time) {
        prefs.putInt("audio_watch_time", time);
    }

    /**
     * audio_watch_timer is a key of its own, separate from audio_watch_time, so the two values
     * never overwrite each other.
     */
    public int getAudioWatchTimer() {
        return prefs.getInt("audio_watch_timer", 0);
    }

    public void setAudioWatchTimer(int timer) {
        prefs.putInt("audio_watch_timer", timer);
    }

    public int getAudioPlayMode() {
        return prefs.getInt("audio_play_mode", 0);
    }

    public void setAudioPlayMode(int mode) {
        prefs.putInt("audio_play_mode", mode);
    }

    public void setAudioWatchTimeFinish(boolean isWatchTimeFinish) {
        prefs.putBoolean("audio_watch_time_finish", isWatchTimeFinish);
    }

    public boolean isAudioWatchTimeFinish() {
        return prefs.getBoolean("audio_watch_time_finish", false);
    }

    public void setAudioWatchJumpNext(boolean isWatchJumpNext) {
        prefs.putBoolean("audio_watch_jump_next", isWatchJumpNext);
    }

    public boolean isAudioWatchJumpNext() {
        return prefs.getBoolean("audio_watch_jump_next", false);
    }

    /**
     * This flag is stored under its own key, independent of audio_watch_jump_next above.
     */
    public void setAudioWatchJumpNextInNotify(boolean isWatchJumpNext) {
        prefs.putBoolean("audio_watch_jump_next_in_notify", isWatchJumpNext);
    }

    public boolean isAudioWatchJumpNextInNotify() {
        return prefs.getBoolean("audio_watch_jump_next_in_notify", false);
    }
}
