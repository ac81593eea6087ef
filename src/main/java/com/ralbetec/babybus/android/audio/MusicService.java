/*
 * Runs a media session that plays one queue of audio items with a single MediaPlayer. A play-by-id
 * request takes the queue named in its extras, fetching it first when needed, and copies it. It
 * publishes the queue to the session and starts the matching item. playCurrent picks a source
 * (downloaded file, cache file or address, the address optionally through the cache proxy),
 * prepares it asynchronously and chains to the next item on completion. The queue and index fields
 * are shared by playCurrent, the completion listener and the skip callbacks, and every state
 * change goes through setState.
 */
package com.ralbetec.babybus.android.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.record.RecordManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the audio queues of the pages. A page asks for an audio by its token and names its queue;
 * the queue comes from AudioProvider (asking the page's provider when it is not known yet), and
 * the audio plays with MediaPlayer from its downloaded or cached file or its address. While the
 * cache setting is on, what plays from an address is also kept in the audio cache folder, and its
 * cache row saved once the file is whole. State, metadata and queue go back through the session.
 */
public class MusicService extends MediaBrowserServiceCompat {
    /** The running service's session, for callers with no browser of their own. */
    public static MediaSessionCompat.Token currentSession;
    /**
     * Created in onCreate and released in onDestroy; every callback and setState assumes it
     * exists.
     */
    private MediaSessionCompat session;
    /**
     * At most one player lives at a time: playCurrent releases the old one before building
     * another, and onStop sets it to null, which onPlay and onPause check.
     */
    private MediaPlayer player;
    /**
     * A private copy of the last queue played; the skip and completion checks keep index inside
     * 0..size-1.
     */
    private List<MediaMetadataCompat> queue = new ArrayList<>();
    private int index;
    private HttpProxyCacheServer cacheProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "MusicService");
        session.setCallback(new SessionCallback());
        setSessionToken(session.getSessionToken());
        // Published statically so AudioPlayControl can reach the session without a browser
        // connection; onDestroy clears it again.
        currentSession = session.getSessionToken();
        session.setActive(true);
        // Reports STATE_NONE at position 0, so controllers see the allowed actions before anything
        // plays.
        setState(PlaybackStateCompat.STATE_NONE);
    }

    @Override
    public void onDestroy() {
        // The player goes first, then the static token is cleared before the session is released,
        // so a later AudioPlayControl call finds a null token instead of a released session.
        releasePlayer();
        currentSession = null;
        session.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Always answers with an empty list; clients get the queue through session.setQueue, not
        // through browsing.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    private void playFromQueue(List<MediaMetadataCompat> newQueue, String mediaId) {
        // A null or empty queue leaves the current queue, index and player untouched.
        if (newQueue == null || newQueue.isEmpty()) {
            return;
        }
        queue = new ArrayList<>(newQueue);
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        // Defaults to the first item when no media id equals mediaId; with several matches the
        // loop keeps the last, e.g. ids [a, b, a] and mediaId a give index 2.
        index = 0;
        for (int i = 0; i < queue.size(); i++) {
            MediaMetadataCompat metadata = queue.get(i);
            // The queue item id is the position i, the same number index uses.
            items.add(new MediaSessionCompat.QueueItem(metadata.getDescription(), i));
            if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).equals(mediaId)) {
                index = i;
            }
        }
        session.setQueue(items);
        playCurrent();
    }

    private void playCurrent() {
        MediaMetadataCompat metadata = queue.get(index);
        session.setMetadata(metadata);
        // The bean rebuilt from the metadata bundle drives the play record, the source lookup and
        // the cache row.
        AudioDetailBean audio = AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
        RecordManager.getInstance().saveRecord(audio);
        // Releasing first keeps a single MediaPlayer, so the old item's listeners cannot fire any
        // more.
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Bundle extras = new Bundle();
                // The finish flag goes onto the session extras each time an item ends, before any
                // move on, whether or not another item follows.
                extras.putString("audio_play_finish_key", "audio_play_finish_value");
                session.setExtras(extras);
                // Example: with 3 items at index 1, completion plays index 2; at index 2 the queue
                // ends and STATE_STOPPED is reported while the player is still held.
                if (index + 1 < queue.size()) {
                    index++;
                    playCurrent();
                } else {
                    setState(PlaybackStateCompat.STATE_STOPPED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(PlaybackStateCompat.STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and advance the queue.
                return true;
            }
        });
        try {
            String source = sourceOf(audio);
            // Only sources starting with "http" go through the cache proxy, and only while the
            // cache setting is on; any other source reaches the player as is.
            player.setDataSource(source.startsWith("http") && SettingManager.getInstance().isCanCache() ? cache(audio, source) : source);
            setState(PlaybackStateCompat.STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Also catches a null source (startsWith throws), so a bad item reports STATE_ERROR
            // instead of crashing the service.
            setState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    /**
     * A finished download plays from its file, then a cached one, anything else from its address.
     */
    private String sourceOf(AudioDetailBean audio) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(String.valueOf(audio.getAudioId()));
        if (info != null && info.getState() == DownloadState.FINISHED && info.getFileSavePath() != null) {
            return info.getFileSavePath();
        }
        AudioCacheBean cache = AudioCacheManager.getAudioCache(audio.getAudioId());
        // A cache row counts only while its file still exists; otherwise the lookup falls through
        // to the address.
        if (cache != null && cache.getAudioCachePath() != null && new File(cache.getAudioCachePath()).exists()) {
            return cache.getAudioCachePath();
        }
        return audio.getAudioContentUrl();
    }

    /** Fetches the address into the audio cache folder, as the video side's cache proxy does; the address plays meanwhile. */
    private String cache(final AudioDetailBean audio, String url) {
        if (cacheProxy == null) {
            // Built once per service, on the first cached play, with its files in audio_cache
            // under the app's external files folder.
            cacheProxy = new HttpProxyCacheServer(new File(getExternalFilesDir(null), "audio_cache"));
        }
        String key = String.valueOf(audio.getAudioId());
        // Each call registers a fresh listener for this key and address; it removes itself at 100
        // percent, so each fully cached play saves one row.
        cacheProxy.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, String key, int percentsAvailable) {
                if (percentsAvailable == 100) {
                    cacheProxy.unregisterCacheListener(this);
                    // The row keeps the content address and the address the callback reports, plus
                    // the cache file's path and its length at completion.
                    AudioCacheManager.saveCache(new AudioCacheBean(audio.getAudioId(), audio.getAudioName(), audio.getAudioImage(),
                            audio.getAudioContentUrl(), audio.getAudioPlayLen(), audio.getAudioSecondName(), audio.getAudioAlbumId(),
                            audio.getAudioAlbumName(), audio.getAudioUrlSourceType(), url, cacheFile.getPath(), cacheFile.length()));
                }
            }
        }, key, url);
        // The player streams from the proxy address while the proxy writes the same bytes to the
        // cache file.
        return cacheProxy.getProxyUrl(key, url);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void setState(int state) {
        long position = 0;
        // Only playing and paused read a position; every other state reports 0, and after onStop
        // the player is already null.
        if (player != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED)) {
            position = player.getCurrentPosition();
        }
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(state, position, 1.0f)
                .build());
    }

    private class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlayFromMediaId(final String mediaId, Bundle extras) {
            // The extras name the queue; bundle_key_is_retake_queue forces a fresh fetch even when
            // AudioProvider already holds that queue.
            final String queueType = extras.getString("bundle_key_queue_type");
            List<MediaMetadataCompat> known = AudioProvider.getInstance().getQueue(queueType);
            if (known != null && !extras.getBoolean("bundle_key_is_retake_queue")) {
                playFromQueue(known, mediaId);
            } else {
                // Playback waits for the provider's ready callback, which reads the queue again by
                // queueType.
                AudioProvider.getInstance().retrieveQueue(queueType, new IAudioProvider.Callback() {
                    @Override
                    public void ready() {
                        playFromQueue(AudioProvider.getInstance().getQueue(queueType), mediaId);
                    }
                });
            }
        }

        @Override
        public void onPlay() {
            // Resumes the existing player; after onStop play does nothing until the next
            // play-by-id.
            if (player != null) {
                player.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        }

        @Override
        public void onPause() {
            // A pause while not playing leaves player and state as they were.
            if (player != null && player.isPlaying()) {
                player.pause();
                setState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onStop() {
            // The queue and index are kept, so a later skip rebuilds a player from the current
            // position.
            releasePlayer();
            setState(PlaybackStateCompat.STATE_STOPPED);
        }

        @Override
        public void onSkipToNext() {
            // At the last item nothing happens; there is no wrap-around.
            if (index + 1 < queue.size()) {
                index++;
                playCurrent();
            }
        }

        @Override
        public void onSkipToPrevious() {
            // At the first item nothing happens; there is no wrap-around.
            if (index > 0) {
                index--;
                playCurrent();
            }
        }
    }
}
