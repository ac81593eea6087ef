/*
 * Overview: a mutable record of one audio with a getter and setter per field. The only derived
 * value is the session token built from the page, album and id.
 */
package com.ralbetec.babybus.core.service.audio.bean;

/**
 * One audio as the pages, the queue providers and MusicService pass it around.
 */
public class AudioDetailBean {
    /**
     * A long here, while audioId is an int. Both are concatenated as decimals into the token.
     */
    private long audioAlbumId;
    private String audioAlbumName;
    private int audioId;
    private String audioName;
    private String audioPlayLen;
    private String audioContentUrl;
    private String audioImage;
    private String audioSourceType;
    private String audioBelongPage;
    /**
     * Kept as an opaque string; this type never parses it.
     */
    private String audioBelongPlayQueueBeanString;
    private String audioSecondName;
    private int audioUrlSourceType;

    /**
     * The media id in the session: the same audio in the same page and album always gets the same
     * token, so the pages can match rows against the playing audio.
     */
    public String getAudioToken() {
        // Example: page "album", album 12, audio 7 gives "album_12_7". A null page gives
        // "null_12_7". The source type and URL are not part of the token, so two records that
        // differ only in those fields share one token.
        return audioBelongPage + "_" + audioAlbumId + "_" + audioId;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public void setAudioSourceType(String audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public void setAudioBelongPage(String audioBelongPage) {
        this.audioBelongPage = audioBelongPage;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }
}
