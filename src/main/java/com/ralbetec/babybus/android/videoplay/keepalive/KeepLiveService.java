package com.ralbetec.babybus.android.videoplay.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the player screen is in the background so the process keeps playing the sound.
 */
public class KeepLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
