/*
 * Applies each report from a running download to its DownloadInfo row: sets state, progress, file
 * length and speed, saves the row with saveOrUpdate and posts a DownloadStateEvent on the default
 * EventBus. One instance is created per start or stop. onStarted must come before onLoading, since
 * it sets the time and byte baseline that the speed is measured from.
 */
package com.ralbetec.babybus.android.download.mg;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.download.DownloadTask;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import java.io.File;

/**
 * Turns what a running download reports into the row's state and progress, stores the row and
 * posts a DownloadStateEvent for each change.
 */
public class DownloadTaskCallback implements DownloadTask {

    private final DownloadInfo downloadInfo;
    private final DbManager db;
    /**
     * Total size set by fetch before any bytes arrive; onSuccess uses it only when it is above
     * zero.
     */
    private long totalLength;
    private long lastTime;
    private long lastProgress;

    public DownloadTaskCallback(DownloadInfo downloadInfo, DbManager db) {
        this.downloadInfo = downloadInfo;
        this.db = db;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public void onWaiting() {
        changeState(DownloadState.WAITING);
    }

    @Override
    public void onStarted() {
        lastTime = System.currentTimeMillis();
        // Starts from the progress already on the row, so bytes resumed from disk do not count as
        // speed.
        lastProgress = downloadInfo.getProgress();
        changeState(DownloadState.STARTED);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        long now = System.currentTimeMillis();
        // Speed is bytes per second since the last report; 4000 new bytes in 400 ms give 4000 *
        // 1000 / 400 = 10000, and a zero time step leaves the speed unchanged to avoid dividing by
        // zero.
        if (now > lastTime) {
            downloadInfo.setSpeed((current - lastProgress) * 1000 / (now - lastTime));
        }
        lastTime = now;
        lastProgress = current;
        downloadInfo.setFileLength(total);
        downloadInfo.setProgress(current);
        if (isDownloading) {
            downloadInfo.setState(DownloadState.STARTED);
        }
        store();
        EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
    }

    @Override
    public void onSuccess(File result) {
        // Progress is set to the file length, so a finished row reads 100 percent even if the last
        // report came early.
        if (totalLength > 0) {
            downloadInfo.setFileLength(totalLength);
        }
        downloadInfo.setProgress(downloadInfo.getFileLength());
        downloadInfo.setSpeed(0);
        changeState(DownloadState.FINISHED);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        downloadInfo.setSpeed(0);
        changeState(DownloadState.ERROR);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        downloadInfo.setSpeed(0);
        changeState(DownloadState.STOPPED);
    }

    @Override
    public void onFinished() {
    }

    private void changeState(DownloadState state) {
        downloadInfo.setState(state);
        // The row is saved before the event is posted, so a subscriber that reloads from the
        // database sees the new state; a failed save is only printed.
        store();
        EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
    }

    private void store() {
        try {
            if (db != null) {
                db.saveOrUpdate(downloadInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
