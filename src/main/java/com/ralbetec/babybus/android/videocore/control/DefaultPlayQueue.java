/*
 * Keeps sources and requests behind a cursor: getNextSource hands out sources by position, and
 * refreshQueue walks them all from the start, leaving the cursor at the end. clearQueue empties
 * both lists and resets the cursor.
 */
package com.ralbetec.babybus.android.videocore.control;

import com.ralbetec.babybus.android.videocore.interfaces.PlayQueue;
import com.ralbetec.babybus.android.videocore.interfaces.PlayRequest;
import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue: the checks run before and while playing. refreshQueue loads each source in
 * the order added.
 */
public class DefaultPlayQueue implements PlayQueue {
    private final List<VideoSource> sources = new ArrayList<>();
    private final List<PlayRequest> requests = new ArrayList<>();
    private PlayQueue host;
    private int next;

    @Override
    public void setHost(PlayQueue host) {
        this.host = host;
    }

    @Override
    public void addSources(VideoSource... added) {
        for (VideoSource source : added) {
            // Nulls are skipped and a source already present (by equals) is not added twice, so
            // each loads once per refresh.
            if (source != null && !sources.contains(source)) {
                sources.add(source);
            }
        }
    }

    @Override
    public void removeSource(VideoSource source) {
        sources.remove(source);
    }

    @Override
    public void addRequest(PlayRequest request) {
        requests.add(request);
    }

    @Override
    public VideoSource getNextSource() {
        // Returns the source at the cursor and then moves it on: with two sources and next 0 it
        // returns the first and leaves next at 1; at the end it returns null.
        return hasNext() ? sources.get(next++) : null;
    }

    @Override
    public boolean hasNext() {
        return next < sources.size();
    }

    @Override
    public void clearQueue() {
        sources.clear();
        requests.clear();
        next = 0;
    }

    @Override
    public void refreshQueue() {
        next = 0;
        while (hasNext()) {
            getNextSource().load();
        }
    }
}
