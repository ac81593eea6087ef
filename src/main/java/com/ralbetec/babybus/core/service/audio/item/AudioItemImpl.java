/*
 * Plain mutable holder for one audio track's data behind the AudioItem interface, with no checks
 * in any setter. Fields that are never set stay 0, null or false.
 */
package com.ralbetec.babybus.core.service.audio.item;

import com.ralbetec.babybus.android.download.DownloadInfo;

/**
 * 音乐信息
 */
public class AudioItemImpl implements AudioItem {
    /**
     * Returned by getAudioID, and turned into a string by AudioItemHolder to match download
     * events.
     */
    private int audioId;
    private String audioName;
    private String audioImage;
    private String audioContentUrl;
    /**
     * The album id is a long, while the audio id is an int.
     */
    private long audioAlbumId;
    private String audioAlbumName;
    private int audioPlayLength;
    /**
     * Null until set; AudioItemHolder replaces it when a matching download event arrives.
     */
    private DownloadInfo downloadInfo;
    private boolean canParseDownloadTask;
    /**
     * Starts at 0, which AudioItemHolder treats as idle. Its setter is on the interface, so code
     * holding only an AudioItem can change it.
     */
    private int audioDownloadState;
    private String audioSecondName;
    private int audioUrlSourceType;

    @Override
    public int getAudioID() {
        return this.audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    @Override
    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    @Override
    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    @Override
    public long getAudioAlbumID() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    @Override
    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    @Override
    public int getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(int audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    @Override
    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public boolean isCanParseDownloadTask() {
        return canParseDownloadTask;
    }

    public void setCanParseDownloadTask(boolean canParseDownloadTask) {
        // Returned unchanged by isCanParseDownloadTask and defaults to false.
        this.canParseDownloadTask = canParseDownloadTask;
    }

    @Override
    public int getAudioDownloadState() {
        return audioDownloadState;
    }

    @Override
    public void setAudioDownloadState(int audioDownloadState) {
        this.audioDownloadState = audioDownloadState;
    }

    @Override
    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    @Override
    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        // Stored and returned as given; no range is checked.
        this.audioUrlSourceType = audioUrlSourceType;
    }
}
