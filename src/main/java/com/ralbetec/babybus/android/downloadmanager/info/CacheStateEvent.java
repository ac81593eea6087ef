package com.ralbetec.babybus.android.downloadmanager.info;

/**
 * Told by a cache tab (type 0 video, 1 audio): state 0 nothing to manage, 1 items to manage,
 * 2 in edit mode.
 */
public class CacheStateEvent {
    private final int type;
    private final int state;

    public CacheStateEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
