package com.ralbetec.babybus.core.service.audio.bean;

/**
 * Names a play queue: the page whose provider fills it and, for an album queue, the album id. Its
 * JSON form is the queue type that the pages hand to MusicService.
 */
public class AudioBelongPlayQueueBean {
    private long ID;
    private String AudioBelongPage;
    private String AudioSourceType;
    private boolean IsOnline;

    public AudioBelongPlayQueueBean(String audioBelongPage, String audioSourceType, long id, boolean isOnline) {
        this.AudioBelongPage = audioBelongPage;
        this.AudioSourceType = audioSourceType;
        this.ID = id;
        this.IsOnline = isOnline;
    }

    public long getID() {
        return ID;
    }

    public String getAudioBelongPage() {
        return AudioBelongPage;
    }
}
