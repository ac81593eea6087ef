/*
 * Downloads files over HTTP with OkHttp on a shared thread pool, capping concurrent downloads at
 * maxThreads and queueing the rest in arrival order. startDownload either queues a row or calls
 * run, which opens the call and hands fetch to a pool thread. When that thread ends, in any way,
 * next frees the slot, updates the presenter's unfinished list, notifies listeners and starts the
 * oldest queued row. Each state and progress change goes through a new DownloadTaskCallback, which
 * stores the row and posts an event. The running map and the waiting list are changed only inside
 * this object's synchronized methods.
 */
package com.ralbetec.babybus.android.download;

import com.ralbetec.babybus.android.download.mg.DownloadServicePresenter;
import com.ralbetec.babybus.android.download.mg.DownloadTaskCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads of one type over HTTP to files. At most maxThreads run at once; the others wait in
 * order. A stopped download goes on from the bytes already on disk (Range request).
 */
public class DownloadService {

    /** Told when the downloads of a type were added, removed or changed. */
    public interface DownloadListener {
        void onDownloadChanged(DownloadInfo.DownloadType type);
    }

    /**
     * One client and one pool are shared by every instance, so the maxThreads limit holds per
     * service, not across services.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final DownloadServicePresenter presenter;
    private final int maxThreads;
    /**
     * Maps each active download to its OkHttp call so stopDownload can cancel it; its size is what
     * the maxThreads limit is checked against.
     */
    private final Map<DownloadInfo, Call> running = new ConcurrentHashMap<>();
    /**
     * FIFO queue of downloads waiting for a free slot; next polls from its head.
     */
    private final LinkedList<DownloadInfo> waiting = new LinkedList<>();

    public DownloadService(DownloadServicePresenter presenter, int maxThreads) {
        this.presenter = presenter;
        this.maxThreads = maxThreads;
    }

    public synchronized void startDownload(DownloadInfo info) {
        // A download that is already running, or whose row is already FINISHED, is ignored, so
        // repeated taps start nothing twice.
        if (running.containsKey(info) || info.getState() == DownloadState.FINISHED) {
            return;
        }
        DownloadTaskCallback callback = new DownloadTaskCallback(info, presenter.getDbManager());
        // With every slot taken the row is queued at most once and reported as WAITING.
        if (running.size() >= maxThreads) {
            if (!waiting.contains(info)) {
                waiting.add(info);
            }
            callback.onWaiting();
            return;
        }
        // A row that was queued but now gets a slot leaves the queue, so next cannot start it a
        // second time.
        waiting.remove(info);
        run(info, callback);
    }

    public synchronized void stopDownload(DownloadInfo info) {
        Call call = running.remove(info);
        if (call != null) {
            call.cancel();
        }
        // STOPPED is reported only if the download was actually running or queued, so stopping an
        // idle row changes nothing.
        if (call != null || waiting.remove(info)) {
            new DownloadTaskCallback(info, presenter.getDbManager()).onCancelled(null);
        }
    }

    public synchronized int getRunningCount() {
        return running.size();
    }

    private void run(final DownloadInfo info, final DownloadTaskCallback callback) {
        final File file = new File(info.getFileSavePath());
        // The bytes already on disk set the resume point; with 1000 bytes present the request asks
        // for "bytes=1000-".
        final long done = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(info.getDownloadUrl());
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        final Call call = CLIENT.newCall(request.build());
        running.put(info, call);
        // Progress is set before onStarted because onStarted reads it as the baseline for the
        // speed calculation.
        info.setProgress(done);
        callback.onStarted();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(call, file, done, callback);
                    callback.onSuccess(file);
                } catch (Exception e) {
                    // A cancelled call also ends in an exception, but stopDownload has already
                    // reported STOPPED, so ERROR is skipped.
                    if (!call.isCanceled()) {
                        callback.onError(e, false);
                    }
                } finally {
                    // Runs after success, error or cancel alike, freeing the slot and starting the
                    // next queued download.
                    next(info);
                }
            }
        });
    }

    private void fetch(Call call, File file, long done, DownloadTaskCallback callback) throws IOException {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Only a 206 reply continues from the bytes on disk; any other success rewrites the
            // file from the start.
            long offset = response.code() == 206 ? done : 0;
            // Example: 1000 bytes on disk and a 206 reply with 4000 bytes of body give a total of
            // 5000.
            long total = offset + response.body().contentLength();
            callback.setTotalLength(total);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = response.body().byteStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncates anything past the offset, so on a 200 reply the old partial file is
                // emptied before writing.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                long current = offset;
                long lastReport = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    long now = System.currentTimeMillis();
                    // Progress is reported at most about every 300 ms; lastReport starts at 0, so
                    // the first chunk is always reported.
                    if (now - lastReport > 300) {
                        lastReport = now;
                        callback.onLoading(total, current, true);
                    }
                }
                // A final report after the loop makes sure the last bytes are reported even inside
                // the 300 ms window.
                callback.onLoading(total, current, true);
            }
        }
    }

    private synchronized void next(DownloadInfo finished) {
        running.remove(finished);
        // The row is removed and added back only if unfinished, moving it to the end of the list;
        // a FINISHED row leaves the list.
        presenter.taskInfoList.remove(finished);
        if (finished.getState() != DownloadState.FINISHED) {
            presenter.taskInfoList.add(finished);
        }
        presenter.notifyTypeChanged(finished.getType());
        // The freed slot goes to the oldest queued download, which gets a fresh callback.
        DownloadInfo info = waiting.poll();
        if (info != null) {
            run(info, new DownloadTaskCallback(info, presenter.getDbManager()));
        }
    }
}
