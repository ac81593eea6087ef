package com.ralbetec.babybus.core.service.video.bean;

/**
 * The server's download answer for one video: its cloud (103 is Youku, with the vid as PlayUrl),
 * bit type, the SDK's key and secret, the URL and the AuthKey to check the file's head against.
 */
public class VideoDownloadBean {
    private int CanRetry;
    private int CloudId;
    private int BitType;
    private String SdkKey;
    private String SdkSecret;
    private String PlayUrl;
    private String AuthKey;

    public int getCanRetry() {
        return CanRetry;
    }

    public int getCloudId() {
        return CloudId;
    }

    public int getBitType() {
        return BitType;
    }

    public String getSdkKey() {
        return SdkKey;
    }

    public String getSdkSecret() {
        return SdkSecret;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public String getAuthKey() {
        return AuthKey;
    }
}
