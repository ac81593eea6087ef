/*
 * Robolectric tests that open the audio home tab inside MainActivity and check it against canned
 * StubServer replies. They cover the column tabs, album paging and refresh, red dots, toolbar
 * routes with tap sounds, the recommend and nursery lists, playback through the media controller,
 * download gates and the older single-page fragment. setUp resets the server and the red-hint
 * cache, builds MainActivity, clicks the view tagged with the route and waits until the home pager
 * has an adapter. Most tests then reach child pages through pager() and item(), and rows through
 * row(), which scrolls and settles first. Host.waitFor and Host.settle let background replies
 * reach the main thread before any assertion.
 */
package com.ralbetec.babybus.android.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.android.listen.main.ListenRedHintCache;

import com.ralbetec.babybus.android.listen.main.album.ListenAlbumFragment;
import com.ralbetec.babybus.android.listen.main.nursery.ListenNurseryFragment;
import com.ralbetec.babybus.android.listen.main.recommend.ListenRecommendFragment;
import com.ralbetec.babybus.android.listen.moduledetail.ModuleDetailActivity;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.util.PathUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.host.Host;
import stubs.server.StubServer;

import static stubs.host.Host.waitFor;
import static stubs.host.Host.itemTypes;

/**
 * The audio home (/listen/main) as MainActivity shows it, filled from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenHomeTest {

    /**
     * A fresh activity for each test, built in setUp; fragments are found through its support
     * fragment manager by route tag.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The app is pointed at the server and the request log is reset before the activity
        // exists, so the requests it makes at start are the only ones counted.
        Host.pointAppAtStandInServer();
        StubServer.reset();
        // The cache keeps the prefs of the application that first asked; each test has a new one.
        Field cache = ListenRedHintCache.class.getDeclaredField("instance");
        // setAccessible lets the reflective write go through whatever the field's access; set with
        // a null receiver works only because the field is static.
        cache.setAccessible(true);
        cache.set(null, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is opened by clicking the view carrying its route as tag, and the fragment
        // is later found under the same tag.
        main.getWindow().getDecorView().findViewWithTag("/listen/main").performClick();
        // setup() returns before the home fragment has a view and a pager adapter, so waiting here
        // lets every test call pager() without null checks.
        waitFor(() -> pager() != null);
    }


    /**
     * Returns null until the fragment, its view and the pager's adapter all exist, which makes it
     * usable as a readiness probe for waitFor.
     */
    private ViewPager pager() {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("/listen/main");
        ViewPager pager = home == null || home.getView() == null ? null : (ViewPager) home.getView().findViewById(R.id.listen_top_viewpager);
        return pager == null || pager.getAdapter() == null ? null : pager;
    }

    @Test
    public void onlineColumnsBecomeTabsOfTheirKind() {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("/listen/main");
        TabLayout tabs = home.getView().findViewById(R.id.common_tb);
        List<String> titles = new ArrayList<>();
        // Each tab draws its title in a custom view, so the text is read from that view's title
        // TextView in tab order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.common_tv_tab_title)).getText().toString());
        }
        assertEquals("[推荐, 儿歌, 故事, 国学]", titles.toString());
        ViewPager pager = pager();
        // Page 0 must be the recommend page, page 1 the nursery page, and page 2 an album list
        // like the one the paging tests use.
        assertTrue(item(pager, 0) instanceof ListenRecommendFragment);
        assertTrue(item(pager, 1) instanceof ListenNurseryFragment);
        assertTrue(item(pager, 2) instanceof ListenAlbumFragment);
    }

    @Test
    public void albumListPagesUntilAShortPage() throws Exception {
        ViewPager pager = pager();
        // Selecting page 2 first lets the pager lay the stories page out before its view is read.
        pager.setCurrentItem(2);
        Fragment stories = item(pager, 2);
        RecyclerView list = stories.getView().findViewById(R.id.listen_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Each pass scrolls to the last row to trigger a load-more. The first pass turns 10 rows
        // into 12, and the later passes check that scrolling at the end of a short page sends no
        // further request.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> list.getAdapter().getItemCount() > 10);
        }
        Host.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("没有更多了", ((TextView) stories.getView().findViewById(R.id.listen_recyclerView_footer)).getText().toString());
        // Requests for column 103 are counted: one for the first page and one for the short second
        // page, so a third would mean paging did not stop.
        int asked = 0;
        for (StubServer.LoggedRequest r : StubServer.requests()) {
            if (r.path.endsWith("Audio120/GetColumnDetail") && r.body.contains("103")) {
                asked++;
            }
        }
        assertEquals(2, asked);
    }

    @Test
    public void aPullToRefreshDuringALoadMoreEndsItsSpinner() throws Exception {
        ViewPager pager = pager();
        pager.setCurrentItem(2);
        View stories = item(pager, 2).getView();
        RecyclerView list = stories.findViewById(R.id.listen_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Replies to this path are held until the latch is counted down, so the load-more below is
        // still in flight when the refresh starts.
        CountDownLatch held = Host.holdEmptyReplies("Audio120/GetColumnDetail");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle();
        SmartRefreshLayout refresh = stories.findViewById(R.id.listen_refreshLayout);
        // autoRefresh returns true only if a refresh actually started, which it must do even with
        // a load-more pending.
        assertTrue(refresh.autoRefresh());
        // Releasing the latch lets the held reply arrive empty after the refresh has started.
        held.countDown();
        Host.settle();
        // The refresh that was dropped no longer blocks the next one.
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void aRedDotIsRememberedOnceItsTabIsOpened() {
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("/listen/main").getView().findViewById(R.id.common_tb);
        View dot = tabs.getTabAt(2).getCustomView().findViewById(R.id.common_iv_tab_red);
        // Before the tab is opened, its dot shows and the cache has no record for column 103.
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertFalse(ListenRedHintCache.getInstance().isHinted(103));
        // Selecting the tab must hide the dot and record column 103 at once, since both are
        // checked without settling.
        tabs.getTabAt(2).select();
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(ListenRedHintCache.getInstance().isHinted(103));
    }

    @Test
    @Config(shadows = Sounds.class)
    public void toolbarButtonsAskForTheirRoutesWithATapSoundOnlyWhileSoundIsOn() throws Exception {
        // Clicks whose route the router cannot find are collected here by path, so each toolbar
        // button shows up as the route it asked for.
        List<String> lost = Host.recordMissingRoutes();
        View home = main.getSupportFragmentManager().findFragmentByTag("/listen/main").getView();
        // With sound off, none of the three clicks may play an effect.
        SettingManager.getInstance().setCanVoice(false);
        for (int id : new int[]{R.id.common_iv_record, R.id.common_iv_audio, R.id.common_rl_search}) {
            home.findViewById(id).performClick();
            // Settling after each click keeps the recorded routes in click order.
            Host.settle();
        }
        assertEquals("[/videorecord/main, /audioplay/main, /search/main]", lost.toString());
        assertTrue(Sounds.played.isEmpty());
        SettingManager.getInstance().setCanVoice(true);
        home.findViewById(R.id.common_iv_record).performClick();
        // With sound back on, one click plays exactly one key-click effect.
        assertEquals("[" + AudioManager.FX_KEY_CLICK + "]", Sounds.played.toString());
    }

    /** Records the system sound effects that the app plays. */
    @Implements(AudioManager.class)
    public static class Sounds extends ShadowAudioManager {
        /**
         * Shared by every shadow instance and read through the class; nothing clears it between
         * tests.
         */
        static final List<Integer> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effect) {
            // Replaces the platform call, so no sound plays and each effect id is appended in
            // order.
            played.add(effect);
        }
    }

    @Test
    public void recommendTabShowsItsGroupsAndOpensAlbumAndModulePages() throws Exception {
        RecyclerView list = item(pager(), 0).getView().findViewById(R.id.listen_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Banner, three subjects, then a title row and its albums for each elite and category group.
        assertEquals("[0, 1, 1, 1, 2, 3, 3, 3, 2, 4, 4, 4, 2, 4, 4]", itemTypes(list));
        // Row 0 is the banner; its click opens the album detail for album 201.
        row(list, 0).performClick();
        Intent album = Host.awaitStartedActivity(main);
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(201, album.getIntExtra("album_id", 0));
        // Row 4 is the first group's title row; its "more" button opens the module page with the
        // module id and the endpoint to page through.
        row(list, 4).findViewById(R.id.tv_album_more).performClick();
        Intent more = Host.awaitStartedActivity(main);
        assertEquals(ModuleDetailActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(301, more.getIntExtra("module_id", 0));
        assertEquals("Audio120/AlbumList4Layout", more.getStringExtra("request_url"));
    }

    @Test
    public void nurseryRowPlaysThroughTheMusicServiceAndOfflineOnlyWhenKept() throws Exception {
        // Shared helper from ListenAlbumPageTest, run before the nursery page loads.
        ListenAlbumPageTest.freshDownloads(main);
        RecyclerView list = nurseryList();
        // Two topic tiles, then the audio rows; a tile opens its topic's album.
        assertEquals("[0, 0, 1, 1, 1]", itemTypes(list));
        row(list, 1).performClick();
        assertEquals(204, Host.awaitStartedActivity(main).getIntExtra("album_id", 0));
        // Every source gets a 60000 ms duration and no preparation delay, so the shadow player can
        // prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The controller bound to the activity's media session; title() reads what it currently
        // plays.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        row(list, 2).findViewById(R.id.albumdetail_audio_content).performClick();
        waitFor(() -> "小星星儿歌 1".equals(title(controller)));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // What played is kept in the cache while its setting is on.
        SettingManager.getInstance().setCanCache(false);
        row(list, 3).findViewById(R.id.albumdetail_audio_content).performClick();
        // 1001 played while caching was on, so it must be cached; 1002 played with caching off and
        // must not be.
        waitFor(() -> "小星星儿歌 2".equals(title(controller)) && AudioCacheManager.getAudioCache(1001) != null);
        assertNull(AudioCacheManager.getAudioCache(1002));
        // Offline, a row that is neither downloaded nor cached does not play; a cached one does.
        ListenAlbumPageTest.network(main, -1);
        // Row 4 holds an audio that is neither downloaded nor cached, so offline it only raises
        // the no-network toast.
        row(list, 4).findViewById(R.id.albumdetail_audio_content).performClick();
        Host.settle();
        assertEquals(main.getString(R.string.common_no_net), ShadowToast.getTextOfLatestToast());
        assertEquals("小星星儿歌 2", title(controller));
        // Row 2 is audio 1001, cached earlier, so it plays even offline.
        row(list, 2).findViewById(R.id.albumdetail_audio_content).performClick();
        waitFor(() -> "小星星儿歌 1".equals(title(controller)));
        assertEquals("小星星儿歌 1", title(controller));
    }

    @Test
    public void nurseryDownloadKeepsItsGatesAndImportsACachedCopy() throws Exception {
        ListenAlbumPageTest.freshDownloads(main);
        RecyclerView list = nurseryList();
        ListenAlbumPageTest.network(main, -1);
        row(list, 2).findViewById(R.id.albumdetail_ic_audio_download).performClick();
        // The toast is checked without settling, so the network check happens on the click itself.
        assertEquals(main.getString(R.string.common_no_net), ShadowToast.getTextOfLatestToast());
        // On Wi-Fi with only 200 MB free, a dialog tells of the space and nothing downloads.
        ListenAlbumPageTest.network(main, ConnectivityManager.TYPE_WIFI);
        // The shadow's block size is 4096 bytes, so 51200 available blocks give 51200 × 4096 =
        // 209,715,200 bytes, the 200 MB named above, out of a 1 << 20 block volume.
        ShadowStatFs.registerStats(PathUtils.getInternalStoragePath(), 1 << 20, 51200, 51200);
        row(list, 2).findViewById(R.id.albumdetail_ic_audio_download).performClick();
        Host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        // No download record may exist for audio 1001 after the space dialog.
        assertNull(DownloadManager.getInstance().getDownloadInfo("1001"));
        // A copy cached while it played moves into the downloads as finished.
        row(list, 2).findViewById(R.id.albumdetail_audio_content).performClick();
        waitFor(() -> AudioCacheManager.getAudioCache(1001) != null);
        // The cache file's path is kept so that its removal can be checked after the import.
        File cached = new File(AudioCacheManager.getAudioCache(1001).getAudioCachePath());
        row(list, 2).findViewById(R.id.albumdetail_ic_audio_download).performClick();
        // The import is checked without settling: the download is marked finished, its cache entry
        // is dropped and the cached file is gone.
        assertEquals(DownloadState.FINISHED, DownloadManager.getInstance().getDownloadInfo("1001").getState());
        assertNull(AudioCacheManager.getAudioCache(1001));
        assertFalse(cached.exists());
    }

    @Test
    public void oldSinglePageHomeShowsItsGroups() throws Exception {
        // A plain AppCompatActivity hosts the fragment, so the page is tested outside
        // MainActivity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment old = (Fragment) ARouter.getInstance().build("/listen/recommend").navigation();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, old).commitNow();
        RecyclerView list = old.getView().findViewById(R.id.listen_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Three tiles and their footer, then per group a header, its albums and a footer.
        assertEquals("[1, 1, 1, 3, 4, 5, 5, 5, 6, 4, 5, 5, 5, 6, 4, 5, 5, 6]", itemTypes(list));
        assertEquals("精选儿歌", ((TextView) row(list, 4).findViewById(R.id.listen_tv_module_name)).getText().toString());
        // Row 4 is the first group's header; its "more" link opens module 301.
        row(list, 4).findViewById(R.id.listen_tv_more).performClick();
        assertEquals(301, Host.awaitStartedActivity(host).getIntExtra("module_id", 0));
    }

    /**
     * Selects the nursery page and returns its list once an adapter is set.
     */
    private RecyclerView nurseryList() throws InterruptedException {
        pager().setCurrentItem(1);
        RecyclerView list = item(pager(), 1).getView().findViewById(R.id.listen_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Returns null while the controller has no metadata, so waiters compare with a literal's
     * equals() to stay clear of a null.
     */
    private static String title(MediaControllerCompat controller) {
        return controller.getMetadata() == null ? null : controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }


    /** The row at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Host.settle();
        // A view holder exists only for a laid-out position, hence the scroll and settle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment item(ViewPager pager, int position) {
        // The cast holds only because this pager's adapter hands out fragments; tests use the
        // result to reach each page's view.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }
}
