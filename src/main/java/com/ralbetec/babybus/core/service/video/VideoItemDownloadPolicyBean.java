package com.ralbetec.babybus.core.service.video;

/**
 * The download policy of one video: where it is downloaded from (cloud id), at which bit type, with
 * the cloud SDK's key and secret.
 */
public class VideoItemDownloadPolicyBean {
    private int VideoID;
    private String CloudId;
    private String BitType;
    private String SdkKey;
    private String SdkSecret;
    private String DefinitionKey;

    public VideoItemDownloadPolicyBean(int videoId, String cloudId, String bitType, String sdkKey, String sdkSecret,
                                       String definitionKey) {
        this.VideoID = videoId;
        this.CloudId = cloudId;
        this.BitType = bitType;
        this.SdkKey = sdkKey;
        this.SdkSecret = sdkSecret;
        this.DefinitionKey = definitionKey;
    }

    public int getVideoID() {
        return VideoID;
    }
}
