/*
 * Runs the downloads area end to end under Robolectric against StubServer. It covers video and
 * audio downloads reaching FINISHED; the downloads screen's rows, tap, pause and delete; and the
 * My Cache screen's list, delete and move to downloads for video and audio. It also checks the
 * gates a download request passes and the audio download provider's queue. setUp gives each test a
 * new download database, a connected Wi-Fi network and storage stats with free space, a baseline
 * the gate test later narrows. settle and awaitDownload idle the main looper while worker threads
 * run, so results posted to the main thread are delivered.
 */
package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.info.CacheActionEvent;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioDownloadProvider;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.callback.DownloadCallback;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.service.widget.dialog.DataWarningDialog;
import com.ralbetec.babybus.core.util.PathUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.host.Host;
import stubs.server.StubServer;

/**
 * The downloads area's jobs as the app runs them: a video download from the stand-in server, my
 * cache (list, delete, move to downloads) and the audio download queue provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Set in setUp for each test and used as the context for system services, cache and files
     * directories, and strings.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.pointAppAtStandInServer();
        StubServer.reset();
        // Video files go under the path VideoDownloadHelper reports, which the saved-file
        // assertions read back. Audio files go to audio_download in the files directory.
        DownloadManager.DownloadInfoStore.with(app).setDbName("jobs" + System.nanoTime() + ".db").setDbVersion(4)
                .setVideoPath(VideoDownloadHelper.getDownloadPath()).setAudioPath(app.getFilesDir() + "/audio_download")
                .setMaxThreads(3, 3, 3).init();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network by default; tests that need offline or mobile data replace it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Internal storage reports 1 << 20 blocks, with 1 << 19 free and 1 << 19 available, which
        // is half the total.
        ShadowStatFs.registerStats(PathUtils.getInternalStoragePath(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Idles the main looper and sleeps 25 ms until info reaches the state or 200 rounds pass.
     * Unlike awaitDownload it asserts nothing, so callers check the state themselves.
     */
    private static void settle(DownloadInfo info, DownloadState state) throws InterruptedException {
        for (int i = 0; i < 200 && (info == null || info.getState() != state); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Polls the same way but reads the record by id again each round, because the record may not
     * exist yet when the wait begins. It asserts the final state and returns the record.
     */
    private static DownloadInfo awaitDownload(String id, DownloadState state) throws InterruptedException {
        DownloadInfo info = null;
        for (int i = 0; i < 200 && (info == null || info.getState() != state); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            info = DownloadManager.getInstance().getDownloadInfo(id);
        }
        assertEquals(state, info.getState());
        return info;
    }

    /**
     * Minimal detail bean with an id, a name built from it, an empty image and media type 1. The
     * tests pair id 101 with the server's v101.mp4 data file when they compare sizes.
     */
    private static VideoDetailBean video(int id) {
        VideoDetailBean video = new VideoDetailBean();
        video.setID(id);
        video.setName("video " + id);
        video.setImg("");
        video.setMediaType(1);
        return video;
    }

    @Test
    public void videoDownloadFromTheHomeRunsToFinishedAfterItsHashCheck() throws Exception {
        final List<String> messages = new ArrayList<>();
        // Both callback methods append to the same list, so the assertion checks the whole
        // sequence of tips, whichever channel each one used.
        VideoDownloadHelper.handleDownloadRequest(app, video(101), new DownloadCallback() {
            public void showMessage(String tips) {
                messages.add(tips);
            }

            public void showToast(String tips) {
                messages.add(tips);
            }
        }, 0);
        // Waits up to about five seconds for the record to appear and finish; the saved file's
        // size is then compared with the server's source file.
        DownloadInfo info = awaitDownload("101", DownloadState.FINISHED);
        assertEquals("[开始下载]", messages.toString());
        assertEquals(StubServer.get().dataFile("download", "v101.mp4").length(), new File(info.getFileSavePath()).length());

        // /videodownload/main lists it as finished: its size where a running one shows progress.
        VideoDownloadActivity screen = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        RecyclerView videos = (RecyclerView) screen.findViewById(R.id.download_rv_video_list);
        // Measuring and laying out the RecyclerView makes it bind rows; without this,
        // findViewHolderForAdapterPosition has no holder to return.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        TextView size = (TextView) videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_tv_video_album);
        // A finished row shows the record's file length formatted by Formatter.formatFileSize.
        assertEquals(Formatter.formatFileSize(app, info.getFileLength()), size.getText().toString());

        // Off line, a tap on it plays its file in the platform's player.
        List<DataSource> played = new ArrayList<>();
        // Records every data source handed to the platform media player and answers with a 3000 ms
        // duration and a 50 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3000, 50);
        });
        // Clearing the active network makes the tap below happen offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A sticky battery broadcast at level 80 is in place before the player screen opens.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the row click only records the intent; building an activity from that
        // intent is what runs the player screen.
        Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Host.settle();
        // Exactly one source was played, and it is the downloaded file's path.
        assertEquals("[" + DataSource.toDataSource(info.getFileSavePath()) + "]", played.toString());
    }

    @Test
    public void cachedVideoMovesToDownloadsAsFinished() throws Exception {
        // Writes a 4096-byte cache file and saves a cache record for it, so moveToDownload has
        // both the record and the bytes to move.
        File cached = new File(app.getCacheDir(), "video_cache/102.mp4");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        VideoCacheManager.saveCache(new VideoCacheBean(102, "video 102", "", 1, "360", cached.getPath(), 4096, 1L));

        // No callback is passed; the returned boolean reports whether the move was done.
        assertTrue(VideoDownloadHelper.moveToDownload(app, video(102), null, 0));

        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("102");
        assertEquals(DownloadState.FINISHED, info.getState());
        assertEquals(4096, new File(info.getFileSavePath()).length());
        // The move leaves no copy behind: both the cache file and the cache record are gone, while
        // the new record's file has the same 4096 bytes.
        assertFalse(cached.exists());
        assertNull(VideoCacheManager.getCache(102));
    }

    @Test
    public void myCacheListsAndDeletesCachedVideosAskingFirstForThree() throws Exception {
        // Creates three empty files with matching cache records for ids 1 to 3.
        for (int id = 1; id <= 3; id++) {
            File file = new File(app.getCacheDir(), "video_cache/" + id + ".mp4");
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
            VideoCacheManager.saveCache(new VideoCacheBean(id, "video " + id, "", 1, "360", file.getPath(), 10, id));
        }
        VideoCacheActivity activity = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.download_rv_video_action);
        assertEquals(3, list.getAdapter().getItemCount());

        // Posted before select-all and delete are clicked. The audio-tab test posts (1, 1) for the
        // pager's page 1, so the first value lines up with the tab position.
        EventBus.getDefault().post(new CacheActionEvent(0, 1));
        activity.findViewById(R.id.download_tv_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.download_tv_delete).performClick();
        // Deleting three items asks first: a ConfirmDialog is showing and all three records remain
        // until it is confirmed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
        assertEquals(3, VideoCacheManager.getCacheList().size());
        // Confirming runs the deletion; idling the main looper lets the list update before its
        // count is checked.
        ask.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(VideoCacheManager.getCacheList().isEmpty());
        assertFalse(new File(app.getCacheDir(), "video_cache/1.mp4").exists());
    }

    @Test
    public void downloadsScreenListsVideoAndAudioAndResumesATap() throws Exception {
        // Sets up one STOPPED video record with a URL and one FINISHED audio record added
        // directly, so each list has exactly one row.
        DownloadManager.getInstance().addDownloadRecord("102", "video 102", "", "", 1, "270", "", 0L, DownloadState.STOPPED);
        DownloadInfo video = DownloadManager.getInstance().getDownloadInfo("102");
        video.setDownloadUrl(StubServer.start() + "/media/download/v102.mp4");
        DownloadManager.getInstance().addDownload("7", "audio 7", "", 0, "", "60", "", 3L, "album", "/a/7.mp3", 10L, DownloadState.FINISHED);
        VideoDownloadActivity activity = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.download_rv_video_list);
        RecyclerView audios = (RecyclerView) activity.findViewById(R.id.download_rv_audio_list);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(1, audios.getAdapter().getItemCount());

        // Tapping the stopped row resumes it; settle waits for FINISHED and the next line asserts
        // it.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(video, DownloadState.FINISHED);
        assertEquals(DownloadState.FINISHED, video.getState());
    }

    @Test
    public void myCacheAudioTabMovesOneToDownloadsAndDeletesTheOther() throws Exception {
        // Two episodes of an album, cached as they play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Plays the episode in row 2 and then skips to the next one, so the audio cache holds two
        // entries, ids 1005 and 1006, before My Cache opens.
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(app, AlbumDetailActivity.class).putExtra("album_id", 202)).setup().get();
        RecyclerView episodes = (RecyclerView) album.findViewById(R.id.albumdetail_recyclerView);
        // Polls because the episode list is filled after the page has loaded, not during setup().
        Host.waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() > 0);
        episodes.measure(0, 0);
        episodes.layout(0, 0, 1000, 2000);
        episodes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.albumdetail_audio_content).performClick();
        Host.waitFor(() -> AudioCacheManager.getCacheList().size() == 1);
        MediaControllerCompat.getMediaController(album).getTransportControls().skipToNext();
        Host.waitFor(() -> AudioCacheManager.getCacheList().size() == 2);
        File first = new File(AudioCacheManager.getAudioCache(1005).getAudioCachePath());
        File second = new File(AudioCacheManager.getAudioCache(1006).getAudioCachePath());
        VideoCacheActivity activity = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.download_vp_video_download)).setCurrentItem(1);
        // The pager was moved to page 1; idling lets its fragment and view exist before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // Keeps the view of the last VideoCacheAudioFragment found; tab stays null if none is
        // attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            tab = f instanceof VideoCacheAudioFragment ? f.getView() : tab;
        }
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.download_rv_video_action);
        assertEquals(2, list.getAdapter().getItemCount());

        // Runs twice on row 0: move to downloads first, then delete. The moved entry leaves the
        // list after the first pass, so the second pass acts on the other episode. The event is
        // posted again and the list laid out again each round, because the adapter changed in
        // between.
        for (int view : new int[]{R.id.download_tv_move_to_download, R.id.download_tv_delete}) {
            EventBus.getDefault().post(new CacheActionEvent(1, 1));
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            tab.findViewById(view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AudioCacheManager.getCacheList().isEmpty());
        // Only the moved episode becomes an audio download, already FINISHED with its file
        // present. The deleted one leaves no record, and neither cache file remains.
        List<DownloadInfo> moved = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO);
        assertEquals(1, moved.size());
        assertEquals(DownloadState.FINISHED, moved.get(0).getState());
        assertTrue(new File(moved.get(0).getFileSavePath()).exists());
        assertFalse(first.exists() || second.exists());
    }

    @Test
    public void leavingTheDownloadsScreenLetsGoOfItsRows() throws Exception {
        DownloadManager.getInstance().addDownloadRecord("102", "video 102", "", "", 1, "270", "", 0L, DownloadState.STOPPED);
        ActivityController<VideoDownloadActivity> screen = Robolectric.buildActivity(VideoDownloadActivity.class).setup();
        RecyclerView videos = (RecyclerView) screen.get().findViewById(R.id.download_rv_video_list);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        // The row's view tag holds the object registered with EventBus. The test requires it to be
        // unregistered once the activity is paused, stopped and destroyed.
        Object row = videos.findViewHolderForAdapterPosition(0).itemView.getTag();
        assertTrue(EventBus.getDefault().isRegistered(row));

        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(row));
    }

    @Test
    public void downloadsScreenPausesAndDeletesARunningDownload() throws Exception {
        // Requests under /media/held/ block for up to five seconds on this latch, keeping the
        // download STARTED until the test counts it down at the end.
        final CountDownLatch held = new CountDownLatch(1);
        StubServer.get().prefix("/media/held/", ex -> {
            try {
                held.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        DownloadManager.getInstance().addDownloadRecord("104", "video 104", "", "", 1, "360", "", 0L, DownloadState.WAITING);
        DownloadInfo video = DownloadManager.getInstance().getDownloadInfo("104");
        video.setDownloadUrl(StubServer.start() + "/media/held/v104.mp4");
        DownloadManager.getInstance().startDownload(video);
        VideoDownloadActivity activity = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.download_rv_video_list);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        assertEquals(DownloadState.STARTED, video.getState());

        // The first tap pauses the download to STOPPED and the second restarts it to STARTED. The
        // assertions come straight after each click, so the state changes during the click itself.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DownloadState.STOPPED, video.getState());
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DownloadState.STARTED, video.getState());
        // After the toolbar's right view is clicked, the next row tap raises a dialog whose
        // confirm button removes the record and its row.
        activity.getToolbarRightView().performClick();
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the blocked request only after the deletion, so the server thread does not sit
        // out its five-second wait.
        held.countDown();

        assertNull(DownloadManager.getInstance().getDownloadInfo("104"));
        assertEquals(0, videos.getAdapter().getItemCount());
    }

    @Test
    public void youkuDownloadFetchesItsFileAndRemovingItDeletesOnlyItsFolder() throws Exception {
        // With a null callback there are no tips to check; the test looks only at the record and
        // the files.
        VideoDownloadHelper.handleDownloadRequest(app, video(201), null, 0);
        DownloadInfo info = awaitDownload("201", DownloadState.FINISHED);
        // Video 201 gets this download type, and its file lands at
        // video_download/XNDY201/XNDY201.mp4, in a folder of its own.
        assertEquals("youku", info.getDownloadType());
        File file = new File(PathUtils.getInternalStoragePath() + "/video_download/XNDY201/XNDY201.mp4");
        assertEquals(StubServer.get().dataFile("download", "y201.mp4").length(), file.length());
        // A sibling file directly under video_download that the removal must leave in place.
        File other = new File(PathUtils.getInternalStoragePath() + "/video_download/101.mp4");
        new FileOutputStream(other).close();

        DownloadManager.getInstance().removeDownload(info);

        // Removing the record deletes the folder that holds its file but not other files in the
        // parent directory.
        assertFalse(file.getParentFile().exists());
        assertTrue(other.exists());
        assertNull(DownloadManager.getInstance().getDownloadInfo("201"));
    }

    @Test
    public void downloadGatesAskBeforeDownloading() throws Exception {
        Activity screen = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        final List<String> messages = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            public void showMessage(String tips) {
                messages.add(tips);
            }

            public void showToast(String tips) {
                messages.add(tips);
            }
        };
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gate one: with no network, the callback gets only the common no-net string.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoDownloadHelper.handleDownloadRequest(screen, video(103), callback, 0);
        assertEquals("[" + app.getString(R.string.common_no_net) + "]", messages.toString());

        // Gate two: on LTE mobile data with 100 free blocks out of 1 << 20, the dialog shows the
        // low-memory title.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(PathUtils.getInternalStoragePath(), 1 << 20, 100, 100);
        VideoDownloadHelper.handleDownloadRequest(screen, video(103), callback, 0);
        TextView memory = (TextView) ShadowDialog.getLatestDialog().findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_content);
        assertEquals(app.getString(R.string.base_video_memory_dialog_title), memory.getText().toString());

        // Gate three: with space restored but still on mobile data, a DataWarningDialog appears,
        // no tip is added and no record exists for id 103.
        ShadowStatFs.registerStats(PathUtils.getInternalStoragePath(), 1 << 20, 1 << 19, 1 << 19);
        VideoDownloadHelper.handleDownloadRequest(screen, video(103), callback, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DataWarningDialog);
        assertEquals(1, messages.size());
        assertNull(DownloadManager.getInstance().getDownloadInfo("103"));

        // Gate four: allowing mobile-data downloads in settings lets the same request through. The
        // second tip is the start message, and the download then finishes.
        SettingManager.getInstance().setCan4GOnDownloadWholeApp(true);
        VideoDownloadHelper.handleDownloadRequest(screen, video(103), callback, 0);
        assertEquals("开始下载", messages.get(1));
        awaitDownload("103", DownloadState.FINISHED);
    }

    @Test
    public void leavingMyCacheBeforeTheMusicServiceAnswersEndsItsAudioTabsConnection() throws Exception {
        // Opens the audio tab and destroys the activity straight away. After Host.settle the
        // application must hold no bound service connection.
        ActivityController<VideoCacheActivity> cache = Robolectric.buildActivity(VideoCacheActivity.class).setup();
        ((ViewPager) cache.get().findViewById(R.id.download_vp_video_download)).setCurrentItem(1);
        cache.pause().stop().destroy();
        Host.settle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void audioDownloadProviderAnswersItsQueue() throws Exception {
        // Two audio records: one FINISHED with a file path and one WAITING with an empty path and
        // zero length.
        DownloadManager.getInstance().addDownload("7", "audio 7", "", 0, "", "60", "", 3L, "album", "/a/7.mp3", 10L, DownloadState.FINISHED);
        DownloadManager.getInstance().addDownload("8", "audio 8", "", 0, "", "60", "", 3L, "album", "", 0L, DownloadState.WAITING);

        // Looked up through ARouter by its route and cast, so the route has to resolve to an
        // AudioDownloadProvider.
        AudioDownloadProvider downloads = (AudioDownloadProvider) ARouter.getInstance().build("/downloadmanager/audioprovider").navigation();
        final int[] ready = new int[1];
        // The count lives in an array so the anonymous callback can change it. It must already be
        // 1 right after the call, so the provider answers before retrieveMediaAsync returns.
        downloads.retrieveMediaAsync("q1", new IAudioProvider.Callback() {
            public void ready() {
                ready[0]++;
            }
        });

        assertEquals(1, ready[0]);
        // Queue q1 holds only the FINISHED record, with its name as the media title.
        Map<String, List<MediaMetadataCompat>> downloadQueue = downloads.getAudioQueueMap();
        assertEquals(1, downloadQueue.get("q1").size());
        assertEquals("audio 7", downloadQueue.get("q1").get(0).getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }
}
