package com.ralbetec.babybus.base.video.policy;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;

/**
 * How a download request for a video is served: "download" when the video is already downloaded
 * or on its way, otherwise "policy" (ask the server).
 */
public class DownloadPolicyHelper {

    public static String getDownloadPolicy(VideoDetailBean video) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(String.valueOf(video.getID()));
        if (info != null && (info.getState() == DownloadState.FINISHED || info.getState() == DownloadState.STARTED
                || info.getState() == DownloadState.WAITING)) {
            return "download";
        }
        return "policy";
    }
}
