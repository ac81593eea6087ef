/*
 * Pauses playback by building a MediaController on the token MusicService publishes and sending
 * pause; while the service is not running the token is null and nothing happens.
 */
package com.ralbetec.babybus.android.audio.helper;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.core.CoreApp;

/**
 * Pauses the audio service's playing, through its session, while a video plays.
 */
public class AudioPlayControl {

    public static void pauseAudio(Context context) {
        if (MusicService.currentSession != null) {
            try {
                new MediaControllerCompat(context, MusicService.currentSession).getTransportControls().pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the application context, and AudioServiceHelper.stopAll calls it.
     */
    static void stopAll() {
        pauseAudio(CoreApp.getContext());
    }
}
