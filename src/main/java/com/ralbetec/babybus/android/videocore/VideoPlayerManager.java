/*
 * Builds the player registry, play queue and network speed monitor, registers a SystemPlayer as
 * type 1, and then acts as the single entry point that wires them together. The queue and net
 * control get this manager as host and listener, and each registered player gets the queue as host
 * and the shared net control. Connection changes refresh the queue before reaching an outside
 * listener, and onDestroy tears down the players at types 1 to 3, the queue and the speed monitor.
 */
package com.ralbetec.babybus.android.videocore;

import android.content.Context;
import android.view.View;

import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videocore.player.PlayerConfig;
import com.ralbetec.babybus.android.videocore.player.SystemPlayer;
import com.ralbetec.babybus.android.videocore.interfaces.ConnectStateListener;
import com.ralbetec.babybus.android.videocore.interfaces.MediaPlayer;
import com.ralbetec.babybus.android.videocore.interfaces.NetSpeedControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayCallback;
import com.ralbetec.babybus.android.videocore.interfaces.PlayControl;
import com.ralbetec.babybus.android.videocore.interfaces.PlayQueue;
import com.ralbetec.babybus.android.videocore.interfaces.PlayRequest;
import com.ralbetec.babybus.android.videocore.interfaces.PlayStateListener;
import com.ralbetec.babybus.android.videocore.interfaces.PlayerRegistry;
import com.ralbetec.babybus.android.videocore.interfaces.VideoSource;
import com.ralbetec.babybus.android.videocore.control.DefaultPlayerRegistry;
import com.ralbetec.babybus.android.videocore.control.NetControlImpl;
import com.ralbetec.babybus.android.videocore.control.DefaultPlayQueue;

import java.io.InputStream;

/**
 * Facade over three parts. Queue calls go to DefaultPlayQueue, speed calls go to NetControlImpl, and
 * playback calls go to the registry's current player. The callback and control-swap methods are
 * no-ops, and the three control getters always return null.
 */
public class VideoPlayerManager implements PlayQueue, NetSpeedControl, PlayerRegistry, MediaPlayer {
    private static final String tag = VideoPlayerManager.class.getSimpleName();
    private Context context;
    private NetSpeedControl netSpeedControl;
    private PlayerRegistry playerRegistry;
    private PlayQueue playQueue;
    private PlayStateListener stateListener;
    /**
     * Outside listener told after the queue refreshes on a connection change; null means no one is
     * told.
     */
    private ConnectStateListener connectStateListener;
    private boolean speedMonitoring = false;
    /**
     * Mode flag kept only in this class; the playback routing here does not read it.
     */
    private boolean audioMode = false;

    public VideoPlayerManager(Context context, PlayStateListener listener) {
        this.context = context;
        this.playerRegistry = new DefaultPlayerRegistry();
        stateListener = listener;
        playQueue = new DefaultPlayQueue();
        // The queue and net control must exist before the system player is wired to them below;
        // both take this manager as host or listener.
        playQueue.setHost(this);
        netSpeedControl = new NetControlImpl();
        netSpeedControl.init(context, this);
        // This manager is its own connect-state listener, so network changes come back through
        // onConnectStateChanged.
        netSpeedControl.setOnConnectStateChangedListener(this);
        // init system player
        MediaPlayer mediaPlayer = new SystemPlayer(context);
        // The system player shares the state listener given to this manager and is registered as
        // type 1, the type isNativePlayer checks for.
        mediaPlayer.bindCallback(new PlayerConfig(), listener);
        mediaPlayer.setHost(playQueue);
        mediaPlayer.setNetControl(netSpeedControl);
        playerRegistry.registerPlayer(1, mediaPlayer);
    }

    /**
     * Final no-op: all setup happens in the constructor, and subclasses cannot replace it.
     */
    @Override
    public final void init(Context context, PlayStateListener playStateListener) {
        // do nothing
    }

    @Override
    public void setHost(PlayQueue host) {
        // do nothing
    }

    @Override
    public void setNetControl(NetSpeedControl netControl) {
        // do nothing
    }

    @Override
    public void registerPlayer(int type, MediaPlayer player) {
        // Each registered player is wired like the system player, with the shared queue as host
        // and the shared net control, before it goes into the registry.
        player.setHost(playQueue);
        player.setNetControl(netSpeedControl);
        playerRegistry.registerPlayer(type, player);
    }

    @Override
    public boolean selectPlayer(int newType) {
        MediaPlayer newPlayer;
        // change player ?
        if (playerRegistry.getCurrentType() != newType) {
            MediaPlayer oldPlayer = playerRegistry.getCurrentPlayer();
            if (oldPlayer != null) {
                oldPlayer.onPlayerChanged();
            }
            // select new player
            if (!playerRegistry.selectPlayer(newType)) {
                return false;
            }
            // find new player
            newPlayer = playerRegistry.getCurrentPlayer();
        } else {
            newPlayer = playerRegistry.getCurrentPlayer();
        }
        // Success also needs the chosen player to be initialized, so a switch to a player whose
        // isInitialized is false still moves the registry but returns false.
        return newPlayer != null && newPlayer.isInitialized();
    }

    @Override
    public int getCurrentType() {
        return playerRegistry.getCurrentType();
    }

    @Override
    public MediaPlayer getCurrentPlayer() {
        return playerRegistry.getCurrentPlayer();
    }

    @Override
    public MediaPlayer getPlayer(int type) {
        return playerRegistry.getPlayer(type);
    }

    @Override
    public final void bindCallback(PlayCallback callback, PlayStateListener listener) {
        // do nothing
    }

    @Override
    public void setSource(VideoSource source) {
        // The source goes to the current player before load() is called; a null source is still
        // passed to the player but is not loaded.
        getCurrentPlayer().setSource(source);
        if (source != null) {
            source.load();
        }
    }

    @Override
    public void addSources(VideoSource... sources) {
        playQueue.addSources(sources);
    }

    @Override
    public void removeSource(VideoSource source) {
        playQueue.removeSource(source);
    }

    @Override
    public void addRequest(PlayRequest request) {
        playQueue.addRequest(request);
    }

    @Override
    public VideoSource getNextSource() {
        return playQueue.getNextSource();
    }

    @Override
    public boolean hasNext() {
        return playQueue.hasNext();
    }

    @Override
    public void clearQueue() {
        playQueue.clearQueue();
    }

    /**
     * Final no-op; the real queue is refreshed from onConnectStateChanged instead.
     */
    @Override
    public final void refreshQueue() {
        // do nothing
    }

    @Override
    public void suspend() {
        // This and the other delegating playback calls use getCurrentPlayer() with no null check,
        // so a player must be current or they throw NullPointerException.
        getCurrentPlayer().suspend();
    }

    @Override
    public void resume() {
        getCurrentPlayer().resume();
    }

    @Override
    public boolean isPrepared() {
        return getCurrentPlayer().isPrepared();
    }

    @Override
    public boolean isCompleted() {
        return getCurrentPlayer().isCompleted();
    }

    @Override
    public final PlayControl getVideoControl() {
        return null;
    }

    @Override
    public final PlayControl getAudioControl() {
        return null;
    }

    @Override
    public final PlayControl getActiveControl() {
        return null;
    }

    @Override
    public final void swapControls(PlayControl videoControl, PlayControl audioControl) {
        // do nothing
    }

    @Override
    public void setOnConnectStateChangedListener(ConnectStateListener listener) {
        connectStateListener = listener;
    }

    @Override
    public void startSpeedMonitor() {
        VideoLog.log(tag, "startNetSpeedMonitor");
        // The flag is set before the net control starts; releaseSpeedMonitor leaves it unchanged.
        speedMonitoring = true;
        netSpeedControl.startSpeedMonitor();
    }

    @Override
    public void stopSpeedMonitor() {
        VideoLog.log(tag, "stopNetSpeedMonitor");
        speedMonitoring = false;
        netSpeedControl.stopSpeedMonitor();
    }

    @Override
    public void releaseSpeedMonitor() {
        VideoLog.log(tag, "releaseNetSpeedMonitor");
        netSpeedControl.releaseSpeedMonitor();
    }

    @Override
    public void attachView(View view) {
        getCurrentPlayer().attachView(view);
    }

    @Override
    public void playStreams(View view, InputStream... inputStreams) {
        getCurrentPlayer().playStreams(view, inputStreams);
    }

    @Override
    public boolean isInitialized() {
        return getCurrentPlayer().isInitialized();
    }

    @Override
    public int getPlayerState() {
        return getCurrentPlayer().getPlayerState();
    }

    @Override
    public void play(String vid) {
        getCurrentPlayer().play(vid);
    }

    @Override
    public void playVideo(String vid, String definition) {
        getCurrentPlayer().playVideo(vid, definition);
    }

    @Override
    public void cue(String vid) {
        getCurrentPlayer().cue(vid);
    }

    @Override
    public void start() {
        getCurrentPlayer().start();
    }

    @Override
    public void pause() {
        getCurrentPlayer().pause();
    }

    @Override
    public void stop() {
        getCurrentPlayer().stop();
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayer().isPlaying();
    }

    @Override
    public boolean isPaused() {
        return getCurrentPlayer().isPaused();
    }

    @Override
    public void seekTo(long positionMS) {
        getCurrentPlayer().seekTo(positionMS);
    }

    @Override
    public long getPosition() {
        return getCurrentPlayer().getPosition();
    }

    @Override
    public long getDuration() {
        return getCurrentPlayer().getDuration();
    }

    @Override
    public void release() {
        getCurrentPlayer().release();
    }

    @Override
    public void prepareAndPlay(String vid, String definition) {
        getCurrentPlayer().prepareAndPlay(vid, definition);
    }

    @Override
    public void resetPlayState() {
        getCurrentPlayer().resetPlayState();
    }

    @Override
    public void setActive(boolean active) {
        // do nothing
    }

    @Override
    public final void onSpeed(double kb) {
        // do nothing
    }

    @Override
    public final void onState(boolean playWhenReady, int playbackState) {
        // do nothing
    }

    @Override
    public final void onError(int errorCount, PlayerException exception) {
        // do nothing
    }

    @Override
    public final void onTracksChanged() {
        // do nothing
    }

    @Override
    public final void onPlayingChanged(boolean isPlaying) {
        // do nothing
    }

    @Override
    public final void onConnectStateChanged() {
        VideoLog.log(tag, "onConnectStateChanged");
        // The queue refresh runs before the outside listener is told.
        playQueue.refreshQueue();
        if (connectStateListener != null) {
            connectStateListener.onConnectStateChanged();
        }
    }

    @Override
    public final void onPlayerChanged() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // Destroys the players at types 1, 2 and 3 when present, and no other types; the queue is
        // cleared and the speed monitor released afterwards.
        if (playerRegistry != null) {
            if (playerRegistry.getPlayer(1) != null) {
                playerRegistry.getPlayer(1).onDestroy();
            }
            if (playerRegistry.getPlayer(2) != null) {
                playerRegistry.getPlayer(2).onDestroy();
            }
            if (playerRegistry.getPlayer(3) != null) {
                playerRegistry.getPlayer(3).onDestroy();
            }
        }
        if (playQueue != null) {
            playQueue.clearQueue();
        }
        if (netSpeedControl != null) {
            netSpeedControl.releaseSpeedMonitor();
        }
    }

    public boolean isNativePlayer() {
        // Type 1 is the SystemPlayer registered in the constructor, unless another player was
        // registered under type 1 later.
        return getCurrentType() == 1;
    }

    public boolean isYoukuPlayer() {
        // Type 2 is the slot that bindYoukuView and releaseYoukuPlayer address.
        return getCurrentType() == 2;
    }

    public void enterAudioMode() {
        audioMode = true;
    }

    public void exitAudioMode() {
        audioMode = false;
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public boolean isVideoMode() {
        return !audioMode;
    }

    public void playUrl(String url) {
        // playUrl and playYoukuVid take the same path, play on the current player; how the string
        // is read is up to that player.
        getCurrentPlayer().play(url);
    }

    public void playYouku(String vid, String definition) {
        // Uses the current player, not type 2, so the call reaches the type 2 player only when
        // type 2 is selected.
        getCurrentPlayer().playVideo(vid, definition);
    }

    public void playYoukuVid(String vid) {
        getCurrentPlayer().play(vid);
    }

    public void bindYoukuView(View view) {
        // Attaches to the type 2 player even when another type is current; nothing happens if none
        // is registered.
        if (getPlayer(2) != null) {
            getPlayer(2).attachView(view);
        }
    }

    public boolean isViewBound() {
        // Unlike the delegating calls, this returns false when there is no current player.
        return getCurrentPlayer() != null && getCurrentPlayer().isInitialized();
    }

    public boolean hasPlaySource() {
        return getCurrentPlayer() != null;
    }

    public void releaseYoukuPlayer() {
        // Releases the type 2 player whether or not it is current, and only if one is registered.
        if (getPlayer(2) != null) {
            getPlayer(2).release();
        }
    }
}
