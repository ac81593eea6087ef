package com.ralbetec.babybus.android.audio.helper;

import android.content.Context;
import android.content.Intent;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.core.CoreApp;

/**
 * Stops the audio service's playing while a video plays.
 */
public class AudioPlayControl {

    public static void pauseAudio(Context context) {
        context.stopService(new Intent(context, MusicService.class));
    }

    static void stopAll() {
        pauseAudio(CoreApp.getContext());
    }
}
