// Stand-in for the Youku cloud SDK (not served): what the SDK knows of one download.
package com.youku.download;

public class DownInfo {
    private final String vid;
    private final String fileAbsPath;
    volatile long totalByte;
    volatile boolean done;

    DownInfo(String vid, String fileAbsPath) {
        this.vid = vid;
        this.fileAbsPath = fileAbsPath;
    }

    public String getVid() {
        return vid;
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }

    public long getTotalByte() {
        return totalByte;
    }

    public boolean isDone() {
        return done;
    }
}
