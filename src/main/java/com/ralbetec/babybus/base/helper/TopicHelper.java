package com.ralbetec.babybus.base.helper;

import android.content.Context;

import com.ralbetec.babybus.core.CoreApp;

/**
 * Marks that the special topic (57) was opened, kept in prefs "topic".
 */
public class TopicHelper {

    public static void onSpecialTopic() {
        CoreApp.getContext().getSharedPreferences("topic", Context.MODE_PRIVATE).edit().putBoolean("special_topic_opened", true).apply();
    }
}
