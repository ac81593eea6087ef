package com.ralbetec.babybus.android.videocore.player;

import android.content.Context;

import com.ralbetec.babybus.android.videocore.control.BaseVideoController;
import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;

/**
 * The native player (type 1): the platform MediaPlayer, rendering into the bound view's surface.
 * The one engine plays both video and the audio-only URLs.
 */
public class SystemPlayer extends BaseVideoController {

    public SystemPlayer(Context context) {
        super(context);
    }

    @Override
    protected PlayControl createVideoControl(Context context) {
        return new AudioPlayControl(context, this);
    }

    @Override
    protected PlayControl createAudioControl(Context context) {
        return getVideoControl();
    }

    @Override
    protected void playWithDefinition(String vid, String videoTypeList, String videoDataSort) {
        getActiveControl().play(vid);
    }
}
