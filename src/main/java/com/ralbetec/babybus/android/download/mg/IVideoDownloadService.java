/*
 * Declares what a video download service must offer: setup with a Context and teardown, adding,
 * pausing, resuming, removing and marking errors on single downloads keyed by sourceId or
 * DownloadInfo, stopping and resuming all downloads, reacting to a lost network, and adding or
 * updating a stored task with its path, downloaded bytes and state, which may throw DbException.
 */
package com.ralbetec.babybus.android.download.mg;

import android.content.Context;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;

import org.xutils.ex.DbException;

/**
 * A video download service that DownloadManager hands type-3 (Youku) downloads to.
 */
public interface IVideoDownloadService {
    void init(Context context);

    boolean addVideoDownloadTask(String sourceId, String videoName, String iconPath, String youkuId, String videoToken, int videoType, String videoDefinition);

    void pauseVideoDownloadTask(String sourceId);

    void resumeDownload(DownloadInfo downloadInfo);

    void removeDownload(DownloadInfo downloadInfo);

    void errorDownload(DownloadInfo downloadInfo);

    void onDestroy();

    void stopAllVideoDownloads();

    void onNetworkLost();

    void resumeAllVideoDownloads();

    void addOrUpdateVideoTask(String sourceId, String videoName, String iconPath, String videoToken, int videoType,
                              String videoDefinition, String savePath, long downloaded, DownloadState state) throws DbException;
}
