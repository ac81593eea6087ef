/*
 * Holds one play report in fourteen final fields, all set by the single constructor. The class
 * declares no getters.
 */
package com.ralbetec.babybus.core.service.video;

/**
 * One play of a video as reported to the server.
 */
public class VideoPlayCountBean {
    private final int topicId;
    private final int videoId;
    private final int isFinished;
    private final int playSeconds;
    private final String createTime;
    private final String definition;
    private final String policyId;
    private final int isCache;
    private final int oneOfThree;
    private final int twoOfThree;
    private final int playSource;
    private final String policyKey;
    private final String dns;
    private final int mediaType;

    /**
     * The arguments follow the field order. Swapping two int arguments, such as oneOfThree and
     * twoOfThree, still compiles and silently reports the wrong values.
     */
    public VideoPlayCountBean(int topicId, int videoId, int isFinished, int playSeconds, String createTime,
                              String definition, String policyId, int isCache, int oneOfThree, int twoOfThree,
                              int playSource, String policyKey, String dns, int mediaType) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.isFinished = isFinished;
        this.playSeconds = playSeconds;
        this.createTime = createTime;
        this.definition = definition;
        this.policyId = policyId;
        this.isCache = isCache;
        this.oneOfThree = oneOfThree;
        this.twoOfThree = twoOfThree;
        this.playSource = playSource;
        this.policyKey = policyKey;
        this.dns = dns;
        this.mediaType = mediaType;
    }
}
