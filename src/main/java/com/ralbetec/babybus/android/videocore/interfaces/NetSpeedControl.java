package com.ralbetec.babybus.android.videocore.interfaces;

import android.content.Context;

/**
 * Measures download speed (reported through onSpeed) and reports connection changes.
 */
public interface NetSpeedControl {

    void init(Context context, PlayStateListener listener);

    void setOnConnectStateChangedListener(ConnectStateListener listener);

    void startSpeedMonitor();

    void stopSpeedMonitor();

    void releaseSpeedMonitor();
}
