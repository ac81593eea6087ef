package com.ralbetec.babybus.android.videoplay.bean;

/**
 * A play address: an mp4 URL for the native player or a vid for the Youku player.
 */
public class PlayUrl {
    private final String url;

    public PlayUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
