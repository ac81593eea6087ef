/*
 * Wraps one shared Gson instance, which Gson allows to be used from many threads.
 */
package com.ralbetec.babybus.core.util;

import com.google.gson.Gson;

/**
 * JSON through Gson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // A null json string gives null.
        return GSON.fromJson(json, type);
    }
}
