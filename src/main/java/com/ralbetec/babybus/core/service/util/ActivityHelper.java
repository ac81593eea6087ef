package com.ralbetec.babybus.core.service.util;

import android.content.Context;
import android.media.AudioManager;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.service.setting.SettingManager;

/**
 * Sound feedback for taps, page slides and going back, through the system's sound effects, while
 * the sound setting is on.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void playClickSound() {
        play(AudioManager.FX_KEY_CLICK);
    }

    public static void onSlideSwitch() {
        play(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
    }

    public static void playBackSound() {
        play(AudioManager.FX_FOCUS_NAVIGATION_LEFT);
    }

    private static void play(int effect) {
        Context context = CoreApp.getContext();
        AudioManager manager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null && SettingManager.getInstance().isCanVoice()) {
            manager.playSoundEffect(effect);
        }
    }
}
