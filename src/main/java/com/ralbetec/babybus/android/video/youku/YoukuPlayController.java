/*
 * Drives Youku playback through the base video controller by supplying a YoukuVideoControl for
 * video and an AudioPlayControl for audio, and both get this controller as their state listener.
 * Play requests go to whichever control the base class marks active, taking either the plain play
 * path or the definition-based prepareAndPlay path. Errors are counted here before being passed
 * up.
 */
package com.ralbetec.babybus.android.video.youku;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.player.AudioPlayControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;
import com.ralbetec.babybus.android.videocore.control.BaseVideoController;

public class YoukuPlayController extends BaseVideoController {
    private static final String tag = YoukuPlayController.class.getSimpleName();
    /**
     * Private running error total; only onError changes it, adding one per error.
     */
    private int errorCount = 0;

    public YoukuPlayController(Context context) {
        super(context);
    }

    @Override
    protected PlayControl createVideoControl(Context context) {
        VideoLog.log(tag, "initVideoPlayControl");
        return new YoukuVideoControl(context, this);
    }

    @Override
    protected PlayControl createAudioControl(Context context) {
        VideoLog.log(tag, "initAudioPlayControl");
        return new AudioPlayControl(context, this);
    }

    @Override
    protected void playWithDefinition(String vid, String videoTypeList, String videoDataSort) {
        // A null or empty videoDataSort takes the plain play path; any other value goes to
        // prepareAndPlay, whose definition switch in YoukuVideoControl needs a non-null string.
        if (TextUtils.isEmpty(videoDataSort)) {
            getActiveControl().play(vid);
        } else {
            getActiveControl().prepareAndPlay(vid, videoDataSort);
        }
    }

    @Override
    public void onError(int errorCount, PlayerException exception) {
        VideoLog.log(tag, "onPlayerError: " + exception.getMessage() + "_" + exception);
        // The incoming count is ignored (YoukuVideoControl sends 0); this controller's own running
        // total is passed up instead, so the third error reports 3.
        this.errorCount++;
        super.onError(this.errorCount, exception);
    }

    @Override
    public void onPlayerChanged() {
        VideoLog.log(tag, "----onChangePlayer");
        super.onPlayerChanged();
        // Stops the active control after the base class has handled the player switch.
        stop();
    }

    @Override
    public boolean isPaused() {
        return getActiveControl().isPaused();
    }

    @Override
    public void resetPlayState() {
        getActiveControl().resetPlayState();
    }
}
