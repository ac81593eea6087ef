package com.ralbetec.babybus.base.util;

import com.ralbetec.babybus.android.download.DownloadInfo;

/**
 * Fills a video's download record with where to fetch it from: its URL. Only a Youku download
 * (cloud 103) carries a Youku id, its vid, which the Youku service sets.
 */
public final class VideoDownloadInfoBuilder {

    private VideoDownloadInfoBuilder() {
    }

    public static DownloadInfo build(String url, String cloudId, DownloadInfo info) {
        info.setDownloadUrl(url);
        if (!"103".equals(cloudId)) {
            info.setYoukuId(null);
        }
        return info;
    }
}
