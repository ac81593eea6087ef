/*
 * Lets the song list ask its host whether the page is on screen and whether it is playing.
 */
package com.ralbetec.babybus.android.recommend.song;

public interface SongCallback {
    boolean isVisibleToUser();

    boolean isPlaying();
}
