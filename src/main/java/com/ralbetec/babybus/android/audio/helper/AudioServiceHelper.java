package com.ralbetec.babybus.android.audio.helper;

import android.content.Context;
import android.content.Intent;

import com.ralbetec.babybus.android.audio.MusicService;

/**
 * The player screen's calls to the audio service.
 */
public class AudioServiceHelper {

    public enum NetErrorType {NO_NET, ERROR}

    /** Tells the audio service why playing failed; it stops its own playing. */
    public static void showError(Context context, NetErrorType type) {
        context.stopService(new Intent(context, MusicService.class));
    }

    public static void stopAll() {
        AudioPlayControl.stopAll();
    }
}
