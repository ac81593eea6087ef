/*
 * Drives VideoPlayActivity end to end under Robolectric. Each test opens the player through its
 * route with album extras and lets the server and main looper settle. It then checks the title,
 * the playing state, the last data source the shadow media player received, any popup shown, and
 * the requests the server logged. setUp gives every test a fresh request log, a battery broadcast,
 * Wi-Fi, a media info provider that records each source, and a download store on its own database
 * file. The looper clock moves only when idled, so tests advance playback with idleFor and settle,
 * and the click and gate helpers idle as well.
 */
package com.ralbetec.babybus.android.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.babybus.account.ui.vip.VipPayActivity;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.main.mvp.ConfigApi;
import com.ralbetec.babybus.android.videoplay.ad.VideoAdManager;
import com.ralbetec.babybus.android.videoplay.popup.LimitPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.ScreenPopupWindow;
import com.ralbetec.babybus.base.marketcomment.MarketCommentManager;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoRecordManager;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.service.widget.unlock.UnlockPopup;
import com.ralbetec.babybus.core.util.PathUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;
import stubs.server.StubServer;

/**
 * The player's jobs as the app runs them, opened through its route against the stand-in server.
 * The platform's media player is Robolectric's: each source plays 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobsTest {

    private Application app;
    /**
     * Every DataSource the shadow media player was asked to describe, in order; the last entry is
     * what the player loaded most recently, and repeats show a source played again.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.pointAppAtStandInServer();
        StubServer.reset();
        // Sent as sticky so a receiver registered later, during the activity's start, still reads
        // level 80.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        // MediaInfo(3000, 50) gives each source a 3000 ms duration and a 50 ms preparation delay,
        // so the 200 ms idle in settle finishes preparing and a 3 s idle reaches completion.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3000, 50);
        });
        network(ConnectivityManager.TYPE_WIFI);
        // The database name carries System.nanoTime, so each test starts with an empty store and
        // download records added by one test never reach another.
        DownloadManager.DownloadInfoStore.with(app).setDbName("play" + System.nanoTime() + ".db").setDbVersion(4)
                .setVideoPath(VideoDownloadHelper.getDownloadPath()).setAudioPath(app.getFilesDir() + "/audio_download")
                .setMaxThreads(3, 3, 3).init();
    }

    @After
    public void tearDown() {
        // Clears any common config a test installed
        // (usedUpWatchTimeAsksTheParentThenShowsTheRatePrompt does), so it does not carry into
        // later tests.
        AppConfigService.getInstance().setConfig(null);
    }

    /**
     * Replaces the active network seen by ConnectivityManager: connected and available, with
     * subtype 13 for mobile data and 0 otherwise.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, type == ConnectivityManager.TYPE_MOBILE ? 13 : 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens /videoplay/main as the video home does, for album 301 (two videos, 5001 and 5002). */
    private VideoPlayActivity open(int no, int videoId) throws Exception {
        Postcard postcard = RouteNavigator.getInstance().build("/videoplay/main");
        // Resolves the route to its destination class, so the intent targets whatever activity the
        // route table maps /videoplay/main to.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(app, postcard.getDestination()).putExtra("page", "首页").putExtra("tag", "儿歌")
                .putExtra("column_id", 202).putExtra("topic_id", 301).putExtra("album_name", "经典儿歌")
                .putExtra("no", no).putExtra("video_id", videoId);
        // setup() runs the activity through create, start and resume before the server has
        // answered, so settle is needed before anything is checked.
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the server answer, then the player prepare (its clock runs only when told). */
    private static void settle() throws Exception {
        // Settles host work first so server answers arrive, then idles 200 ms so posted work and
        // the 50 ms preparation run, then settles again for requests that work started.
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Host.settle();
    }

    private static String title(VideoPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.video_tv_video_player_name)).getText().toString();
    }

    /**
     * Returns the videoId from each GetPlayPolicy request body in request order; an empty list
     * means the player never asked the server for a play policy.
     */
    private static List<Integer> policyRequests() {
        List<Integer> ids = new ArrayList<>();
        for (StubServer.LoggedRequest r : StubServer.requests()) {
            if (r.path.endsWith("GetPlayPolicy")) {
                ids.add(new JsonParser().parse(r.body).getAsJsonObject().get("videoId").getAsInt());
            }
        }
        return ids;
    }

    private String url(String file) {
        return StubServer.get().baseUrl() + "/media/player/" + file;
    }

    @Test
    public void albumPlaysFromItsNoAndTheNextFollowsOnCompletion() throws Exception {
        VideoPlayActivity activity = open(2, 0);

        assertEquals("第2集  两只老虎", title(activity));
        assertTrue(activity.isPlaying());
        assertEquals(DataSource.toDataSource(url("v102.mp4")), played.get(played.size() - 1));

        // Idling 3 s reaches the 3000 ms duration, so completion fires; settle then lets the next
        // item's policy answer arrive and its title show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals("第1集  小星星", title(activity));
        // Policies were requested first for 5002, the starting item at no 2, and then for 5001,
        // the item that followed.
        assertEquals("[5002, 5001]", policyRequests().toString());
    }

    @Test
    public void startItemByVideoIdIsSavedAsTheWatchRecord() throws Exception {
        // No is -1 here, so only video_id 5002 can select the starting item, and the same item
        // must become album 301's watch record.
        VideoPlayActivity activity = open(-1, 5002);

        assertEquals("第2集  两只老虎", title(activity));
        assertEquals(5002, VideoRecordManager.getRecord(301).getVideoId());
    }

    @Test
    public void videoPlayedOnWifiIsCachedThroughTheProxy() throws Exception {
        // Registers StatFs numbers for the internal storage path: 1 << 20 blocks in all, of which
        // 1 << 19 are free and available.
        ShadowStatFs.registerStats(PathUtils.getInternalStoragePath(), 1 << 20, 1 << 19, 1 << 19);
        // An item started within 200 ms of the last one is not cached; the host clock restarts each test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        open(2, 0);

        VideoCacheBean cache = VideoCacheManager.getCache(5002);
        // The cached file must be as long as the server's data file, so the whole video went
        // through the proxy into the cache.
        assertEquals(StubServer.get().dataFile("download", "v102.mp4").length(), new File(cache.getVideoCachePath()).length());
    }

    @Test
    public void downloadPlaysBeforeCacheAndCacheBeforeNetwork() throws Exception {
        File download = new File(app.getFilesDir(), "dl/5002.mp4");
        File cache = new File(app.getCacheDir(), "video_cache/5002.mp4");
        // Writes two 1024-byte files for video 5002, one at a download path and one at a cache
        // path.
        for (File f : new File[]{download, cache}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[1024]);
            }
        }
        // Both the cache and the download manager now have a record for 5002, so the player has
        // two local sources to choose from.
        VideoCacheManager.saveCache(new VideoCacheBean(5002, "两只老虎", "", 1, "270", cache.getPath(), 1024, 1L));
        DownloadManager.getInstance().addDownloadRecord("5002", "两只老虎", "", "", 1, "270", download.getPath(),
                1024, DownloadState.FINISHED);

        open(2, 0);
        // With both records present, the download file is the source played.
        assertEquals(DataSource.toDataSource(download.getPath()), played.get(played.size() - 1));

        // Removing the download record leaves only the cache record, so the second open must fall
        // back to the cache file.
        DownloadManager.getInstance().removeDownload(DownloadManager.getInstance().getDownloadInfo("5002"));
        open(2, 0);
        assertEquals(DataSource.toDataSource(cache.getPath()), played.get(played.size() - 1));
        // Neither open sent a policy request, so items played from local files never asked the
        // server.
        assertTrue(policyRequests().isEmpty());
    }

    @Test
    public void mobileDataAsksTheParentBeforePlaying() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoPlayActivity activity = open(1, 0);

        // On mobile data an UnlockPopup gate shows first, and nothing plays and no policy request
        // is sent until it is answered.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof UnlockPopup && popup.isShowing());
        assertFalse(activity.isPlaying());
        assertTrue(policyRequests().isEmpty());

        answer(popup);
        assertTrue(activity.isPlaying());
        // After the answer, exactly one policy request, for 5001, the item at no 1.
        assertEquals("[5001]", policyRequests().toString());
    }

    // ---- controls

    @Test
    public void pauseThenPlayAndASeekNearTheEndMovesOn() throws Exception {
        VideoPlayActivity activity = open(2, 0);
        // The play-state button toggles, so two clicks pause and then resume.
        click(activity.findViewById(R.id.video_iv_video_player_play_state));
        assertFalse(activity.isPlaying());
        click(activity.findViewById(R.id.video_iv_video_player_play_state));
        assertTrue(activity.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.video_seekBar);
        // Reports a user drag to progress 2500 on a 3000 ms item; the 600 ms idle that follows
        // lets completion fire and the next item take over.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals("第1集  小星星", title(activity));
    }

    @Test
    public void singleLoopReplaysTheSameItem() throws Exception {
        VideoPlayActivity activity = open(2, 0);
        // One click on the play-mode button sets single loop, so on completion the same title and
        // source play again instead of the next item.
        click(activity.findViewById(R.id.video_iv_video_player_play_mode));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals("第2集  两只老虎", title(activity));
        assertTrue(activity.isPlaying());
        assertEquals(played.get(0), played.get(played.size() - 1));
    }

    @Test
    public void playerTapSwitchesScreensAndTheBabyLockHoldsFullScreen() throws Exception {
        VideoPlayActivity activity = open(2, 0);
        View list = activity.findViewById(R.id.video_rl_video_list);
        ViewGroup playerLayout = activity.findViewById(R.id.video_rl_player_layout);
        // The player view is taken as the player layout's last child; tapping it switches between
        // full screen (list gone) and the small screen (list visible).
        View player = playerLayout.getChildAt(playerLayout.getChildCount() - 1);
        click(player);
        assertEquals(View.GONE, list.getVisibility());
        click(player);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The baby lock forces full screen; while it is on, neither a tap on the player nor the
        // back key brings the list back or finishes the activity.
        click(activity.findViewById(R.id.video_tv_video_player_lock));
        assertEquals(View.GONE, list.getVisibility());
        click(player);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(activity.isFinishing());

        // Only a long press on the long-lock view releases the lock; settle lets the small screen
        // return.
        activity.findViewById(R.id.video_iv_video_player_long_lock).performLongClick();
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    // ---- sleep and rest limits

    @Test
    public void timedCloseStopsPlayingUntilTheParentAnswers() throws Exception {
        SettingManager.getInstance().setTimedCloseOn(true);
        // A window from 00:00 to 24:00 covers any time of day, so the open always falls inside it.
        SettingManager.getInstance().setTimedCloseStartTime("00:00");
        SettingManager.getInstance().setTimedCloseEndTime("24:00");
        VideoPlayActivity activity = open(2, 0);

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof LimitPopupWindow && popup.isShowing());
        assertFalse(activity.isPlaying());
        answer(popup);
        assertTrue(activity.isPlaying());
    }

    @Test
    public void usedUpWatchTimeAsksTheParentThenShowsTheRatePrompt() throws Exception {
        // Loads the common config from the server so the rate prompt has its settings before the
        // watch-time check runs.
        AppConfigService.getInstance().setConfig(new ConfigApi().fetchCommonConfig().blockingFirst().data);
        MarketCommentManager.getInstance().enableRemindThisTime(); // as each start of the app does
        SettingManager.getInstance().refresh();
        // Used watch time equals the allowed 60000, so the limit is already reached when playback
        // starts.
        SettingManager.getInstance().setWatchTime(60000);
        SettingManager.getInstance().setUsedWatchTime(60000);
        VideoPlayActivity activity = open(2, 0);

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof LimitPopupWindow && popup.isShowing());
        assertFalse(activity.isPlaying());
        answer(popup);
        // After the gate, the rate prompt appears as a CommonDialog added under the tag "dialog".
        CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog != null && dialog.isVisible());
    }

    // ---- popups

    @Test
    public void listenBeforeSleepPlaysTheNextItemsAudio() throws Exception {
        VideoPlayActivity activity = open(2, 0);
        // The screen button opens a ScreenPopupWindow; while it shows, completing the video after
        // 3 s moves on to audio.
        click(activity.findViewById(R.id.video_tv_video_player_screen));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof ScreenPopupWindow && popup.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        // The next source is an audio file from the server, not the following video, and it is
        // playing.
        assertEquals(DataSource.toDataSource(StubServer.get().baseUrl() + "/media/audio/1.wav"), played.get(played.size() - 1));
        assertTrue(activity.isPlaying());
    }

    @Test
    public void albumPopupsPauseAndTheDownloadRowsFollowTheDownloads() throws Exception {
        VideoPlayActivity activity = open(2, 0);
        // The album intro popup pauses playback, and closing it resumes.
        click(activity.findViewById(R.id.video_tv_video_player_album));
        PopupWindow intro = shadowOf(app).getLatestPopupWindow();
        assertEquals("经典儿歌", ((TextView) intro.getContentView().findViewById(R.id.video_tv_album_intro_name)).getText().toString());
        assertFalse(activity.isPlaying());
        click(intro.getContentView().findViewById(R.id.video_popup_close));
        assertTrue(activity.isPlaying());

        click(activity.findViewById(R.id.video_tv_video_player_download));
        RecyclerView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.video_rv_album_download);
        // Row 0 of the download list belongs to video 5001, and it first shows the "none" state.
        TextView state = rows.getChildAt(0).findViewById(R.id.video_tv_album_download_state);
        assertEquals(app.getString(R.string.video_download_none), state.getText().toString());
        DownloadManager.getInstance().addDownloadRecord("5001", "小星星", "", "", 1, "360", "/x/5001.mp4", 1024, DownloadState.FINISHED);
        // The row changes only after a DownloadStateEvent is posted for the record just added, so
        // the popup follows download events rather than reading the store again.
        EventBus.getDefault().post(new DownloadStateEvent(DownloadManager.getInstance().getDownloadInfo("5001")));
        settle();
        state = rows.getChildAt(0).findViewById(R.id.video_tv_album_download_state);
        assertEquals(app.getString(R.string.video_download_done), state.getText().toString());
    }

    // ---- reports and ads

    @Test
    public void finishedItemIsReportedToTheServer() throws Exception {
        open(2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();

        boolean reported = false;
        // Any PlayReport for 5002 with isFinished 1 passes the check, because the flag is ORed
        // over all reports.
        for (StubServer.LoggedRequest r : StubServer.requests()) {
            if (r.path.endsWith("Video/PlayReport")) {
                JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
                reported |= body.get("videoId").getAsInt() == 5002 && body.get("isFinished").getAsInt() == 1;
            }
        }
        assertTrue(reported);
    }

    @Test
    public void noAdHoldsPlayingAndTheAdAccountButtonOpensVip() throws Exception {
        VideoPlayActivity activity = open(2, 0);
        // adManager is read through reflection, and setAccessible lets the test read it whatever
        // its access.
        Field field = VideoPlayActivity.class.getDeclaredField("adManager");
        field.setAccessible(true);
        VideoAdManager ads = (VideoAdManager) field.get(activity);
        assertFalse(ads.isAdShowing());
        assertTrue(activity.isPlaying());

        ads.onAccountClick();
        // Waits for the activity the account button started and checks that it is the VIP pay
        // screen.
        assertEquals(VipPayActivity.class.getName(), Host.awaitStartedActivity(activity).getComponent().getClassName());
    }

    private static void click(View view) throws Exception {
        // Idles 1 s after the click so handlers and animations the click posted run; unlike
        // settle, it does not wait for the server.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Passes a parental gate: the question is "a x b". */
    private static void answer(PopupWindow popup) throws Exception {
        // Splits the question on spaces and multiplies tokens 0 and 2, so "3 x 4" gives the answer
        // "12"; confirming then settles so playback can start.
        String[] sum = ((TextView) popup.getContentView().findViewById(R.id.unlock_tv_question)).getText().toString().split(" ");
        ((TextView) popup.getContentView().findViewById(R.id.unlock_et_answer))
                .setText(String.valueOf(Integer.parseInt(sum[0]) * Integer.parseInt(sum[2])));
        popup.getContentView().findViewById(R.id.unlock_btn_confirm).performClick();
        settle();
    }
}
