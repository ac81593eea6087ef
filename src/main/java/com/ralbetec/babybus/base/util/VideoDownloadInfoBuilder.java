package com.ralbetec.babybus.base.util;

import com.ralbetec.babybus.android.download.DownloadInfo;

/**
 * Fills a video's download record with where to fetch it from: its URL and its cloud (Youku) id.
 */
public final class VideoDownloadInfoBuilder {

    private VideoDownloadInfoBuilder() {
    }

    public static DownloadInfo build(String url, String cloudId, DownloadInfo info) {
        info.setDownloadUrl(url);
        info.setYoukuId(cloudId);
        return info;
    }
}
