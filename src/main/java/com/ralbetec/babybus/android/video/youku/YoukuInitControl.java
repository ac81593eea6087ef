/*
 * Initializes the Youku video control for the base player setup: when a video control exists but
 * is not yet initialized, initPlayer attaches a null view, and a player reset does nothing.
 */
package com.ralbetec.babybus.android.video.youku;

import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;
import com.ralbetec.babybus.android.videocore.control.BasePlayerInit;

public class YoukuInitControl extends BasePlayerInit {


    @Override
    protected void onPlayerReset() {

    }

    @Override
    protected void initPlayer() {
        PlayControl video = getVideoControl();
        if (video !=null &&
                !video.isInitialized()){
            video.attachView(null);
        }
    }
}
