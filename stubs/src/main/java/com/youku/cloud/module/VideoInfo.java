// Stand-in for the Youku cloud SDK (not served): a video's info.
package com.youku.cloud.module;

public class VideoInfo {
    public long totalSize;
}
