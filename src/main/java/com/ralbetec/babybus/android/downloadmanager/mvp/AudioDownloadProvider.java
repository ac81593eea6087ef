/*
 * Exposes audio downloads from DownloadManager as a playable queue and as display rows for the
 * download page. retrieveMediaAsync walks a reversed copy of the audio download list and converts
 * each finished entry to media metadata. It registers each one in the inherited detail store and
 * the per-queue list before signalling completion. If nothing is finished, it falls back to the
 * audio last recorded as current. getDownloadedAudios maps every download, whatever its state, to
 * AudioInfo rows in the same reversed order.
 */
package com.ralbetec.babybus.android.downloadmanager.mvp;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.model.AudioInfo;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.CommonAudioProvider;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.record.RecordManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/downloadmanager/audioprovider")
public class AudioDownloadProvider extends CommonAudioProvider {

    /**
     * Label written into source type, belonging page and queue string of every item.
     */
    public String getPageName() {
        return "page_download";
    }

    @Override
    public void retrieveMediaAsync(final String belongPlayQueue, final IAudioProvider.Callback callback) {
        // A null list means no store update, no completion flag and no callback.
        final List<DownloadInfo> list = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO);
        if (list != null) {
            // Reversing a copy leaves the manager's returned list in its order; entries A, B, C
            // are queued as C, B, A.
            List<DownloadInfo> reverseList = new ArrayList<>();
            reverseList.addAll(list);
            Collections.reverse(reverseList);
            List<MediaMetadataCompat> items = new ArrayList<>();
            for (DownloadInfo downloadInfo : reverseList) {
                // Only finished downloads become playable; entries in any other state are skipped
                // here but still appear in getDownloadedAudios.
                if (downloadInfo.getState() == DownloadState.FINISHED) {

                    AudioDetailBean audioDetailBean = new AudioDetailBean();
                    audioDetailBean.setAudioAlbumId(downloadInfo.getAudioAlbumId());
                    audioDetailBean.setAudioAlbumName(downloadInfo.getAudioAlbumName());
                    // The audio id arrives as a string; Integer.valueOf throws
                    // NumberFormatException if it is not numeric.
                    audioDetailBean.setAudioId(Integer.valueOf(downloadInfo.getAudioId()));
                    audioDetailBean.setAudioName(downloadInfo.getAudioName());
                    audioDetailBean.setAudioPlayLen("" + downloadInfo.getAudioPlayLength());
                    audioDetailBean.setAudioContentUrl(downloadInfo.getAudioContentUrl());
                    // The download's icon path serves as the audio image.
                    audioDetailBean.setAudioImage(downloadInfo.getIconPath());
                    audioDetailBean.setAudioSourceType(getPageName());
                    audioDetailBean.setAudioBelongPage(getPageName());
                    audioDetailBean.setAudioBelongPlayQueueBeanString(belongPlayQueue);
                    audioDetailBean.setAudioSecondName(downloadInfo.getAudioSecondName());
                    audioDetailBean.setAudioUrlSourceType(downloadInfo.getAudioUrlSourceType());

                    MediaMetadataCompat media = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                    items.add(media);
                    mMusicDetailStore.put(audioDetailBean.getAudioToken(), media);
                    mMusicListByPlayQueue.put(belongPlayQueue, items);
                }
            }

            // Fallback when no download is finished: the audio last recorded as current becomes
            // the only queue item, keyed by its own token. If there is none, the queue gets no
            // entry but completion is still signalled.
            if (items.size() == 0) {
                AudioDetailBean lastPlayDetail = RecordManager.getInstance().getCurrentAudioDetail();
                if (lastPlayDetail != null) {
                    MediaMetadataCompat media = AudioProviderUtil.createMediaMetadataCompat(lastPlayDetail);
                    items.add(media);
                    mMusicDetailStore.put(lastPlayDetail.getAudioToken(), media);
                    mMusicListByPlayQueue.put(belongPlayQueue, items);
                }
            }
            onMetadataRetrieveDone();
            callback.ready();
        }
    }

    public List<AudioInfo> getDownloadedAudios(MediaControllerCompat mediaController) {
        List<AudioInfo> infos = new ArrayList<>();
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO);
        if (list != null) {
            String currentAudioTaken = AudioProviderUtil.getCurrentAudioToken(mediaController);
            // Same for every row and independent of the queue passed to retrieveMediaAsync.
            String belongPlayQueueBeanString = AudioProviderUtil.createAudioBelongPlayQueueBeanString(getPageName(), getPageName());
            for (DownloadInfo downloadInfo : list) {
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setAudioAlbumId(downloadInfo.getAudioAlbumId());
                audioInfo.setAudioAlbumName(downloadInfo.getAudioAlbumName());
                // Both the id and, below, the play length go through Integer.parseInt, so a
                // non-numeric value throws and no list is returned.
                audioInfo.setAudioId(Integer.parseInt(downloadInfo.getAudioId()));
                audioInfo.setAudioName(downloadInfo.getAudioName());
                audioInfo.setFileLength(downloadInfo.getFileLength());
                audioInfo.setAudioAlbumName(downloadInfo.getAudioAlbumName());
                audioInfo.setAudioImage(downloadInfo.getIconPath());
                audioInfo.setAudioContentUrl(downloadInfo.getAudioContentUrl());
                audioInfo.setAudioPlayLength(Integer.parseInt(downloadInfo.getAudioPlayLength()));
                // Rows are not filtered by state here, so the attached DownloadInfo is what tells
                // a finished download from an unfinished one.
                audioInfo.setDownloadInfo(downloadInfo);
                audioInfo.setAudioSecondName(downloadInfo.getAudioSecondName());
                audioInfo.setAudioUrlSourceType(downloadInfo.getAudioUrlSourceType());
                audioInfo.setAudioBelongPlayQueueBeanString(belongPlayQueueBeanString);
                if (currentAudioTaken != null && currentAudioTaken.equals(audioInfo.getAudioToken())) {
                    audioInfo.setPlayState(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));
                }
                infos.add(audioInfo);
            }
        }
        // Reversed after building so rows follow the same order as the queue from
        // retrieveMediaAsync.
        Collections.reverse(infos);
        return infos;
    }


}
