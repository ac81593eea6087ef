// Small working replacement for the forked AndroidVideoCache proxy (not served): saves a URL's file into the cache folder.
package com.danikula.videocache;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getProxyUrl(key, url) gives the address to play: the cached file once it is complete, else the URL itself
 * while the file is fetched into the cache (key.download, renamed to key when done). Listeners
 * registered for a key hear the progress on the main thread.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Map<String, Thread> running = new HashMap<>();

    public HttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public synchronized void registerCacheListener(CacheListener listener, String key, String url) {
        List<CacheListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** Marks a cache file as used now. */
    public void touchFileSafely(File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    public synchronized String getProxyUrl(final String key, final String url) {
        final File done = new File(cacheDir, key);
        if (done.exists() && done.length() > 0) {
            notifyProgress(done, url, key, 100);
            return done.getAbsolutePath();
        }
        if (!running.containsKey(key)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    fetch(done, key, url);
                }
            }, "video-cache-" + key);
            running.put(key, thread);
            thread.start();
        }
        return url;
    }

    private void fetch(File done, String key, String url) {
        File part = new File(cacheDir, key + ".download");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                long read = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    int percent = length > 0 ? (int) (read * 100 / length) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        notifyProgress(part, url, key, percent);
                    }
                }
            }
            if (part.renameTo(done)) {
                notifyProgress(done, url, key, 100);
            }
        } catch (Exception e) {
            // Unlike the library, which keeps partial data, a failed download is deleted and the
            // next getProxyUrl call starts over from byte zero.
            part.delete();
        } finally {
            synchronized (this) {
                running.remove(key);
            }
        }
    }

    private void notifyProgress(final File file, final String url, final String key, final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> copy;
                synchronized (HttpProxyCacheServer.this) {
                    List<CacheListener> list = listeners.get(key);
                    copy = list == null ? new ArrayList<CacheListener>() : new ArrayList<>(list);
                }
                for (CacheListener listener : copy) {
                    listener.onCacheAvailable(file, url, key, percent);
                }
            }
        });
    }
}
