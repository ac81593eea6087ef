/*
 * A single row of the album detail list. It serves either as the header, holding the cover, names,
 * descriptions and the first episode's token for play-all, or as an episode, holding audio fields,
 * download info and play state. It satisfies the adapter's multi-type entity and the AudioItem
 * contract the download helper uses, and some AudioItem getters return album fields.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.service.audio.item.AudioItem;

/**
 * 专辑详情列表项，itemType 0 为头部，1 为音频
 */
public class AlbumDetailItem implements MultiItemEntity, AudioItem {

    private int albumId; //专辑id
    private String coverUrl; //专辑封面
    private String albumName; //专辑名称
    private String subTitle; //专辑副标题
    private String albumDes; //专辑简介
    private String serialInfo; //专辑更新简介
    private int audioId;  //音频id
    private String audioImage;  //音频图片地址
    private String audioName; //音频名称
    private int audioPlayLength; //音频时长
    private String audioContentUrl; //音频地址
    /**
     * Compared with the player's current token to pick the row to highlight and to choose between
     * resuming and restarting.
     */
    private String audioToken; //token
    /**
     * Passed to playAndOpenPlayer along with the token; every episode of one album gets the same
     * string.
     */
    private String audioBelongPlayQueueBeanString;
    private int itemType;
    /**
     * Written through the AudioItem setter.
     */
    private int audioDownloadState;
    private DownloadInfo downloadInfo;
    private boolean newAudio;//是否为新音频
    private String audioSecondName;
    private int audioUrlSourceType;
    /**
     * Holds PlaybackStateCompat state codes; the default 0 equals STATE_NONE.
     */
    private int playState = 0; //播放状态


    public AlbumDetailItem() {
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAlbumDes() {
        return albumDes;
    }

    public void setAlbumDes(String albumDes) {
        this.albumDes = albumDes;
    }

    public String getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }

    @Override
    public int getAudioID() {
        return audioId;
    }

    @Override
    public String getAudioImage() {
        return audioImage;
    }

    @Override
    public String getAudioName() {
        return audioName;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    /**
     * Returns the same field as getAudioName.
     */
    public String getAudioTitle() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    @Override
    public int getAudioPlayLength() {
        return audioPlayLength;
    }

    /**
     * Returns the album name, so episode rows must have it set as well as the header.
     */
    @Override
    public String getAudioAlbumName() {
        return albumName;
    }

    @Override
    public int getAudioDownloadState() {
        return audioDownloadState;
    }

    @Override
    public void setAudioDownloadState(int state) {
        this.audioDownloadState = state;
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
        // Always false for these rows.
        return false;
    }

    public void setAudioPlayLength(int audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    @Override
    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    /**
     * Widens the int album id to the long the interface requires.
     */
    @Override
    public long getAudioAlbumID() {
        return albumId;
    }

    public void setAudioContentUrl(String contentUrl) {
        this.audioContentUrl = contentUrl;
    }

    public String getAudioToken() {
        return audioToken;
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isNewAudio() {
        return newAudio;
    }

    public void setNewAudio(boolean newAudio) {
        this.newAudio = newAudio;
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
        this.audioUrlSourceType = audioUrlSourceType;
    }
}
