/*
 * Gives a visibility-aware fragment the same media browser link: it builds the browser in
 * onCreateView and connects in loadData. On connection it creates a controller and registers a
 * callback, then calls onMediaReady. Session playback, metadata and queue changes reach public
 * abstract hooks, each with a flag for whether the current audio belongs to this page. Starting
 * playback also opens the player route. No initial queue is handed over on connection, and session
 * extras call no hook.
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
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.baseview.BaseVisibilityFragment;

import java.util.List;

public abstract class BaseAudioVisibilityFragment extends BaseVisibilityFragment {


    /**
     * Created in onCreateView; connectMediaBrowser and onDestroyView assume it is already set.
     */
    private MediaBrowserCompat mediaBrowser;
    /**
     * Stays null until a connection succeeds and a controller can be built; transportControls
     * follows it.
     */
    protected MediaControllerCompat mediaController;
    protected MediaControllerCompat.TransportControls transportControls;

    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            LogUtils.debug("BaseAudioVisibilityFragment", "BaseAudioVisibilityFragment onConnected------");
            // onMediaReady runs after this block whether or not the controller was built, so hooks
            // must cope with a null transportControls.
            if (mediaBrowser.isConnected()) {
                try {
                    mediaController = new MediaControllerCompat(mActivity, mediaBrowser.getSessionToken());
                    transportControls = mediaController.getTransportControls();
                    // Registers the controller on the activity, so other code in that activity can
                    // fetch it with MediaControllerCompat.getMediaController.
                    MediaControllerCompat.setMediaController(mActivity, mediaController);
                    mediaController.registerCallback(mediaControllerCallback);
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
            // The flag is true only when getBelongPage is non-null and equals the bean's belong
            // page: "home" and "home" give true, and a null page gives false. No hook fires when
            // the controller yields no bean.
            AudioDetailBean audioDetailBean = AudioProviderUtil.getCurrentAudioDetailBean(mediaController);
            if (audioDetailBean != null) {
                onPlaybackStateUpdated(state, audioDetailBean, getBelongPage() != null && getBelongPage().equals(audioDetailBean.getAudioBelongPage()));
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            LogUtils.debug("BaseAudioFragment", "BaseAudioVisibilityFragment: onMetadataChanged " + metadata);
            if (metadata != null) {
                // A null metadata, or a bundle that yields no bean, skips onAudioChanged.
                AudioDetailBean audioDetailBean = AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
                if (audioDetailBean != null) {
                    onAudioChanged(audioDetailBean, getBelongPage() != null && getBelongPage().equals(audioDetailBean.getAudioBelongPage()));
                }
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            LogUtils.debug("BaseAudioFragment", "BaseAudioVisibilityFragment: onQueueChanged " + queue);
            // Forwards every queue change without filtering.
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
        // onConnected fires only once per connection, so an already connected browser signals
        // readiness by calling onMediaReady directly.
        if (!mediaBrowser.isConnected()) {
            mediaBrowser.connect();
        } else {
            onMediaReady();
        }
    }

    /**
     * Always plays with isReTakeQueue false, and the player also opens when the request is sent.
     */
    protected void playMedia(String mediaId, String queueType) {
        playFromMediaId(mediaId, queueType, false);
    }

    protected void playFromMediaId(String mediaId, String queueType, boolean isReTakeQueue) {
        // Nothing is sent, and no navigation happens, when the controller is missing or either
        // argument is null.
        if (transportControls != null && mediaId != null && queueType != null) {
            Bundle extraBundle = new Bundle();
            extraBundle.putString("bundle_key_queue_type", queueType);
            extraBundle.putBoolean("bundle_key_is_retake_queue", isReTakeQueue);
            transportControls.playFromMediaId(mediaId, extraBundle);
            // Opens the player route only after the play request has been sent.
            RouteNavigator.getInstance().build("/audioplay/main").navigation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new browser is created for each view, with this fragment's connection callback and no
        // root hints.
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
     * No-op default, called after the browser reports that the connection failed.
     */
    public void onConnectFailed() {
    }

    /**
     * Compared with each bean's belong page, so returning null makes isCurrentAudioBelongPage
     * always false.
     */
    public abstract String getBelongPage();

    public abstract void onPlaybackStateUpdated(PlaybackStateCompat playbackStateCompat, AudioDetailBean currentAudioDetailBean, boolean isCurrentAudioBelongPage);

    public abstract void onAudioChanged(AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage);

    public abstract void onQueueUpdated(List<MediaSessionCompat.QueueItem> queue);

    /**
     * Called on each successful connection, and at once from connectMediaBrowser when the browser
     * is already connected.
     */
    public abstract void onMediaReady();

}
