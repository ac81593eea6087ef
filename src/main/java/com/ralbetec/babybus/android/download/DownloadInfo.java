/*
 * Describes one stored download row for the xUtils database. The annotated fields map to columns,
 * while speed has no annotation and lives only in memory. registerConverters tells the database
 * how to write and read the two enum columns, and DownloadInfoStore.init calls it before any row
 * is read. Video fields, audio fields and shared file fields sit in the same row, and type tells
 * which set applies. equals and hashCode use sourceId and type, and the manager's list lookups
 * rely on them.
 */
package com.ralbetec.babybus.android.download;

import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * One download (video, audio or app) as stored in the download table. sourceId is the key the
 * app looks it up by (video id, audio id or app key).
 */
@Table(name = "com_ralbetec_babybus_android_download_DownloadInfo")
public class DownloadInfo {

    /**
     * Stored by name in the type column, so a renamed constant makes rows holding the old name
     * fail to load through valueOf.
     */
    public enum DownloadType {VIDEO, AUDIO, APK}

    /** The table's state and type columns; registered before the table is first read. */
    static void registerConverters() {
        // States are stored as the integer from value() and read back through
        // DownloadState.valueOf(int); a null column stays a null state.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new ColumnConverter<DownloadState>() {
            public DownloadState getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : DownloadState.valueOf(cursor.getInt(index));
            }

            public Object fieldValue2DbValue(DownloadState state) {
                return state == null ? null : state.value();
            }

            public ColumnDbType getColumnDbType() {
                return ColumnDbType.INTEGER;
            }
        });
        // Types are stored as text from name(); reading uses Enum.valueOf, which throws for a name
        // with no matching constant.
        ColumnConverterFactory.registerColumnConverter(DownloadType.class, new ColumnConverter<DownloadType>() {
            public DownloadType getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : DownloadType.valueOf(cursor.getString(index));
            }

            public Object fieldValue2DbValue(DownloadType type) {
                return type == null ? null : type.name();
            }

            public ColumnDbType getColumnDbType() {
                return ColumnDbType.TEXT;
            }
        });
    }

    /**
     * The database manages this key; the app looks rows up by sourceId, not by this id.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "sourceId")
    private String sourceId;
    @Column(name = "state")
    private DownloadState state;
    /**
     * Picks the DownloadService that runs the row and the folder pathFor returns; it is also part
     * of equality.
     */
    @Column(name = "type")
    private DownloadType type;
    /**
     * DownloadManager compares this text with "youku" to route the row to the Youku service
     * instead of the HTTP services.
     */
    @Column(name = "downloadType")
    private String downloadType;
    @Column(name = "downloadUrl")
    private String downloadUrl;
    /**
     * DownloadManager.findByVid matches rows on this value.
     */
    @Column(name = "youkuId")
    private String youkuId;
    /**
     * When empty, startDownload builds a path from the type's folder, the source id and the URL;
     * MusicService plays from it once the state is FINISHED.
     */
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /**
     * addDownloadRecord sets this to the source id for video rows.
     */
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "iconPath")
    private String iconPath;
    @Column(name = "videoToken")
    private String videoToken;
    @Column(name = "videoName")
    private String videoName;
    @Column(name = "videoType")
    private int videoType;
    @Column(name = "videoDefinition")
    private String videoDefinition;
    @Column(name = "fileLength")
    private long fileLength;
    /**
     * For an audio row added as FINISHED this equals fileLength; for any other state addDownload
     * starts it at 0.
     */
    @Column(name = "progress")
    private long progress;
    /**
     * These flags are only stored and returned here; the download services read them.
     */
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;
    @Column(name = "isNeedResumeDown")
    private boolean isNeedResumeDown;
    @Column(name = "audioId")
    private String audioId;
    @Column(name = "audioName")
    private String audioName;
    @Column(name = "audioAlbumName")
    private String audioAlbumName;
    @Column(name = "audioAlbumId")
    private long audioAlbumId;
    /**
     * Kept as text, unlike the numeric audioPlayLen that MusicService copies into cache rows.
     */
    @Column(name = "audioPlayLength")
    private String audioPlayLength;
    @Column(name = "audioContentUrl")
    private String audioContentUrl;
    @Column(name = "audioSecondName")
    private String audioSecondName;
    @Column(name = "audioUrlSourceType")
    private int audioUrlSourceType;
    @Column(name = "audioPolicyId")
    private String audioPolicyId;
    @Column(name = "audioRateKey")
    private String audioRateKey;

    /** Bytes per second while running; not stored. */
    private long speed;

    public long getId() {
        return id;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Changing the source id changes equals and hashCode, so set it before the row goes into any
     * list that relies on contains or remove.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public DownloadType getType() {
        return type;
    }

    /**
     * Also part of equals, so the same rule applies: set it before the row is stored in a list.
     */
    public void setType(DownloadType type) {
        this.type = type;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    /**
     * MusicService reads this path only when the state is FINISHED and the path is not null.
     */
    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isNeedResumeDown() {
        return isNeedResumeDown;
    }

    /**
     * The setter name drops the "is" of the field, while the getter keeps it.
     */
    public void setNeedResumeDown(boolean needResumeDown) {
        this.isNeedResumeDown = needResumeDown;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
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

    public String getAudioPolicyId() {
        return audioPolicyId;
    }

    public void setAudioPolicyId(String audioPolicyId) {
        this.audioPolicyId = audioPolicyId;
    }

    public String getAudioRateKey() {
        return audioRateKey;
    }

    public void setAudioRateKey(String audioRateKey) {
        this.audioRateKey = audioRateKey;
    }

    /** Two rows are one download when they share the source id and type. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;
        DownloadInfo other = (DownloadInfo) o;
        // A null sourceId matches only the same instance; example: a video row and an audio row
        // both with sourceId "42" differ because their types differ.
        return sourceId != null && sourceId.equals(other.sourceId) && type == other.type;
    }

    @Override
    public int hashCode() {
        // Hashes only sourceId, which agrees with equals because equal rows share it; the two rows
        // with "42" share a hash but stay distinct.
        return sourceId == null ? 0 : sourceId.hashCode();
    }
}
