/*
 * One entry of the nursery list: either a recommend image row or an audio track, chosen by
 * itemType. The adapter binds Img for recommend rows and the AudioItem getters for audio rows.
 * Several AudioItem getters read fields with other names: getAudioImage returns CoverUrl,
 * getAudioPlayLength returns Duration, getAudioSecondName returns SubTitle, and
 * getAudioUrlSourceType returns SourceType. Besides the described content, the bean carries
 * mutable state that is read or written through getters and setters: download state and info,
 * playback state, play number, token and the queue string.
 */
package com.ralbetec.babybus.android.listen.main.nursery;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.mvp.BaseModel;
import com.ralbetec.babybus.core.service.audio.item.AudioItem;

/**
 * 童谣儿歌
 */

public class ListenNurseryBean extends BaseModel implements MultiItemEntity, AudioItem {

    /**
     * The adapter maps these values to layouts; a bean with any other itemType gets nothing bound
     * in bindItem.
     */
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_MEDIA = 1;

    private int IsNew;
    private String CoverUrl;
    private String AlbumName;
    private String SubTitle;
    private int AudioID;
    private String AudioName;
    private String ContentUrl;
    private int SourceType;
    private int AlbumID;
    private int Duration;

    private int AudioDownloadState;
    private DownloadInfo downloadInfo;
    private String audioToken;
    private String audioBelongPlayQueueBeanString;//音频所在组合集，集合名称

    private String Img;
    private int ImgType;
    /**
     * A bean whose setItemType is never called is treated as a recommend row.
     */
    private int itemType = TYPE_RECOMMEND;
    private int TopicID;
    private String TopicName;
    private int playNo;
    //媒体数据状态
    private int playbackState = 0;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int ImgType) {
        this.ImgType = ImgType;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int TopicID) {
        this.TopicID = TopicID;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

    @Override
    public int getAudioID() {
        return AudioID;
    }

    @Override
    public String getAudioImage() {
        // Returns the audio cover, not Img, which is the image bound for recommend rows.
        return CoverUrl;
    }

    public void setAudioID(int AudioID) {
        this.AudioID = AudioID;
    }

    @Override
    public String getAudioName() {
        return AudioName;
    }

    @Override
    public String getAudioContentUrl() {
        return ContentUrl;
    }

    @Override
    public long getAudioAlbumID() {
        // Widens the int AlbumID to the long the interface requires.
        return AlbumID;
    }

    @Override
    public int getAudioPlayLength() {
        // The adapter formats this value as seconds.
        return Duration;
    }

    @Override
    public String getAudioAlbumName() {
        return AlbumName;
    }

    @Override
    public int getAudioDownloadState() {
        return AudioDownloadState;
    }

    @Override
    public void setAudioDownloadState(int audioDownloadState) {
        AudioDownloadState = audioDownloadState;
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
        // Always false for these beans.
        return false;
    }

    @Override
    public String getAudioSecondName() {
        return SubTitle;
    }

    @Override
    public int getAudioUrlSourceType() {
        return SourceType;
    }

    public void setAudioName(String AudioName) {
        this.AudioName = AudioName;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int IsNew) {
        this.IsNew = IsNew;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public void setCoverUrl(String CoverUrl) {
        this.CoverUrl = CoverUrl;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String ContentUrl) {
        this.ContentUrl = ContentUrl;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String AlbumName) {
        this.AlbumName = AlbumName;
    }

    public int getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(int AlbumID) {
        this.AlbumID = AlbumID;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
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

    /**
     * Shown as text next to the audio name when the row is bound.
     */
    public int getPlayNo() {
        return playNo;
    }

    public void setPlayNo(int playNo) {
        this.playNo = playNo;
    }
}
