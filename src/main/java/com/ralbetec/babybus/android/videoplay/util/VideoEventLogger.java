/*
 * Records the player page's events under the video_play category, building each value by joining
 * fields with underscores. It keeps the page, tag, topic id and album name from the constructor,
 * and logVideoStart stamps the time that logVideoEnd measures from. After release, no events are
 * recorded.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;

import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.analytics.Analytics;

/**
 * The player page's analytics: each event carries the page it was opened from and the album.
 */
public class VideoEventLogger {
    private Context context;
    private final String page;
    private final String tag;
    private final int topicId;
    private String albumName;
    /**
     * Set by logVideoStart; logVideoEnd measures from whichever start was stamped last.
     */
    private long startTime;

    public VideoEventLogger(Context context, String page, String tag, int topicId, String albumName) {
        this.context = context;
        this.page = page;
        this.tag = tag;
        this.topicId = topicId;
        this.albumName = albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void logEvent(String key, String value) {
        if (context != null) {
            Analytics.getInstance().recordEvent(context, "video_play", key, value);
        }
    }

    public void logVideoStart(VideoDetailBean video) {
        startTime = System.currentTimeMillis();
        // Example: page home, tag t, topic 5, album A and video 9 give home_t_5_A_9; a null album
        // shows as null.
        logEvent("video_start", page + "_" + tag + "_" + topicId + "_" + albumName + "_" + video.getID());
    }

    public void logVideoEnd(VideoDetailBean video) {
        // Whole seconds since the last start, truncated: 2500 ms gives 2, so video 9 gives 9_2.
        logEvent("video_end", video.getID() + "_" + (System.currentTimeMillis() - startTime) / 1000);
    }

    public void logTracksChanged() {
        logEvent("tracks_changed", albumName);
    }

    public void logPlaySource(Context context, boolean downloaded, boolean cached, int policyType) {
        // A download wins over a cache copy; with neither, the value is net_ plus the policy type,
        // such as net_1.
        logEvent("play_source", downloaded ? "download" : cached ? "cache" : "net_" + policyType);
    }

    public void logPolicyType(int policyType) {
        logEvent("play_failed_policy", String.valueOf(policyType));
    }

    public void logVideoCache(String page, VideoDetailBean video) {
        logEvent("video_cache", page + "_" + video.getID());
    }

    public void release() {
        context = null;
    }
}
