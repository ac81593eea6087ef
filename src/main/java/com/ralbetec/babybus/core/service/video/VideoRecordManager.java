/*
 * Stores each album's last-watched record as a Gson JSON string in private shared preferences,
 * with one key per topic id. Saving again for the same topic replaces the earlier record.
 */
package com.ralbetec.babybus.core.service.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralbetec.babybus.core.CoreApp;

/**
 * The watch records, one per album (topic), kept in prefs "video_record".
 */
public class VideoRecordManager {
    private static final Gson GSON = new Gson();

    public static VideoRecordBean getRecord(int topicId) {
        String json = prefs().getString(String.valueOf(topicId), null);
        // A topic that was never saved gives null, not an empty record.
        return json == null ? null : GSON.fromJson(json, VideoRecordBean.class);
    }

    public static void saveRecord(VideoRecordBean record) {
        // apply writes to disk in the background, but a getRecord that follows already sees the
        // new value in memory.
        prefs().edit().putString(String.valueOf(record.getTopicId()), GSON.toJson(record)).apply();
    }

    private static SharedPreferences prefs() {
        return CoreApp.getContext().getSharedPreferences("video_record", Context.MODE_PRIVATE);
    }
}
