/*
 * Null-tolerant helpers over java.io.File: a null path gives a false or null result rather than an
 * exception. Deletion treats a missing target as success, and directory removal recurses
 * depth-first. A move tries a rename first and falls back to a streamed copy followed by deleting
 * the source. The MD5 helper streams the file through a digest and hands the bytes to Md5Utils for
 * hex.
 */
package com.ralbetec.babybus.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations on paths and files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(getFileByPath(path));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted. An existing directory returns false, because only
        // plain files are removed here.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /** Deletes the directory and everything in it. */
    public static boolean deleteDir(String path) {
        return deleteDir(getFileByPath(path));
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // Nothing to delete counts as success, matching deleteFile.
        if (!dir.exists()) {
            return true;
        }
        // Null for a plain file or on an I/O error; then dir.delete() alone decides the result.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first failure, and whatever was already removed stays gone.
                if (child.isDirectory() ? !deleteDir(child) : !child.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Moves the file, copying and deleting when a rename can't (as across volumes). */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = getFileByPath(srcPath);
        File dest = getFileByPath(destPath);
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        // Missing parent directories are created first, so both the rename and the copy have
        // somewhere to write.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // renameTo can fail, for example across volumes; the bytes are then copied instead.
        if (src.renameTo(dest)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Removes a partial copy, so a failed move leaves only the source.
            dest.delete();
            return false;
        }
        // After a full copy, the result depends on deleting the source; if that fails, both files
        // exist and false is returned.
        return src.delete();
    }

    /** The file's MD5 as lower-case hex, or null when it can't be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return com.ralbetec.babybus.core.encrypt.Md5Utils.toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
