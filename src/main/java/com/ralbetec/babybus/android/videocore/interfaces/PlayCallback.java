package com.ralbetec.babybus.android.videocore.interfaces;

/**
 * Marker for what a player is bound with.
 */
public interface PlayCallback {
}
