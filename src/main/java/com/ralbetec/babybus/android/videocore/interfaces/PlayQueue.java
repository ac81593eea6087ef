/*
 * Queue of video sources and play requests, handed out one at a time through getNextSource and
 * hasNext.
 */
package com.ralbetec.babybus.android.videocore.interfaces;

public interface PlayQueue {

    void setHost(PlayQueue host);

    void addSources(VideoSource... sources);

    void removeSource(VideoSource source);

    void addRequest(PlayRequest request);

    VideoSource getNextSource();

    boolean hasNext();

    void clearQueue();

    void refreshQueue();
}
