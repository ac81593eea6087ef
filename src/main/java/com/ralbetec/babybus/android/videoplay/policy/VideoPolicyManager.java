/*
 * Picks where the current item plays from and reports the choice through the PlayerCallback, which
 * must be set first with setPlayerCallback, since each entry point returns early while it is null.
 * requestPolicy tries a finished download, then a cache file that exists with a positive length.
 * Only on pages that are not offline does it ask the server, either for the listening audio when
 * that is asked for and allowed, or otherwise for the play policy. Server answers come back on the
 * main thread, and a successful policy is kept for isNativeAvailable, getPolicy and getPolicyKey.
 * release cancels pending requests and drops the callback, so late answers are ignored.
 */
package com.ralbetec.babybus.android.videoplay.policy;

import com.google.gson.JsonObject;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.videoplay.bean.PlayUrl;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayApi;
import com.ralbetec.babybus.android.videoplay.interfaces.PlayerCallback;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoPolicyBean;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Chooses the current item's source: a finished download, then a cache file, then (for listening)
 * the audio URL, then the play policy from the server. Offline pages play only local copies.
 */
public class VideoPolicyManager {
    /**
     * Set to null by release; the server answer handlers check it again because they can run after
     * that.
     */
    private PlayerCallback callback;
    /**
     * The last successful play policy; it stays from an earlier item until a new request succeeds,
     * and is null before any has.
     */
    private VideoPolicyBean policy;
    /**
     * Holds the server requests still in flight, so a new request or release can cancel them.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts from the local copies with the first policy type, a normal stage and audio allowed;
     * it does nothing without a callback or a current video.
     */
    public void loadPolicy() {
        if (callback != null && callback.getCurrentVideo() != null) {
            requestPolicy(callback.getCurrentVideo(), 0, 1, true, Boolean.TRUE);
        }
    }

    /**
     * @param policyType 0 the first policy, 1 the second
     * @param stage      1 a normal request, 2 after a slow network
     * @param local      whether a download or a cache copy is tried first
     * @param audio      whether the listening audio is tried (while listening)
     */
    public void requestPolicy(final VideoDetailBean video, int policyType, int stage, boolean local, Boolean audio) {
        if (callback == null) {
            return;
        }
        // Cancels any request still pending from an earlier call, so only the newest one can reach
        // the callback.
        requests.clear();
        // A download wins over a cache copy; with local false both checks are skipped and the
        // server is asked directly.
        if (local && isDownloaded(video)) {
            callback.onDownloadPlay(video);
            return;
        }
        if (local && isCached(video)) {
            callback.onCachePlay(video);
            return;
        }
        // Offline pages stop here with an error naming the video id, because they play nothing
        // from the network.
        if (callback.isAutoCachePage() || callback.isLocalDownloadPage() || callback.isLocalPlayback()) {
            callback.onPlayPrepareError(new IllegalStateException("no local copy of " + video.getID()));
            return;
        }
        // The parents' gate for mobile data: nothing is requested until it allows.
        if (!callback.isAutoCache()) {
            return;
        }
        // A null audio flag counts as false; when the audio path is taken, its answer goes only to
        // onAudioPolicy or onAudioPolicyError, and no video policy is asked for in the same call.
        if (audio != null && audio && callback.canPlayAudio(video)) {
            JsonObject body = new JsonObject();
            body.addProperty("audioID", video.getAudioV2_ID());
            requests.add(VideoPlayApi.INSTANCE.getAudioUrl(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse<OwnAudioUrlRetryBean>>() {
                        @Override
                        public void accept(ApiResponse<OwnAudioUrlRetryBean> response) {
                            if (callback == null) {
                                return;
                            }
                            // A success flag with no data is reported as an error that carries the
                            // server's message.
                            if (response.isSuccess() && response.data != null) {
                                callback.onAudioPolicy(response.data);
                            } else {
                                callback.onAudioPolicyError(new IllegalStateException(response.message));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            if (callback != null) {
                                callback.onAudioPolicyError(e);
                            }
                        }
                    }));
            return;
        }
        // Example: video 12 with the first policy and a normal stage sends videoId 12, policyType
        // 0 and stage 1.
        JsonObject body = new JsonObject();
        body.addProperty("videoId", video.getID());
        body.addProperty("policyType", policyType);
        body.addProperty("stage", stage);
        requests.add(VideoPlayApi.INSTANCE.getPlayPolicy(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<VideoPolicyBean>>() {
                    @Override
                    public void accept(ApiResponse<VideoPolicyBean> response) {
                        if (callback == null) {
                            return;
                        }
                        // A policy without a URL counts as failed; only a full success replaces
                        // the stored policy before its URL is handed on with the video.
                        if (response.isSuccess() && response.data != null && response.data.getUrl() != null) {
                            policy = response.data;
                            callback.onPlayUrl(new PlayUrl(policy.getUrl()), video);
                        } else {
                            callback.onPlayPrepareError(new IllegalStateException(response.message));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (callback != null) {
                            // Network or parsing failures take the same error path as a failed
                            // answer.
                            callback.onPlayPrepareError(e);
                        }
                    }
                }));
    }

    /**
     * Looks the download up by the video id as a string; any state but FINISHED, such as a running
     * download, does not count.
     */
    private static boolean isDownloaded(VideoDetailBean video) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(String.valueOf(video.getID()));
        return info != null && info.getState() == DownloadState.FINISHED;
    }

    /**
     * All four must hold: a cache record, a path, a file at that path and a length above zero; an
     * empty or missing file falls through to the next source.
     */
    private static boolean isCached(VideoDetailBean video) {
        VideoCacheBean cache = VideoCacheManager.getCache(video.getID());
        return cache != null && cache.getVideoCachePath() != null && new File(cache.getVideoCachePath()).exists()
                && cache.getVideoFileLength() > 0;
    }

    /**
     * Whether the chosen address is for the native player (an http URL) rather than a Youku vid.
     */
    public boolean isNativeAvailable() {
        // Only an address starting with http counts; a null policy or URL gives false.
        return policy != null && policy.getUrl() != null && policy.getUrl().startsWith("http");
    }

    public VideoPolicyBean getPolicy() {
        return policy;
    }

    public String getPolicyKey() {
        // Empty string when no policy has arrived yet.
        return policy == null ? "" : policy.getDefinitionKey();
    }

    /**
     * After this the manager gives no more callbacks until setPlayerCallback is called again.
     */
    public void release() {
        requests.clear();
        callback = null;
    }
}
