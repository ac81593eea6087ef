/*
 * Maps integer player types to MediaPlayer instances and tracks which type is currently selected.
 */
package com.ralbetec.babybus.android.videocore.interfaces;

public interface PlayerRegistry {

    void registerPlayer(int type, MediaPlayer player);

    boolean selectPlayer(int type);

    int getCurrentType();

    MediaPlayer getCurrentPlayer();

    MediaPlayer getPlayer(int type);
}
