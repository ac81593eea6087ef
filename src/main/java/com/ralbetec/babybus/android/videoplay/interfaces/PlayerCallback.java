/*
 * Lets the chosen source for the current item reach the player screen: a download, a cache, a URL,
 * an audio policy or an error. It also answers the questions the policy asks about the item, local
 * playback, audio and the auto-cache and download pages.
 */
package com.ralbetec.babybus.android.videoplay.interfaces;

import com.ralbetec.babybus.android.videoplay.bean.PlayUrl;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;

/**
 * Where VideoPolicyManager delivers the source it chose for the current item.
 */
public interface PlayerCallback {

    VideoDetailBean getCurrentVideo();

    boolean isLocalPlayback();

    void onDownloadPlay(VideoDetailBean video);

    void onCachePlay(VideoDetailBean video);

    /**
     * The current video travels with the URL, so the receiver knows which item the address belongs
     * to.
     */
    void onPlayUrl(PlayUrl item, VideoDetailBean currentVideo);

    void onPlayPrepareError(Throwable e);

    void onAudioPolicy(OwnAudioUrlRetryBean audioBean);

    void onAudioPolicyError(Throwable e);

    boolean canPlayAudio(VideoDetailBean currentVideo);

    boolean isAutoCache();

    boolean isAutoCachePage();

    boolean isLocalDownloadPage();
}
