package com.ralbetec.babybus.core.service.video;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The videos played on the current player screen (flag, video, topic), cleared when it closes.
 */
public class VideoPlayStat {
    private static final Set<String> PLAYED = new LinkedHashSet<>();

    public static synchronized void record(int flag, int videoId, int topicId) {
        PLAYED.add(flag + "_" + videoId + "_" + topicId);
    }

    public static synchronized void clear() {
        PLAYED.clear();
    }
}
