/*
 * All state is static, so every banner shares one main-thread handler, one listener and one tick,
 * and start, stop and setOnTickListener act for all of them.
 */
package com.ralbetec.babybus.android.recommend.recommend.scrollbanner;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks every few seconds on the main thread while started; the scroll banner turns a page on each
 * tick.
 */
public class BannerAutoPlay {
    private static final long INTERVAL = 3000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OnTickListener listener;
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick();
            }
            // The tick reposts itself, so ticks go on every 3000 ms until stop, with or without a
            // listener.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static void start() {
        // Clearing first keeps a single chain, so a second start only restarts the wait.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL);
    }

    public static void stop() {
        handler.removeCallbacks(tick);
    }

    public static void setOnTickListener(OnTickListener onTickListener) {
        listener = onTickListener;
    }

    public interface OnTickListener {
        void onTick();
    }
}
