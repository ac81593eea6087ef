/*
 * Turns the entries from AudioCacheManager.getCacheList into playable media and display rows for
 * the cache page. retrieveMediaAsync builds media metadata for each cached entry and registers it
 * in the inherited detail store under its audio token and in the per-queue list. It then flags
 * completion and calls back. getCachedAudios maps the same entries to AudioInfo rows and marks the
 * one the media controller currently has.
 */
package com.ralbetec.babybus.android.downloadmanager.mvp;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.downloadmanager.model.AudioInfo;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.CommonAudioProvider;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/downloadmanager/cache/audioprovider")
public class AudioCacheProvider extends CommonAudioProvider {
    /**
     * Single source for the label written into each item's source type, belonging page and queue
     * string.
     */
    public String getPageName() {
        return "page_cache";
    }

    @Override
    public void retrieveMediaAsync(final String belongPlayQueue, final IAudioProvider.Callback callback) {
        // A null list means nothing is stored and neither onMetadataRetrieveDone nor the callback
        // runs. An empty list still completes but leaves no queue entry, because the put into
        // mMusicListByPlayQueue happens only inside the loop.
        final List<AudioCacheBean> list = AudioCacheManager.getCacheList();
        if (list != null) {
            List<MediaMetadataCompat> items = new ArrayList<>();
            for (AudioCacheBean item : list) {
                //创建详情
                AudioDetailBean audioDetailBean = new AudioDetailBean();
                audioDetailBean.setAudioAlbumId(item.getAudioAlbumId());
                audioDetailBean.setAudioAlbumName(item.getAudioAlbumName());
                audioDetailBean.setAudioId(item.getAudioId());
                audioDetailBean.setAudioName(item.getAudioName());
                // The detail bean holds play length as a string, so the cached value is
                // concatenated onto an empty string.
                audioDetailBean.setAudioPlayLen("" + item.getAudioPlayLen());
                audioDetailBean.setAudioContentUrl(item.getAudioContentUrl());
                audioDetailBean.setAudioImage(item.getAudioImage());
                audioDetailBean.setAudioSourceType(getPageName());
                audioDetailBean.setAudioBelongPage(getPageName());
                audioDetailBean.setAudioBelongPlayQueueBeanString(belongPlayQueue);
                audioDetailBean.setAudioSecondName(item.getAudioSecondName());
                audioDetailBean.setAudioUrlSourceType(item.getAudioUrlSourceType());

                MediaMetadataCompat media = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                items.add(media);
                // Each item is keyed by the token the detail bean yields. The same items list is
                // put for the queue on every pass, so after the loop the queue maps to all entries
                // in cache-list order.
                mMusicDetailStore.put(audioDetailBean.getAudioToken(), media);
                mMusicListByPlayQueue.put(belongPlayQueue, items);
            }
            // Completion is flagged on the provider before the caller is told it can read the
            // stores.
            onMetadataRetrieveDone();
            callback.ready();
        }
    }

    public List<AudioInfo> getCachedAudios(MediaControllerCompat mediaController) {
        List<AudioInfo> infos = new ArrayList<>();
        List<AudioCacheBean> list = AudioCacheManager.getCacheList();
        if (list != null) {
            // Token of the audio the controller currently has. Only the row whose token matches
            // gets the live playback state; the rest are left unset.
            String currentAudioTaken = AudioProviderUtil.getCurrentAudioToken(mediaController);
            // Built from the page name alone, so every row shares one queue string whatever queue
            // was passed to retrieveMediaAsync.
            String belongPlayQueueBeanString = AudioProviderUtil.createAudioBelongPlayQueueBeanString(getPageName(), getPageName());
            for (AudioCacheBean audioCacheBean : list) {
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setAudioAlbumId(audioCacheBean.getAudioAlbumId());
                audioInfo.setAudioAlbumName(audioCacheBean.getAudioAlbumName());
                audioInfo.setAudioId(audioCacheBean.getAudioId());
                audioInfo.setAudioName(audioCacheBean.getAudioName());
                audioInfo.setFileLength(audioCacheBean.getAudioFileLength());
                audioInfo.setAudioAlbumName(audioCacheBean.getAudioAlbumName());
                audioInfo.setAudioImage(audioCacheBean.getAudioImage());
                audioInfo.setAudioContentUrl(audioCacheBean.getAudioContentUrl());
                // The stored play length must be a decimal integer string, since Integer.parseInt
                // throws NumberFormatException otherwise and no list is returned.
                audioInfo.setAudioPlayLength(Integer.parseInt(audioCacheBean.getAudioPlayLen()));
                audioInfo.setAudioSecondName(audioCacheBean.getAudioSecondName());
                audioInfo.setAudioBelongPlayQueueBeanString(belongPlayQueueBeanString);
                if (currentAudioTaken != null && currentAudioTaken.equals(audioInfo.getAudioToken())) {
                    audioInfo.setPlayState(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));
                }
                infos.add(audioInfo);
            }
        }
        return infos;
    }

}
