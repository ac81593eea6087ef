package com.ralbetec.babybus.android.videocore.interfaces;

/**
 * A check or source in the play queue; load() runs it.
 */
public interface VideoSource {

    void load();
}
