/*
 * Watches connectivity broadcasts and, while monitoring, samples the device's total received bytes
 * about once a second on the main thread to report download speed. init stores the application
 * context and listener and registers the connectivity receiver; without init, no speed is reported
 * and no change is heard. The receiver forwards each broadcast after its first to the connect
 * listener. startSpeedMonitor restarts the sampling loop, stopSpeedMonitor halts it, and
 * releaseSpeedMonitor also unregisters the receiver.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.babybus.android.videocore.interfaces.ConnectStateListener;
import com.ralbetec.babybus.android.videocore.interfaces.NetSpeedControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayStateListener;

/**
 * Reports connection changes, and while monitoring the download speed in kB/s once a second.
 */
public class NetControlImpl implements NetSpeedControl {
    private Context context;
    private PlayStateListener listener;
    private ConnectStateListener connectListener;
    /**
     * Posting to the main looper keeps every sample, and so every onSpeed call, on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means there is no previous sample yet, so the first run of each monitoring session only
     * records a baseline.
     */
    private long lastBytes = -1;
    private BroadcastReceiver receiver;
    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            // Devices without the counter report UNSUPPORTED; then no speed is reported.
            if (bytes != TrafficStats.UNSUPPORTED && lastBytes >= 0 && listener != null) {
                // Bytes gained since the last sample, divided by 1024: readings of 2,048,000 and
                // then 2,560,000 give 512,000 / 1024 = 500.0 kB/s.
                listener.onSpeed((bytes - lastBytes) / 1024.0);
            }
            lastBytes = bytes;
            // The runnable reschedules itself, so sampling continues until removeCallbacks cancels
            // it.
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public void init(Context context, PlayStateListener listener) {
        // The receiver is registered on the application context, so releaseSpeedMonitor
        // unregisters it from that same context.
        this.context = context.getApplicationContext();
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            // Each new receiver from init starts with its own flag, so each one skips its own
            // first delivery.
            private boolean first = true;

            @Override
            public void onReceive(Context c, Intent intent) {
                // The sticky broadcast delivered on registering is not a change.
                if (first) {
                    first = false;
                    return;
                }
                if (connectListener != null) {
                    // With no connect listener set, the change is dropped.
                    connectListener.onConnectStateChanged();
                }
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void setOnConnectStateChangedListener(ConnectStateListener listener) {
        connectListener = listener;
    }

    @Override
    public void startSpeedMonitor() {
        // Removing a pending sample keeps a repeated start from running two loops. Resetting
        // lastBytes keeps the first report from spanning the time spent stopped.
        handler.removeCallbacks(sample);
        lastBytes = -1;
        handler.post(sample);
    }

    @Override
    public void stopSpeedMonitor() {
        handler.removeCallbacks(sample);
    }

    @Override
    public void releaseSpeedMonitor() {
        stopSpeedMonitor();
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            // Clearing the field makes a second release, or a release before init, skip
            // unregistering.
            receiver = null;
        }
    }
}
