package com.ralbetec.babybus.android.videocore.interfaces;

/**
 * Marker for a request queued in a PlayQueue.
 */
public interface PlayRequest {
}
