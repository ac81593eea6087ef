// Stand-in for the Youku cloud SDK (not served): fetches a vid's file from the app's stand-in server over HTTP and reports through DownLoaderListener.
package com.youku.download;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.youku.cloud.player.VideoDefinition;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each vid is one file, saveDir/vid/vid.mp4, fetched from the server the app's host replacement
 * points at (path youku/download/vid), going on from the bytes on disk after a stop.
 */
public class DownLoadDelegate implements IDownLoadDelegate {

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, DownInfo> infos = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private volatile DownLoaderListener listener = new DownLoaderListener();
    private volatile String savePath;

    /**
     * Title, quality and definition are ignored in this stub, so the server's one file for the vid
     * is fetched whatever definition is asked for, unlike the SDK, which downloads the definition
     * requested.
     */
    @Override
    public boolean addNewDownLoad(String vid, String title, String quality, VideoDefinition definition) {
        if (vid == null || infos.containsKey(vid) || savePath == null) {
            return false;
        }
        infos.put(vid, new DownInfo(vid, new File(new File(savePath, vid), vid + ".mp4").getAbsolutePath()));
        return startDownLoad(vid);
    }

    @Override
    public boolean deleteDownLoad(String vid) {
        DownInfo info = infos.remove(vid);
        if (info == null) {
            return false;
        }
        Call call = calls.remove(vid);
        if (call != null) {
            call.cancel();
        }
        File file = new File(info.getFileAbsPath());
        file.delete();
        file.getParentFile().delete();
        listener.onDelete(vid);
        return true;
    }

    @Override
    public DownInfo getDownInfoByVid(String vid) {
        return vid == null ? null : infos.get(vid);
    }

    @Override
    public String getSaveAbsolutePath() {
        return savePath;
    }

    @Override
    public void setSaveAbsolutePath(String path) {
        savePath = path;
    }

    @Override
    public void setDownLoaderListener(DownLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean startDownLoad(final String vid) {
        final DownInfo info = infos.get(vid);
        // With no host replacement base set, no download can start in this stub, whereas the SDK's
        // delegate fetches from its own video service.
        String base = DeveloperHelper.getDefault().getHostReplaceBase();
        if (info == null || info.done || calls.containsKey(vid) || base == null) {
            return false;
        }
        final File file = new File(info.getFileAbsPath());
        final long done = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(base + "/youku/download/" + vid);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        final Call call = client.newCall(request.build());
        calls.put(vid, call);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(vid);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long offset = response.code() == 206 ? done : 0;
                    info.totalByte = offset + response.body().contentLength();
                    file.getParentFile().mkdirs();
                    long start = System.currentTimeMillis();
                    try (InputStream in = response.body().byteStream();
                         RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                        out.setLength(offset);
                        out.seek(offset);
                        byte[] buffer = new byte[8192];
                        long current = offset;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            long ms = Math.max(1, System.currentTimeMillis() - start);
                            listener.onProgress(vid, (double) current / info.totalByte, (current - offset) * 1000.0 / ms);
                        }
                    }
                    calls.remove(vid);
                    info.done = true;
                    listener.onFinshed(vid);
                } catch (Exception e) {
                    calls.remove(vid);
                    if (call.isCanceled()) {
                        listener.onCancelled(vid);
                    } else {
                        listener.onError(vid, -1, e);
                    }
                }
            }
        }).start();
        return true;
    }

    @Override
    public boolean stopDownLoad(String vid) {
        Call call = calls.remove(vid);
        if (call != null) {
            call.cancel();
        }
        return infos.containsKey(vid);
    }
}
