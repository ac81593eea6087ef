/*
 * xUtils maps each field to a column of the named table. Rows are built through the full
 * constructor and read back through the getters; with no setters, a bean changes only when a new
 * one is built. Rows live in the database that DownloadManager opens, and delete removes the row
 * there.
 */
package com.ralbetec.babybus.android.listen.audio.cache;

import com.ralbetec.babybus.android.download.DownloadManager;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * An audio the music service cached while playing, one row per audio id; the file is
 * audioCachePath, fetched from audioPlayUrl.
 */
@Table(name = "com_ralbetec_babybus_android_listen_audio_cache_AudioCacheBean")
public class AudioCacheBean {
    /**
     * The primary key is not generated, so every bean must carry its audio id before saving.
     */
    @Column(name = "audioId", isId = true, autoGen = false)
    private int audioId;
    @Column(name = "audioName")
    private String audioName;
    @Column(name = "audioImage")
    private String audioImage;
    @Column(name = "audioContentUrl")
    private String audioContentUrl;
    @Column(name = "audioPlayLen")
    private String audioPlayLen;
    @Column(name = "audioSecondName")
    private String audioSecondName;
    /**
     * Stored as long, unlike the int audioId.
     */
    @Column(name = "audioAlbumId")
    private long audioAlbumId;
    @Column(name = "audioAlbumName")
    private String audioAlbumName;
    @Column(name = "audioUrlSourceType")
    private int audioUrlSourceType;
    @Column(name = "audioPlayUrl")
    private String audioPlayUrl;
    @Column(name = "audioCachePath")
    private String audioCachePath;
    /**
     * A long, so lengths past the int range fit.
     */
    @Column(name = "audioFileLength")
    private long audioFileLength;

    /**
     * xUtils needs this no-argument constructor to create beans when it reads rows.
     */
    public AudioCacheBean() {
    }

    public AudioCacheBean(int audioId, String audioName, String audioImage, String audioContentUrl, String audioPlayLen,
                          String audioSecondName, long audioAlbumId, String audioAlbumName, int audioUrlSourceType,
                          String audioPlayUrl, String audioCachePath, long audioFileLength) {
        this.audioId = audioId;
        this.audioName = audioName;
        this.audioImage = audioImage;
        this.audioContentUrl = audioContentUrl;
        this.audioPlayLen = audioPlayLen;
        this.audioSecondName = audioSecondName;
        this.audioAlbumId = audioAlbumId;
        this.audioAlbumName = audioAlbumName;
        this.audioUrlSourceType = audioUrlSourceType;
        this.audioPlayUrl = audioPlayUrl;
        this.audioCachePath = audioCachePath;
        this.audioFileLength = audioFileLength;
    }

    public int getAudioId() {
        return audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public String getAudioCachePath() {
        return audioCachePath;
    }

    public long getAudioFileLength() {
        return audioFileLength;
    }

    /** Deletes the row (not the file). */
    public void delete() {
        try {
            // Uses DownloadManager's DbManager, so the row is deleted from the download database
            // by its id.
            DownloadManager.getInstance().getDbManager().delete(this);
        } catch (DbException e) {
            // A DbException is only printed, and the row stays.
            e.printStackTrace();
        }
    }
}
