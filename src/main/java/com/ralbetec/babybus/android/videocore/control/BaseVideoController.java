/*
 * Most MediaPlayer calls go to whichever engine is active, which starts as the video engine and
 * flips on swapControls. Subclasses supply both engines, built in the constructor, and the
 * definition-based play path. The three play entry points clear sourceChecked so the next ready
 * state runs one host.refreshQueue, and a connection change reloads the source while the
 * controller is active. Listener, host, speed monitor and source are each null-checked before use.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.Context;
import android.view.View;

import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.interfaces.MediaPlayer;
import com.ralbetec.babybus.android.videocore.interfaces.NetSpeedControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayCallback;
import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayQueue;
import com.ralbetec.babybus.android.videocore.interfaces.PlayStateListener;
import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;

import java.io.InputStream;

/**
 * A player made of a video and an audio engine. The engines report to this controller, which
 * passes their events on to the bound listener, runs the speed monitor while playing and runs the
 * play queue's checks once each new source is ready.
 */
public abstract class BaseVideoController implements MediaPlayer {
    protected Context context;
    private PlayStateListener listener;
    private PlayQueue host;
    private NetSpeedControl netControl;
    private PlayControl videoControl;
    private PlayControl audioControl;
    private PlayControl activeControl;
    private VideoSource source;
    /**
     * When false, setActive has paused playback and connection changes no longer reload the
     * source.
     */
    private boolean active = true;
    /**
     * True once the queue's checks have run for the current source; the play methods reset it.
     */
    private boolean sourceChecked;
    private int state = 1;

    public BaseVideoController(Context context) {
        this.context = context;
        // The factories run inside the base constructor, before any subclass field is initialised,
        // so they must not rely on subclass state.
        videoControl = createVideoControl(context);
        audioControl = createAudioControl(context);
        activeControl = videoControl;
    }

    protected abstract PlayControl createVideoControl(Context context);

    protected abstract PlayControl createAudioControl(Context context);

    protected abstract void playWithDefinition(String vid, String videoTypeList, String videoDataSort);

    /**
     * The listener is set before bind, so events raised while initPlayer runs already reach it.
     */
    public void bindInitControl(BasePlayerInit init, PlayStateListener listener) {
        this.listener = listener;
        if (init != null) {
            init.bind(this);
        }
    }

    @Override
    public void init(Context context, PlayStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void bindCallback(PlayCallback callback, PlayStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHost(PlayQueue host) {
        this.host = host;
    }

    @Override
    public void setNetControl(NetSpeedControl netControl) {
        this.netControl = netControl;
    }

    @Override
    public void setSource(VideoSource source) {
        this.source = source;
    }

    @Override
    public PlayControl getVideoControl() {
        return videoControl;
    }

    @Override
    public PlayControl getAudioControl() {
        return audioControl;
    }

    @Override
    public PlayControl getActiveControl() {
        return activeControl;
    }

    @Override
    public void swapControls(PlayControl video, PlayControl audio) {
        // The engine in use moves from one to the other, stopping the one left.
        if (activeControl != null) {
            activeControl.stop();
        }
        // With the active engine equal to video it becomes audio, in any other case video; so from
        // the video engine two calls come back to it.
        activeControl = activeControl == video ? audio : video;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        // Going inactive pauses the active engine; going active again does not restart it.
        if (!active) {
            pause();
        }
    }

    @Override
    public void attachView(View view) {
        activeControl.attachView(view);
    }

    @Override
    public void playStreams(View view, InputStream... streams) {
        activeControl.playStreams(view, streams);
    }

    @Override
    public boolean isInitialized() {
        return activeControl.isInitialized();
    }

    @Override
    public int getPlayerState() {
        return activeControl.getPlayerState();
    }

    @Override
    public void play(String vid) {
        // A new play lets the next ready state run the queue's checks once more; cue leaves the
        // flag alone.
        sourceChecked = false;
        activeControl.play(vid);
    }

    @Override
    public void playVideo(String vid, String definition) {
        sourceChecked = false;
        // Goes through the subclass's play path with no video type list.
        playWithDefinition(vid, null, definition);
    }

    @Override
    public void cue(String vid) {
        activeControl.cue(vid);
    }

    @Override
    public void prepareAndPlay(String vid, String definition) {
        sourceChecked = false;
        activeControl.prepareAndPlay(vid, definition);
    }

    @Override
    public void start() {
        activeControl.start();
    }

    @Override
    public void pause() {
        activeControl.pause();
    }

    @Override
    public void stop() {
        activeControl.stop();
        // Stopping also stops the speed monitor, which onState restarts only on state 2 or 3.
        if (netControl != null) {
            netControl.stopSpeedMonitor();
        }
    }

    @Override
    public void suspend() {
        // suspend and resume are plain pause and start on the active engine.
        pause();
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public boolean isPlaying() {
        return activeControl.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return activeControl.isPaused();
    }

    @Override
    public boolean isPrepared() {
        // States 3 and 4 both count as prepared, so a finished source (4) is prepared and
        // completed at once.
        int playerState = getPlayerState();
        return playerState == 3 || playerState == 4;
    }

    @Override
    public boolean isCompleted() {
        return getPlayerState() == 4;
    }

    @Override
    public void seekTo(long positionMS) {
        activeControl.seekTo(positionMS);
    }

    @Override
    public long getPosition() {
        return activeControl.getPosition();
    }

    @Override
    public long getDuration() {
        return activeControl.getDuration();
    }

    @Override
    public void release() {
        activeControl.release();
    }

    @Override
    public void resetPlayState() {
        activeControl.resetPlayState();
    }

    @Override
    public void onDestroy() {
        // stop also halts the speed monitor; each engine is then released, the audio one only when
        // it is a separate object, so a shared engine is released once.
        stop();
        videoControl.release();
        if (audioControl != null && audioControl != videoControl) {
            audioControl.release();
        }
    }

    @Override
    public void onPlayerChanged() {
        // A change of engine pauses playback.
        pause();
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        if (listener != null) {
            listener.onPlayingChanged(isPlaying);
        }
    }

    @Override
    public void onError(int errorCount, PlayerException exception) {
        // The monitor stops on error before the listener hears of it.
        if (netControl != null) {
            netControl.stopSpeedMonitor();
        }
        if (listener != null) {
            listener.onError(errorCount, exception);
        }
    }

    @Override
    public void onSpeed(double kb) {
        if (listener != null) {
            listener.onSpeed(kb);
        }
    }

    @Override
    public void onState(boolean playWhenReady, int playbackState) {
        // The latest state is saved first; e.g. after play, states 2, 3, 3 start the monitor and
        // call refreshQueue only at the first 3, since sourceChecked is then true.
        state = playbackState;
        if (netControl != null) {
            // Speed is sampled while a source loads or plays.
            if (playbackState == 2 || playbackState == 3) {
                netControl.startSpeedMonitor();
            } else {
                netControl.stopSpeedMonitor();
            }
        }
        if (listener != null) {
            listener.onState(playWhenReady, playbackState);
        }
        // The queue's checks (play limits, network) run once each new source is ready.
        if (playbackState == 3 && !sourceChecked && host != null) {
            sourceChecked = true;
            host.refreshQueue();
        }
    }

    @Override
    public void onTracksChanged() {
        if (listener != null) {
            listener.onTracksChanged();
        }
    }

    @Override
    public void onConnectStateChanged() {
        // Only an active controller with a source reloads it on a connection change.
        if (source != null && active) {
            source.load();
        }
    }
}
