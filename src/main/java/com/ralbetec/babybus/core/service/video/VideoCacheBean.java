/*
 * Maps one row of an xUtils database table kept in the download manager's database, keyed by a
 * video id that the caller supplies. Saving a second bean with the same id writes to the same row.
 * VideoCacheManager reads and saves these beans and refreshes their date, and delete removes only
 * the row, never the cached file.
 */
package com.ralbetec.babybus.core.service.video;

import com.ralbetec.babybus.android.download.DownloadManager;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * A video the player cached while playing (native: the proxy's file; Youku: the SDK's file of vid
 * youkuId), one row per video id.
 */
@Table(name = "com_ralbetec_babybus_core_service_video_VideoCacheBean")
public class VideoCacheBean {
    /**
     * With autoGen false the database assigns no key, so videoId must be set before the bean is
     * saved.
     */
    @Column(name = "videoId", isId = true, autoGen = false)
    private int videoId;
    @Column(name = "youkuId")
    private String youkuId;
    @Column(name = "isYouku")
    private boolean isYouku;
    @Column(name = "name")
    private String videoName;
    @Column(name = "img")
    private String videoImg;
    @Column(name = "type")
    private int videoType;
    @Column(name = "definition")
    private String videoDefinition;
    @Column(name = "cachePath")
    private String videoCachePath;
    @Column(name = "fileLength")
    private long videoFileLength;
    @Column(name = "md5")
    private String md5;
    /**
     * Time of last use in milliseconds, which VideoCacheManager.updateCache moves to the current
     * time before saving again.
     */
    @Column(name = "date")
    private long date;

    /**
     * Lets the database library create a bean when it reads rows back.
     */
    public VideoCacheBean() {
    }

    public VideoCacheBean(int videoId, String name, String img, int type, String definition, String cachePath,
                          long fileLength, long date) {
        this.videoId = videoId;
        this.videoName = name;
        this.videoImg = img;
        this.videoType = type;
        this.videoDefinition = definition;
        this.videoCachePath = cachePath;
        this.videoFileLength = fileLength;
        this.date = date;
    }

    /**
     * Reads the file's length at construction time, so the file at cachePath should already exist
     * by then.
     */
    public VideoCacheBean(int videoId, String youkuId, boolean isYouku, String name, String img, int type,
                          String definition, String cachePath, String md5, long date) {
        // For a path with no file, File.length returns 0, and 0 is stored as videoFileLength; a
        // 5,000,000-byte file stores 5000000.
        this(videoId, name, img, type, definition, cachePath, new java.io.File(cachePath).length(), date);
        this.youkuId = youkuId;
        this.isYouku = isYouku;
        this.md5 = md5;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public boolean isYouku() {
        return isYouku;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public long getDate() {
        return date;
    }

    /**
     * Package-private so that only code in this package, such as VideoCacheManager.updateCache,
     * can move the date.
     */
    void setDate(long date) {
        this.date = date;
    }

    /** Deletes the row (not the file). */
    public void delete() {
        try {
            DownloadManager.getInstance().getDbManager().delete(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
