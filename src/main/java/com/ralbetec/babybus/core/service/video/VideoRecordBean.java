/*
 * Holds one album's watch record, which VideoRecordManager writes and reads as JSON under the key
 * of its topicId.
 */
package com.ralbetec.babybus.core.service.video;

/**
 * The last video watched in an album (topic).
 */
public class VideoRecordBean {
    /**
     * This is the storage key, so changing it before saving writes a new entry under the new topic
     * instead of moving the old one.
     */
    private int topicId;
    private String albumName;
    private int videoId;
    private String videoName;
    private String videoToken;
    private int videoType;
    private String videoImg;
    private long date;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Several fields have a setter but no getter; Gson reads fields directly, so they still reach
     * the stored JSON.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
