/*
 * Stores play records as Gson JSON in the prefs file "audio_record". Each record is kept under a
 * key built from page, album and audio id, and the latest one is also kept under current_audio.
 * saveRecord writes both entries, and findRecord and getCurrentAudioDetail read them back.
 */
package com.ralbetec.babybus.core.service.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

/**
 * Play records of audios: which audio of which album and page has been played, and the last one.
 */
public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private static final String KEY_CURRENT = "current_audio";

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CoreApp.getContext().getSharedPreferences("audio_record", Context.MODE_PRIVATE);
    }

    private static String key(int audioId, long albumId, String page) {
        // For example, page "home", album 12 and audio 7 give "home_12_7"; a null page becomes the
        // text "null".
        return page + "_" + albumId + "_" + audioId;
    }

    public void saveRecord(AudioDetailBean bean) {
        String json = new Gson().toJson(bean);
        // Both entries go through one editor and one apply, so they are written together in the
        // background; each save replaces the current entry.
        prefs().edit()
                .putString(key(bean.getAudioId(), bean.getAudioAlbumId(), bean.getAudioBelongPage()), json)
                .putString(KEY_CURRENT, json)
                .apply();
    }

    /**
     * Null when the audio was never played from that album and page.
     */
    public AudioDetailBean findRecord(int audioId, long albumId, String page) {
        String json = prefs().getString(key(audioId, albumId, page), null);
        return json == null ? null : new Gson().fromJson(json, AudioDetailBean.class);
    }

    public AudioDetailBean getCurrentAudioDetail() {
        String json = prefs().getString(KEY_CURRENT, null);
        return json == null ? null : new Gson().fromJson(json, AudioDetailBean.class);
    }
}
