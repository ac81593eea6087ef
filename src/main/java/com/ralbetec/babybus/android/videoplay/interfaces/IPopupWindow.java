package com.ralbetec.babybus.android.videoplay.interfaces;

import android.arch.lifecycle.LifecycleObserver;
import android.view.View;

/**
 * A player popup; it follows the screen's lifecycle.
 */
public interface IPopupWindow extends LifecycleObserver {

    View getContentView();

    void release();

    /**
     * Events of a popup.
     */
    interface Callback {
    }
}
