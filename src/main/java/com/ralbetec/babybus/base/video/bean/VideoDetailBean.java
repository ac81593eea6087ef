/*
 * Carries one video from the server response to the pages, with the server's fields next to the
 * fields the pages set on it. Each accessor reads or writes one field directly, with no check or
 * conversion. Because the class is Serializable, the whole bean, page state included, can be
 * passed on as one object.
 */
package com.ralbetec.babybus.base.video.bean;

import java.io.Serializable;

/**
 * One video of a list as the server gives it (ID, Name, Img, MediaType, No, AudioV2_ID, Flag,
 * VideoDefinition), with what the pages keep on it: the cached file and length, the row's place
 * ("first", "middle", "last"), selection, and the download state (0 none, 1 waiting, 2 started,
 * 3 stopped, 4 error, 5 finished) and percent.
 */
public class VideoDetailBean implements Serializable {
    /**
     * DownloadPolicyHelper turns this ID into a string to look up the download record, so two
     * beans with the same ID find the same record.
     */
    private int ID;
    private String Name;
    private String Img;
    private String VideoUrl;
    private int MediaType;
    private int No;
    private int AudioV2_ID;
    private int Flag;
    private String VideoDefinition;
    /**
     * The path and the length stay null and 0 until a page sets them, so a length of 0 can mean
     * that no length was recorded.
     */
    private String videoCachePath;
    private long videoFileLength;
    /**
     * Null until a page calls setPosition; the field takes any string, and only the callers keep
     * it to the three words.
     */
    private String position;
    private boolean selected;
    private boolean switched;
    /**
     * A new bean starts at 0, which means none; setState stores any int, and the 0 to 5 codes give
     * it meaning.
     */
    private int state;
    /**
     * Progress is kept apart from state, so changing the state leaves the percent as it was; a
     * stopped download (3) shows its last percent until the percent is set again.
     */
    private int progress;

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        this.ID = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String value) {
        this.Img = value;
    }

    public void setVideoUrl(String value) {
        this.VideoUrl = value;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int value) {
        this.MediaType = value;
    }

    public int getNo() {
        return No;
    }

    public int getAudioV2_ID() {
        return AudioV2_ID;
    }

    public int getFlag() {
        return Flag;
    }

    public String getVideoDefinition() {
        return VideoDefinition;
    }

    public void setVideoDefinition(String value) {
        this.VideoDefinition = value;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSwitched(boolean switched) {
        this.switched = switched;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
