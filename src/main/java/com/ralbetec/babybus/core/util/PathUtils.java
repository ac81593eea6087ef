package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.ralbetec.babybus.core.CoreApp;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's storage places: its private download directory, removable volumes and their space.
 */
public final class PathUtils {

    public enum StorageType {
        REMOVABLE
    }

    /** A mounted storage volume, by its root path. */
    public static class StorageVolume {
        private final String path;

        StorageVolume(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private static long lastRepeatCheck;

    private PathUtils() {
    }

    /** The app's private download directory on the device's own storage (or internal storage when absent). */
    public static String getInternalStoragePath() {
        Context context = CoreApp.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Mounted volumes of the type, from the app's per-volume files directories. */
    public static List<StorageVolume> getStorageVolumes(StorageType type) {
        List<StorageVolume> volumes = new ArrayList<>();
        File[] dirs = CoreApp.getContext().getExternalFilesDirs(null);
        for (int i = 0; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null) {
                continue;
            }
            boolean removable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Environment.isExternalStorageRemovable(dir) : i > 0;
            if (removable && type == StorageType.REMOVABLE) {
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                volumes.add(new StorageVolume(index > 0 ? path.substring(0, index) : path));
            }
        }
        return volumes;
    }

    /** Free bytes where the app downloads. */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(getInternalStoragePath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Total bytes of the storage where the app downloads. */
    public static long getTotalSpace() {
        StatFs stat = new StatFs(getInternalStoragePath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Bytes of all files under the directory (0 when it doesn't exist). */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /** Bytes as "512B", "1.5KB", "12.3MB" or "1.2GB". */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * True for a repeat within the given time of the last call (a quick switch, which the player
     * does not cache); each call starts the time again.
     */
    public static synchronized boolean isRepeatWithin(long ms) {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = lastRepeatCheck != 0 && now >= lastRepeatCheck && now - lastRepeatCheck < ms;
        lastRepeatCheck = now;
        return repeat;
    }
}
