/*
 * Data bean for one audio entry. It implements AudioItem, whose getters expose the id, image,
 * name, album, content url, play length, download record and state. Several setters are named
 * after the AudioItem getters rather than the fields; e.g. setAudioImage fills imageUrl, and
 * setPlayState fills status. getFilePath and getAudioToken derive values from the stored fields
 * instead of storing them.
 */
package com.ralbetec.babybus.android.downloadmanager.model;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.core.service.audio.item.AudioItem;

/**
 * 音频信息
 */

public class AudioInfo implements AudioItem {

    private int audioId;
    private String imageUrl; //图片网络地址
    private String contentUrl; //多媒体
    private String audioName; //音频名称
    private long fileLength;
    private String savePath;
    /**
     * Play status, handed by the list adapter to AudioPlayStateHelper. It stays 0 until
     * setPlayState changes it.
     */
    private int status = 0;
    /**
     * Read in select mode to choose between the selected and unselected icon.
     */
    private boolean selected;
    private int playLength;
    private String albumName;
    private long albumId;

    /**
     * Attached through setDownloadInfo. This class only stores it and never reads it itself.
     */
    private DownloadInfo downloadInfo;
    private int audioDownloadState;

    private String secondName;// 副标题
    private int urlSourceType;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Both this and getAudioID return the same audioId field.
     */
    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    @Override
    public int getAudioID() {
        return audioId;
    }

    @Override
    public String getAudioImage() {
        return imageUrl;
    }

    @Override
    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Joins savePath and audioId with no separator, e.g. "/music/" and 42 give "/music/42".
     * savePath must therefore end with its own separator.
     */
    public String getFilePath() {
        return savePath + audioId;
    }

    /**
     * Set through setPlayState, not through a setter named after this getter.
     */
    public int getStatus() {
        return status;
    }

    public void setPlayState(int status) {
        this.status = status;
    }

    public void setAudioAlbumId(long albumId) {
        this.albumId = albumId;
    }


    public void setAudioAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAudioImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getAudioContentUrl() {
        return contentUrl;
    }

    @Override
    public long getAudioAlbumID() {
        return albumId;
    }

    public void setAudioContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public int getAudioPlayLength() {
        return playLength;
    }

    @Override
    public String getAudioAlbumName() {
        return albumName;
    }

    /**
     * Returns true for every instance, whatever the fields hold.
     */
    @Override
    public boolean isCanParseDownloadTask() {
        return true;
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
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }


    public void setAudioPlayLength(int playLength) {
        this.playLength = playLength;
    }

    @Override
    public String getAudioSecondName() {
        return secondName;
    }

    public void setAudioSecondName(String secondName) {
        this.secondName = secondName;
    }

    @Override
    public int getAudioUrlSourceType() {
        return urlSourceType;
    }

    public void setAudioUrlSourceType(int urlSourceType) {
        this.urlSourceType = urlSourceType;
    }

    /**
     * JSON text of the play queue entry this audio belongs to. getAudioToken parses it on each
     * call.
     */
    private String audioBelongPlayQueueBeanString;

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    /** The media id the session gives this audio: page, album id and audio id, as AudioDetailBean makes it. */
    public String getAudioToken() {
        // Parses the JSON with a new Gson on each call and joins its page with the album and audio
        // ids by underscores; e.g. page "p", album 7 and audio 42 give "p_7_42".
        String page = new com.google.gson.Gson().fromJson(audioBelongPlayQueueBeanString,
                com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean.class).getAudioBelongPage();
        return page + "_" + albumId + "_" + audioId;
    }
}
