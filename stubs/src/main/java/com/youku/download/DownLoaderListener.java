// Stand-in for the Youku cloud SDK (not served): download events by vid; subclasses override what they need.
package com.youku.download;

public class DownLoaderListener {
    public void onStart(String vid) {
    }

    /** progress is the part done, 0 to 1; speed in bytes per second. */
    public void onProgress(String vid, double progress, double speed) {
    }

    public void onError(String vid, int code, Exception e) {
    }

    public void onFinshed(String vid) {
    }

    public void onCancelled(String vid) {
    }

    public void onTimeout(String vid) {
    }

    public void onDelete(String vid) {
    }
}
