/*
 * Shared base for queue providers that keep their metadata in memory. provideAudioQueue hands the
 * queue key to the subclass's retrieveMediaAsync, which fills the two maps and then calls
 * onMetadataRetrieveDone so AudioProvider is notified. The getters return the map fields
 * themselves, so readers see any later changes.
 */
package com.ralbetec.babybus.core.service.audio.provider;

import android.content.Context;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.MediaMetadataCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the local queue providers: they fill the two maps in retrieveMediaAsync.
 */
public abstract class CommonAudioProvider implements IAudioProvider {
    /**
     * Both maps start empty and only subclasses fill them, so a queue not yet retrieved simply has
     * no entry.
     */
    protected Map<String, MediaMetadataCompat> mMusicDetailStore = new HashMap<>();
    protected Map<String, List<MediaMetadataCompat>> mMusicListByPlayQueue = new HashMap<>();

    public abstract void retrieveMediaAsync(String belongPlayQueue, IAudioProvider.Callback callback);

    protected void onMetadataRetrieveDone() {
        AudioProvider.getInstance().notify(this);
    }

    @Override
    public Map<String, MediaMetadataCompat> getMediaMetadataMap() {
        return mMusicDetailStore;
    }

    @Override
    public Map<String, List<MediaMetadataCompat>> getAudioQueueMap() {
        return mMusicListByPlayQueue;
    }

    @Override
    public void provideAudioQueue(String audioBelongPlayQueueBeanString, Callback callback) {
        retrieveMediaAsync(audioBelongPlayQueueBeanString, callback);
    }

    @Override
    public void init(Context context) {
    }
}
