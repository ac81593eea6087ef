package com.ralbetec.babybus.core.service.video;

/**
 * The play policy the server chose for a video: its id and type (0 may fall back to the second
 * policy on error), the definition key, the bit type (270/360/540) and the play URL (an mp4 URL
 * or a Youku vid).
 */
public class VideoPolicyBean {
    private String PolicyId;
    private int PolicyType;
    private String DefinitionKey;
    private int BitType;
    private String Url;

    public String getPolicyId() {
        return PolicyId;
    }

    public int getPolicyType() {
        return PolicyType;
    }

    public String getDefinitionKey() {
        return DefinitionKey;
    }

    public int getBitType() {
        return BitType;
    }

    public String getUrl() {
        return Url;
    }
}
