/*
 * Wraps one platform MediaPlayer per source. play releases any previous instance, builds a new one
 * and prepares it asynchronously; the prepared, completion and error callbacks then move the state
 * and notify the listener. The prepared flag gates start, pause, seek and position queries,
 * because the platform player rejects them before preparation. playWhenReady records whether
 * playback should begin once preparation ends; pause, stop, cue and resetPlayState clear it. A
 * SurfaceView found in the attached view tree becomes the display, applied at once if a player
 * exists and otherwise at the next play.
 */
package com.ralbetec.babybus.android.videocore.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayStateListener;

import java.io.InputStream;

/**
 * Plays a URL or file path on the platform MediaPlayer and reports its states (1 idle,
 * 2 buffering, 3 ready, 4 ended) to the listener. A bound view's SurfaceView shows the picture.
 */
public class AudioPlayControl implements PlayControl {
    private final Context context;
    private final PlayStateListener listener;
    private android.media.MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private View view;
    /**
     * Starts at 1 (idle); only setState and release change it.
     */
    private int state = 1;
    /**
     * Set in onPrepared and cleared whenever the platform player is released.
     */
    private boolean prepared;
    /**
     * Read when preparation finishes: if true, playback starts at once; if false, the source is
     * only prepared.
     */
    private boolean playWhenReady;

    public AudioPlayControl(Context context, PlayStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void attachView(View view) {
        this.view = view;
        // The search is depth-first, so the first SurfaceView in child order wins. With none
        // found, the holder becomes null and later players get no display, while an existing
        // player keeps its old one.
        SurfaceView surface = findSurface(view);
        surfaceHolder = surface == null ? null : surface.getHolder();
        if (player != null && surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    /**
     * Returns the view itself if it is a SurfaceView; otherwise it recurses through a ViewGroup's
     * children in index order and returns the first match, or null.
     */
    private static SurfaceView findSurface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void playStreams(View view, InputStream... streams) {
        // The streams are not read; only the view is bound.
        attachView(view);
    }

    @Override
    public boolean isInitialized() {
        // Initialized means a view has been attached, not that a platform player exists.
        return view != null;
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public void play(String url) {
        // Releasing the previous instance first keeps at most one platform player alive at a time.
        releasePlayer();
        prepared = false;
        playWhenReady = true;
        player = new android.media.MediaPlayer();
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                prepared = true;
                // The new source's duration is known now; state 2 still holds.
                listener.onTracksChanged();
                // cue clears the flag right after play returns, before the asynchronous
                // preparation reports back, so a cued source stays paused here.
                if (playWhenReady) {
                    mp.start();
                    listener.onPlayingChanged(true);
                }
                // State 3 is reported even when playback did not start, so 3 means prepared, not
                // playing.
                setState(3);
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onPlayingChanged(false);
                setState(4);
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the platform does not also call
                // onCompletion.
                setState(1);
                // For example, what 1 and extra -1004 give "MediaPlayer error 1 -1004", whose
                // error code PlayerException reads as 1, the first number in the message.
                listener.onError(0, new PlayerException("MediaPlayer error " + what + " " + extra));
                return true;
            }
        });
        try {
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setDataSource(url);
            // State 2 is reported before prepareAsync, so the listener hears buffering before the
            // prepared callback.
            setState(2);
            player.prepareAsync();
        } catch (Exception e) {
            setState(1);
            listener.onError(0, new PlayerException(String.valueOf(e.getMessage())));
        }
    }

    private void setState(int newState) {
        // Every state change goes to the listener together with the current playWhenReady.
        state = newState;
        listener.onState(playWhenReady, newState);
    }

    @Override
    public void playVideo(String vid, String definition) {
        play(vid);
    }

    @Override
    public void cue(String vid) {
        play(vid);
        // Cleared after play set it to true, so onPrepared prepares the source without starting
        // it.
        playWhenReady = false;
    }

    @Override
    public void prepareAndPlay(String vid, String definition) {
        play(vid);
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void start() {
        // Set even when the player is not prepared, so a start during buffering makes onPrepared
        // begin playback.
        playWhenReady = true;
        if (player != null && prepared && !player.isPlaying()) {
            // After completion (state 4) the position sits at the end, so it rewinds to replay
            // from the start.
            if (state == 4) {
                player.seekTo(0);
            }
            player.start();
            listener.onPlayingChanged(true);
            setState(3);
        }
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            listener.onPlayingChanged(false);
            // The state number is not changed on pause; the listener sees the same number again
            // with playWhenReady false.
            listener.onState(false, state);
        }
    }

    @Override
    public void stop() {
        playWhenReady = false;
        if (player != null) {
            // Stop discards the platform player, so start does nothing until play loads a source
            // again.
            releasePlayer();
            setState(1);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        // Also true for a prepared source that has completed, or was cued and never started.
        return player != null && prepared && !player.isPlaying();
    }

    @Override
    public void seekTo(long positionMS) {
        if (player != null && prepared) {
            // The position is cast to int milliseconds, which holds values up to about 24.8 days.
            player.seekTo((int) positionMS);
        }
    }

    @Override
    public long getPosition() {
        // Returns 0 while unprepared or after a release.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        releasePlayer();
        // Unlike stop, release sets state 1 without notifying the listener.
        state = 1;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void resetPlayState() {
        // Only the intent is cleared; a source that is playing keeps playing until it is paused.
        playWhenReady = false;
    }
}
