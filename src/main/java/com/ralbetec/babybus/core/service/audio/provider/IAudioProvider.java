package com.ralbetec.babybus.core.service.audio.provider;

import android.support.v4.media.MediaMetadataCompat;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;
import java.util.Map;

/**
 * A play-queue source that MusicService finds by route: it fills its maps for a queue and then
 * calls ready().
 */
public interface IAudioProvider extends IProvider {

    Map<String, MediaMetadataCompat> getMediaMetadataMap();

    Map<String, List<MediaMetadataCompat>> getAudioQueueMap();

    void provideAudioQueue(String audioBelongPlayQueueBeanString, Callback callback);

    interface Callback {
        void ready();
    }
}
