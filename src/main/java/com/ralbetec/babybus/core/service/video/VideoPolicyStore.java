package com.ralbetec.babybus.core.service.video;

import android.content.Context;

import com.google.gson.Gson;
import com.ralbetec.babybus.core.CoreApp;

/**
 * Keeps each video's last download policy (prefs "video_download_policy", by video id).
 */
public class VideoPolicyStore {

    public static void save(VideoItemDownloadPolicyBean policy) {
        CoreApp.getContext().getSharedPreferences("video_download_policy", Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(policy.getVideoID()), new Gson().toJson(policy)).apply();
    }
}
