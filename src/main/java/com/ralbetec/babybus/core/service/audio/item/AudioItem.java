package com.ralbetec.babybus.core.service.audio.item;

import com.ralbetec.babybus.android.download.DownloadInfo;

/**
 * 音乐信息
 */
public interface AudioItem {

    int getAudioID();

    String getAudioImage();

    String getAudioContentUrl();

    long getAudioAlbumID();

    String getAudioName();

    int getAudioPlayLength();

    String getAudioAlbumName();

    DownloadInfo getDownloadInfo();

    void setDownloadInfo(DownloadInfo downloadInfo);

    boolean isCanParseDownloadTask();

    /**
     * Download state code; AudioItemHolder maps 0 to 5 onto idle, waiting, downloading, paused,
     * failed and completed.
     */
    int getAudioDownloadState();

    void setAudioDownloadState(int state);

    String getAudioSecondName();

    int getAudioUrlSourceType();
}
