/*
 * Keeps one media player per integer type in a sparse array and tracks which type is current; the
 * first registration sets the current type, and selectPlayer moves it only to a type that has a
 * player.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.util.SparseArray;

import com.ralbetec.babybus.android.videocore.interfaces.MediaPlayer;
import com.ralbetec.babybus.android.videocore.interfaces.PlayerRegistry;

/**
 * Players by type; the first one registered is current until another type is selected.
 */
public class DefaultPlayerRegistry implements PlayerRegistry {
    private final SparseArray<MediaPlayer> players = new SparseArray<>();
    /**
     * -1 marks that no type has been registered yet; registerPlayer replaces it with the first
     * type it receives.
     */
    private int currentType = -1;

    @Override
    public void registerPlayer(int type, MediaPlayer player) {
        // Registering a type again replaces its player but leaves the current type unchanged.
        players.put(type, player);
        if (currentType == -1) {
            currentType = type;
        }
    }

    @Override
    public boolean selectPlayer(int type) {
        // An unregistered type is refused, and the current type stays as it was.
        if (players.get(type) == null) {
            return false;
        }
        currentType = type;
        return true;
    }

    @Override
    public int getCurrentType() {
        return currentType;
    }

    @Override
    public MediaPlayer getCurrentPlayer() {
        return players.get(currentType);
    }

    @Override
    public MediaPlayer getPlayer(int type) {
        return players.get(type);
    }
}
