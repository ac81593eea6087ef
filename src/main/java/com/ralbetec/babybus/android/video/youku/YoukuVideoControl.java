/*
 * Adapts a CustomYoukuPlayer view to the PlayControl interface: attachView takes the player from
 * the view and hooks a listener, play and cue hand a video id to it, and start, pause, stop, seek
 * and release forward to its short-named methods. The inner listener turns player callbacks into
 * PlayStateListener reports through onState, onError and onTracksChanged. A started flag, cleared
 * by prepareAndPlay and resetPlayState and set when the real video begins, decides whether start,
 * pause and onLoaded report their state. Most calls need attachView with a player view first.
 */
package com.ralbetec.babybus.android.video.youku;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayStateListener;
import com.youku.cloud.module.CustomInfo;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.module.VideoInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.utils.PlayerUiUtile;

import java.io.InputStream;

public class YoukuVideoControl implements PlayControl {
    private static final String tag = YoukuVideoControl.class.getSimpleName();
    private PlayStateListener stateListener;
    /**
     * True only between onRealVideoStart and the next prepareAndPlay or resetPlayState; while
     * false, start, pause and onLoaded send no state report.
     */
    private boolean started = false;
    /**
     * Null until attachView gets a player view, and null again after release; isInitialized also
     * needs it non-null.
     */
    private CustomYoukuPlayer player;
    private Context context;

    public YoukuVideoControl(Context context, PlayStateListener stateListener) {
        this.context = context;
        this.stateListener = stateListener;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public void attachView(View view) {
        VideoLog.log(tag, "initPlayer");
        // The view must be a CustomYoukuPlayer or this cast throws ClassCastException; a null view
        // is allowed and clears any player held before.
        player = (CustomYoukuPlayer) view;
        if (player != null) {
            // A new listener is set on each attach, so callbacks come from the most recently
            // attached view.
            player.setPlayerListener(new PlayerListenerImpl());
        }
    }

    @Override
    public void playStreams(View view, InputStream... streams) {
        // do nothing
    }

    @Override
    public boolean isInitialized() {
        boolean initialized = false;
        try {
            // Initialized needs both the shared Youku player from PlayerUiUtile and an attached
            // view; any exception from that lookup is logged and reads as not initialized.
            if (PlayerUiUtile.getInstance().getYoukuPlayer() != null
                    && player != null) {
                initialized = true;
            }
        } catch (Exception e) {
            Log.e(tag, "isInitialized = " + e.getMessage());
        }
        return initialized;
    }

    @Override
    public int getPlayerState() {
        // Stays 1 when not initialized or when none of the three checks is true; the checks run in
        // the order j, l, k and the first true one decides, so with j() and k() both true the
        // state is 2.
        int state = 1;
        if (isInitialized()) {
            if (player.j()) {
                state = 2;
            } else if (player.l()) {
                state = 4;
            } else if (player.k()) {
                state = 3;
            }
        }
        return state;
    }

    @Override
    public void play(String videoId) {
        playVideo(videoId, null);
    }

    @Override
    public void playVideo(String vid, String definition) {
        // player is used without a null check, so attachView with a player view must have run
        // first; the listener is told onState(true, 1) right after the id is handed over, before
        // any load callback.
        player.a(vid);
        if (stateListener != null) {
            stateListener.onState(true, 1);
        }
    }

    @Override
    public void cue(String vid) {
        // Same precondition and the same onState(true, 1) report as playVideo, but the id goes to
        // b instead of a.
        player.b(vid);
        if (stateListener != null) {
            stateListener.onState(true, 1);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {
        VideoLog.log(tag, "playStart");
        if (player != null) {
            player.e();
            // Before the real video has started the call still reaches the player, but no state is
            // reported.
            if (stateListener != null && started) {
                stateListener.onState(true, 3);
            }
        }
    }

    @Override
    public void pause() {
        // Exceptions thrown here are printed and swallowed so they don't reach the caller; pause
        // reports onState(false, -1) only once started is set.
        try {
            if (player != null) {
                Log.i(tag, "playPause");
                player.f();
                if (stateListener != null && started) {
                    stateListener.onState(false, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            if (player != null) {
                Log.i(tag, "playStop");
                player.g();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.i();
    }

    @Override
    public boolean isPaused() {
        // True whenever a player is attached and neither i() nor j() is true.
        return player != null && !player.i() && !player.j();
    }

    @Override
    public void seekTo(long positionMS) {
        if (isInitialized()) {
            // The long position is cast to int, so values above Integer.MAX_VALUE (about 24.8 days
            // in milliseconds) wrap to negative before reaching the player.
            player.a((int) positionMS);
        }
    }

    @Override
    public long getPosition() {
        // Before initialization both position and duration read 0.
        return isInitialized() ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isInitialized() ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        if (player != null) {
            Log.i(tag, " releasePlayer ");
            // Dropping the reference afterwards makes isInitialized false, and the null-checked
            // calls do nothing until another attachView.
            player.h();
            player.c();
            player = null;
        }
    }

    @Override
    public void prepareAndPlay(String vid, String videoDataSort) {
        VideoLog.log(tag, "playPrepareSDK videoId=" + vid + ",definition=" + videoDataSort);
        if (player != null) {
            // Clearing started first keeps start and pause from reporting state for the new video
            // until onRealVideoStart sets it again.
            started = false;
            VideoDefinition definition;
            // Maps the definition string to a preference: "270" standard, "360" HD, "540" HD2, and
            // anything else HD, so "720" also gets VIDEO_HD; a null string throws
            // NullPointerException at this switch.
            switch (videoDataSort) {
                case "270":
                    definition = VideoDefinition.VIDEO_STANDARD;
                    break;
                case "360":
                    definition = VideoDefinition.VIDEO_HD;
                    break;
                case "540":
                    definition = VideoDefinition.VIDEO_HD2;
                    break;
                default:
                    definition = VideoDefinition.VIDEO_HD;
                    break;
            }
            player.setPreferVideoDefinition(definition);
            // play then sends onState(true, 1) after the preference has been set.
            play(vid);
        }
    }

    @Override
    public void resetPlayState() {
        setStarted(false);
    }

    /**
     * Bridges player callbacks to stateListener; most call the listener base method first, and
     * each callback that uses stateListener checks it for null.
     */
    private class PlayerListenerImpl extends PlayerListener {

        @Override
        public void needPay(String vid) {
            super.needPay(vid);
            Log.i(tag, "needPay vid = " + vid);
        }

        @Override
        public void onLoaded() {
            super.onLoaded();
            Log.i(tag, "onLoaded");
            // A load finishing before onRealVideoStart reports nothing; after it, onState(true, 3)
            // is sent.
            if (started && stateListener != null) {
                Log.i(tag, "onLoaded isPlaying = " + player.i());
                stateListener.onState(true, 3);
            }
        }

        @Override
        public void onLoading() {
            super.onLoading();
            Log.i(tag, "onLoading");
            if (player != null && player.k() && stateListener != null) {
                stateListener.onState(true, 2);
            }
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            Log.i(tag, "onPrepared");
            if (stateListener != null) {
                stateListener.onTracksChanged();
            }
        }

        @Override
        public void onRealVideoStart() {
            super.onRealVideoStart();
            Log.i(tag, "onRealVideoStart");
            // Setting started here, before notifying, lets start, pause and onLoaded report from
            // now on.
            started = true;
            player.d();
            if (stateListener != null) {
                stateListener.onState(true, 3);
            }
        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
            Log.i(tag, "onSeekComplete");
        }

        @Override
        public void onStartRenderVideo() {
            super.onStartRenderVideo();
            Log.i(tag, "onStartRenderVideo");
        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            Log.i(tag, "onTimeout");
            if (stateListener != null) {
                // Timeouts and player errors both pass 0 as the error count; YoukuPlayController
                // replaces it with its own running total.
                stateListener.onError(0, new PlayerException("time out"));
            }
        }

        @Override
        public void onVideoDefinitionChanged() {
            super.onVideoDefinitionChanged();
            Log.i(tag, "onVideoDefinitionChanged");
        }

        @Override
        public void onCustomInfoGetted(CustomInfo customInfo) {
            super.onCustomInfoGetted(customInfo);
            Log.i(tag, "onCustomInfoGetted" + customInfo);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            Log.i(tag, "onComplete");
            if (stateListener != null) {
                // Completion reports state 4 whether or not started is set.
                stateListener.onState(true, 4);
            }
        }

        @Override
        public void onError(int errCode, PlayerErrorInfo errInfo) {
            Log.i(tag, "onError code = " + errCode + " info = " + (errInfo != null ? errInfo.getDesc() : null));
            // Errors without info are only logged; otherwise code and description are joined with
            // no separator, so code 12 with description "x" gives "code = 12x".
            if (errInfo != null && stateListener != null) {
                stateListener.onError(0, new PlayerException("code = " + errCode + errInfo.getDesc()));
            }
        }

        @Override
        public void OnCurrentPositionChanged(int currentPosition) {
            super.OnCurrentPositionChanged(currentPosition);
        }

        @Override
        public void onVideoNeedPassword(int code) {
            super.onVideoNeedPassword(code);
            Log.i(tag, "onVideoNeedPassword code = " + code);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            Log.i(tag, "onVideoSizeChanged width = " + width + " height = " + height);
        }

        @Override
        public void onVideoInfoGetted(boolean arg0, VideoInfo info) {
            super.onVideoInfoGetted(arg0, info);
            Log.i(tag, "onVideoInfoGetted: " + info.totalSize);
        }

        @Override
        public void onBufferingUpdate(int percents) {
            super.onBufferingUpdate(percents);
        }
    }
}
