/*
 * Connects a presenter-backed fragment to the media browser service and turns media session
 * callbacks into abstract hooks for subclasses. onCreateView builds the browser and loadData
 * connects it. On connection the fragment builds a controller, registers the controller callback
 * and hands over the initial queue, then calls onMediaReady. Later playback, metadata, queue and
 * extras changes flow through the callback into the hooks, each marked with whether the current
 * audio belongs to this page. onDestroyView unregisters and disconnects, and the next onCreateView
 * starts a fresh browser.
 */
package com.ralbetec.babybus.core.service.audio.basefragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import java.util.List;

public abstract class BaseAudioFragment<P extends IPresenter<V>, V extends MvpView> extends BaseFragment<P, V> {


    /**
     * Built anew in every onCreateView, so it is null before the first view is created, and any
     * call that touches it must come after that.
     */
    private MediaBrowserCompat mediaBrowser;
    /**
     * Null until the first successful connection, so subclasses reading it or transportControls
     * must check for null.
     */
    protected MediaControllerCompat mediaController;
    protected MediaControllerCompat.TransportControls transportControls;

    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            LogUtils.debug("BaseAudioVisibilityFragment", "BaseAudioVisibilityFragment onConnected------");
            // The controller is built only when the browser reports itself connected. onMediaReady
            // below runs either way, so it can run while transportControls is still null, for
            // example when the try block throws RemoteException.
            if (mediaBrowser.isConnected()) {
                try {
                    mediaController = new MediaControllerCompat(mActivity, mediaBrowser.getSessionToken());
                    transportControls = mediaController.getTransportControls();
                    // Registers the controller on the activity, so other code in that activity can
                    // look it up through MediaControllerCompat.getMediaController.
                    MediaControllerCompat.setMediaController(mActivity, mediaController);
                    mediaController.registerCallback(mediaControllerCallback);
                    // Called after the callback is registered, so onQueueLoaded gets the queue as
                    // it stands at connection and onQueueUpdated gets later changes. getQueue can
                    // return null when the session has no queue.
                    onQueueLoaded(mediaController.getQueue());
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
            onMediaReady();
        }

        @Override
        public void onConnectionFailed() {
            LogUtils.debug("BaseAudioVisibilityFragment", "BaseAudioVisibilityFragment 连接失败！");
            onConnectFailed();
        }
    };

    private final MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            LogUtils.debug("BaseAudioFragment", "BaseAudioVisibilityFragment: onPlaybackStateChanged " + state);
            // The audio is read from the controller rather than from state, and no hook fires when
            // no bean can be built. The last argument is true only when getBelongPage is non-null
            // and equals the bean's belong page: "home" and "home" give true, and a null page
            // always gives false.
            AudioDetailBean audioDetailBean = AudioProviderUtil.getCurrentAudioDetailBean(mediaController);
            if (audioDetailBean != null) {
                onPlaybackStateUpdated(state, audioDetailBean, getBelongPage() != null && getBelongPage().equals(audioDetailBean.getAudioBelongPage()));
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            LogUtils.debug("BaseAudioFragment", "BaseAudioVisibilityFragment: onMetadataChanged " + metadata);
            if (metadata != null) {
                // A null metadata or a null bean built from its bundle skips onAudioChanged.
                AudioDetailBean audioDetailBean = AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
                if (audioDetailBean != null) {
                    onAudioChanged(audioDetailBean, getBelongPage() != null && getBelongPage().equals(audioDetailBean.getAudioBelongPage()));
                }
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            LogUtils.debug("BaseAudioFragment", "BaseAudioVisibilityFragment: onQueueChanged " + queue);
            onQueueUpdated(queue);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            super.onQueueTitleChanged(title);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            // Each marker is checked on its own, so one extras bundle can fire several hooks. A
            // missing key yields null and matches nothing.
            if ("audio_keep_time_finish_value".equals(extras.getString("audio_keep_time_finish_key"))) {
                LogUtils.debug("BaseAudioFragment"," onExtrasChanged onWatchTimeFinish ");
                onWatchTimeFinish();
            }
            if ("audio_play_finish_value".equals(extras.getString("audio_play_finish_key"))) {
                LogUtils.debug("BaseAudioFragment"," onExtrasChanged onAudioFinish ");
                onAudioFinish();
            }
            if ("audio_local_keep_time_finish_value".equals(extras.getString("audio_local_keep_time_finish_key"))) {
                LogUtils.debug("BaseAudioFragment"," onExtrasChanged onAudioFinish ");
                onLocalWatchTimeFinish();
            }
            // Bundle.getInt gives 0 for a missing key, so a bundle without buffering progress, or
            // with a progress of exactly 0, calls no hook. For example, 350 with id "12" calls
            // onSecondaryProgress(350, "12").
            if (extras.getInt("secondary_progress") != 0) {
                //缓冲进度
                onSecondaryProgress(extras.getInt("secondary_progress"), extras.getString("secondary_progress_id"));
            }
        }

        @Override
        public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo info) {
            super.onAudioInfoChanged(info);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onShuffleModeChanged(int shuffleMode) {
            super.onShuffleModeChanged(shuffleMode);
        }

        @Override
        public void binderDied() {
            super.binderDied();
        }
    };

    protected void connectMediaBrowser() {
        // When the browser is already connected, onConnected will not fire again, so onMediaReady
        // is called directly to give the caller the same signal.
        if (!mediaBrowser.isConnected()) {
            mediaBrowser.connect();
        } else {
            onMediaReady();
        }
    }


    /**
     * Navigates to the player route even when playFromMediaId sends nothing because an argument is
     * null or there is no controller yet.
     */
    protected void playAndOpenPlayer(String mediaId, String queueType) {
        playFromMediaId(mediaId, queueType, false);
        RouteNavigator.getInstance().build("/audioplay/main").navigation();
    }

    protected void playInQueue(String mediaId, String queueType) {
        playFromMediaId(mediaId, queueType, false);
    }

    /**
     * Sends nothing, and raises no error, unless the controller exists and both mediaId and
     * queueType are non-null. The queue type and the retake flag reach the session through the
     * extras bundle.
     */
    protected void playFromMediaId(String mediaId, String queueType, boolean isReTakeQueue) {
        if (transportControls != null && mediaId != null && queueType != null) {
            Bundle extraBundle = new Bundle();
            extraBundle.putString("bundle_key_queue_type", queueType);
            extraBundle.putBoolean("bundle_key_is_retake_queue", isReTakeQueue);
            transportControls.playFromMediaId(mediaId, extraBundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service is named by its class name string, the connection callback is fixed here,
        // and no root hints are passed.
        mediaBrowser = new MediaBrowserCompat(mActivity,
                new ComponentName(mActivity, "com.ralbetec.babybus.android.audio.MusicService"),
                connectionCallback,
                null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void loadData() {
        connectMediaBrowser();
    }

    /**
     * Removes the controller callback and then disconnects, so the old view gets no further
     * updates. A connection still pending is disconnected too, so it never completes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaControllerCallback);
        }
        mediaBrowser.disconnect();
    }

    /**
     * No-op defaults that subclasses override only for the events they need. onConnectFailed
     * follows onConnectionFailed, and the others follow markers or values in session extras.
     */
    protected void onConnectFailed() {
    }

    protected void onWatchTimeFinish() {

    }

    protected void onLocalWatchTimeFinish() {
    }

    protected void onAudioFinish() {

    }

    protected void onSecondaryProgress(int current, String audioId) {
    }

    /**
     * Compared with each bean's belong page to compute isCurrentAudioBelongPage, so returning null
     * makes that flag always false.
     */
    protected abstract String getBelongPage();

    protected abstract void onPlaybackStateUpdated(PlaybackStateCompat playbackStateCompat, AudioDetailBean currentAudioDetailBean, boolean isCurrentAudioBelongPage);

    protected abstract void onAudioChanged(AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage);

    /**
     * Called from onConnected and from connectMediaBrowser when the browser is already connected.
     * A failed connection calls onConnectFailed instead.
     */
    protected abstract void onMediaReady();

    protected abstract void onQueueUpdated(List<MediaSessionCompat.QueueItem> queue);

    /**
     * Called once per successful connection with the session queue as it stood then.
     */
    protected abstract void onQueueLoaded(List<MediaSessionCompat.QueueItem> queue);

}
