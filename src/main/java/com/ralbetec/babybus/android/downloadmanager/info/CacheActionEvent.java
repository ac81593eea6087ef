package com.ralbetec.babybus.android.downloadmanager.info;

/**
 * Asked of a cache tab (type 0 video, 1 audio): action 1 enter edit mode, 2 leave it.
 */
public class CacheActionEvent {
    private final int type;
    private final int action;

    public CacheActionEvent(int type, int action) {
        this.type = type;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return action;
    }
}
