package com.ralbetec.babybus.core.service.audio.bean;

/**
 * The playable address of an audio with the policy and rate the server chose for it.
 */
public class OwnAudioUrlRetryBean {
    private String Url;
    private int PolicyID;
    private String Rate;

    public String getUrl() {
        return Url;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public String getRate() {
        return Rate;
    }
}
