package com.ralbetec.babybus.android.video.youku;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.youku.cloud.player.YoukuPlayerView;

/**
 * The Youku player view of the player screen: it keeps the screen's orientation and knows its
 * host screen.
 */
public class CustomYoukuPlayer extends YoukuPlayerView {
    private boolean useOrientation = true;
    private Activity host;

    public CustomYoukuPlayer(Context context) {
        super(context);
    }

    public CustomYoukuPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the view may turn the screen by the sensor; the player screen keeps landscape. */
    public void setUseOrientation(boolean useOrientation) {
        this.useOrientation = useOrientation;
    }

    public void setHostActivity(Activity host) {
        this.host = host;
    }
}
