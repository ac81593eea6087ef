/*
 * Passes each size change of this layout to one listener after the layout's own handling; without
 * a listener it behaves as a plain RelativeLayout.
 */
package com.ralbetec.babybus.android.videoplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports its size changes.
 */
public class VideoRelativeLayout extends RelativeLayout {
    private SizeChangeListener listener;

    public VideoRelativeLayout(Context context) {
        super(context);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent runs first, so the new size is already in place when the listener is called.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface SizeChangeListener {
        void onSizeChanged(int w, int h, int oldW, int oldH);
    }
}
