/*
 * Robolectric tests of the video home inside a full MainActivity, filled from the stub server.
 * Each test reaches the home fragment by its tag /recommend/main, then its ViewPager of column
 * pages and their RecyclerViews. setUp points the app at the server, resets it, registers
 * MusicService with the media host, builds MainActivity and waits until the pager has an adapter.
 * Helpers reach a page through the adapter's instantiateItem, wait for a list to fill and lay it
 * out, tap a view inside one row and settle, and take the next Intent the application started.
 */
package com.ralbetec.babybus.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.recommend.album.AlbumFragment;
import com.ralbetec.babybus.android.recommend.recommend.RecommendFragment;
import com.ralbetec.babybus.android.recommend.song.SongFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.figure.FigureActivity;
import com.ralbetec.babybus.android.recommend.recommend.RecommendPresenter;
import com.ralbetec.babybus.android.recommend.redhint.RedHintManager;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.core.util.PathUtils;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;
import stubs.host.MediaServiceHost;
import stubs.server.StubServer;

import static stubs.host.Host.waitFor;
import static stubs.host.Host.itemTypes;

/**
 * The video home (/recommend/main), MainActivity's first page, filled from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.pointAppAtStandInServer();
        StubServer.reset();
        // Registered before MainActivity is built, so the activity finds the service when it
        // starts.
        MediaServiceHost.provide(MusicService.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> pager() != null);
    }


    private ViewPager pager() {
        // Returns null until the fragment, its view and the pager's adapter all exist, which lets
        // setUp use it as a ready check.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("/recommend/main");
        ViewPager pager = home == null || home.getView() == null ? null : (ViewPager) home.getView().findViewById(R.id.recommend_top_viewpager);
        return pager == null || pager.getAdapter() == null ? null : pager;
    }

    private static Fragment item(ViewPager pager, int position) {
        // instantiateItem hands back the fragment the adapter holds for that position, or creates
        // it, giving tests the page behind a tab.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private RecyclerView recommendList() throws InterruptedException {
        // The recommend page is pager position 0, and its list has the id header_layout_title.
        return list(item(pager(), 0), R.id.header_layout_title);
    }

    private static RecyclerView list(Fragment page, int id) throws InterruptedException {
        RecyclerView list = page.getView().findViewById(id);
        // Waits for a non-empty adapter, then lays the list out 20000 pixels tall so every row has
        // a holder.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static void tap(RecyclerView list, int position, int viewId) throws InterruptedException {
        // The row must already be laid out; otherwise the holder is null and this throws.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        Host.settle();
    }

    private static Intent started() {
        // Read from the application's record; returns null when nothing was started and removes
        // what it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void videoColumnsBecomeTabsOfTheirKind() {
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("/recommend/main").getView().findViewById(R.id.common_tb);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.common_tv_tab_title)).getText().toString());
        }
        // Four tabs, although the column list in RecommendDataTest holds a fifth, audio-flagged
        // column, which gets no tab here.
        assertEquals("[推荐, 唱唱跳跳, 故事动画, 空空如也]", titles.toString());
        // The kind of each page follows its column: recommend, then song, then album.
        assertTrue(item(pager(), 0) instanceof RecommendFragment);
        assertTrue(item(pager(), 1) instanceof SongFragment);
        assertTrue(item(pager(), 2) instanceof AlbumFragment);
    }

    @Test
    public void goingBackToTheVideoTabShowsItsPageAsItWas() throws Exception {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("/recommend/main");
        RecyclerView list = recommendList();
        // The bottom tabs are found by their route tags in the decor view.
        main.getWindow().getDecorView().findViewWithTag("/mine/main").performClick();
        Host.settle();
        assertFalse(list.isShown());
        main.getWindow().getDecorView().findViewWithTag("/recommend/main").performClick();
        Host.settle();
        // Returning to the tab keeps the same fragment instance instead of making a new one.
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("/recommend/main"));
        assertTrue(recommendList().isShown());
    }

    @Test
    public void bannerTapOpensThePlayerWithItsAlbum() throws Exception {
        RecyclerView list = recommendList();
        // Row 1 is of type 0 and holds the banner image.
        assertEquals(0, list.getAdapter().getItemViewType(1));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recommend_iv_banner_img1).performClick();
        Host.settle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ralbetec.babybus.android.videoplay.VideoPlayActivity", play.getComponent().getClassName());
        // The player gets the page name and column 201, and is told not to play on to the next
        // video.
        assertEquals("推荐", play.getStringExtra("page"));
        assertEquals(201, play.getIntExtra("column_id", 0));
        assertEquals(false, play.getBooleanExtra("can_play_next", true));
    }

    @Test
    public void readNoticeLeavesTheList() throws Exception {
        RecyclerView list = recommendList();
        int rows = list.getAdapter().getItemCount();
        // Row 0 is of type 8 and carries the notice view; tapping it removes just that row.
        assertEquals(8, list.getAdapter().getItemViewType(0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_rl_notice).performClick();
        Host.settle();
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertNotEquals(8, list.getAdapter().getItemViewType(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w400dp-h700dp")
    public void moreOpensAnUnreadColumnAndClearsItsRedDot() throws Exception {
        TopRecommendFragment home = (TopRecommendFragment) main.getSupportFragmentManager().findFragmentByTag("/recommend/main");
        TabLayout tabs = home.getView().findViewById(R.id.common_tb);
        View dot = tabs.getTabAt(1).getCustomView().findViewById(R.id.common_iv_tab_red);
        // Tab 1's red dot is shown while its column is unread, and tab 2 shows none.
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Drawn whole beside the four characters of its column's name, at a phone's width.
        assertEquals(dot.getLayoutParams().width, dot.getWidth());
        TextView title = tabs.getTabAt(1).getCustomView().findViewById(R.id.common_tv_tab_title);
        assertEquals("唱唱跳跳", title.getText().toString());
        // The first line ends at the title's length, so all four characters fit on one line.
        assertEquals(title.getText().length(), title.getLayout().getLineEnd(0));
        assertNotEquals(View.VISIBLE, tabs.getTabAt(2).getCustomView().findViewById(R.id.common_iv_tab_red).getVisibility());
        RecyclerView list = recommendList();
        // The loaded recommend page locks swiping between columns.
        assertFalse(pager().onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Row 6 is of type 4 and carries the "more" link to its column.
        assertEquals(4, list.getAdapter().getItemViewType(6));
        tap(list, 6, R.id.recommend_tv_album_more);
        // The tap moves the pager to tab 1, hides that tab's dot and marks column 202 read.
        assertEquals(1, pager().getCurrentItem());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertTrue(RedHintManager.getInstance().isHintRead(202));
        // An id that matches no column falls back to the first page.
        home.selectColumn(999);
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void everyRowTypeComesFromTheServerAndClosingAnAppTopicRemovesItsTitleAndApps() throws Exception {
        RecyclerView list = recommendList();
        // Row 10 is of type 10 and is followed by four type-11 rows, whose close button opens a
        // PopupMenu.
        assertEquals("[8, 0, 3, 4, 5, 5, 4, 6, 6, 7, 10, 11, 11, 11, 11, 9, 12, 11, 11, 11, 11, 13]", itemTypes(list));
        tap(list, 10, R.id.recommend_iv_app_topic_close);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with its first item, standing for a tap on that
        // item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Host.settle();
        // The type-10 row and its four type-11 rows are gone, so 22 rows become 17, while the
        // later type-11 rows under the type-9 row remain.
        assertEquals("[8, 0, 3, 4, 5, 5, 4, 6, 6, 7, 9, 12, 11, 11, 11, 11, 13]", itemTypes(list));
    }


    @Test
    public void headerButtonsAskForTheirRoutesAndOfflineSearchShowsItsTip() throws Exception {
        // Routes that have no screen are recorded in the order tapped.
        List<String> lost = Host.recordMissingRoutes();
        View home = main.getSupportFragmentManager().findFragmentByTag("/recommend/main").getView();
        for (int id : new int[]{R.id.common_iv_record, R.id.common_iv_audio, R.id.common_rl_search}) {
            home.findViewById(id).performClick();
            Host.settle();
        }
        assertEquals("[/videorecord/main, /audioplay/main, /search/main]", lost.toString());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search tap shows a toast and asks for no route, so the count
        // stays at 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.common_rl_search).performClick();
        Host.settle();
        assertEquals(3, lost.size());
        assertEquals(main.getString(R.string.common_no_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoRowDownloadsOnWifiAndItsIconTurnsFinished() throws Exception {
        // A database name unique to each run, so no earlier record of the video is found.
        DownloadManager.DownloadInfoStore.with(main.getApplicationContext()).setDbName("home" + System.nanoTime() + ".db").setDbVersion(4)
                .setVideoPath(VideoDownloadHelper.getDownloadPath()).setAudioPath(main.getFilesDir() + "/audio_download")
                .setMaxThreads(3, 3, 3).init();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, which the download tap is tested under.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers space on the internal storage path: 1,048,576 blocks, 524,288 of them free and
        // available.
        ShadowStatFs.registerStats(PathUtils.getInternalStoragePath(), 1 << 20, 1 << 19, 1 << 19);
        RecyclerView list = recommendList();
        assertEquals(6, list.getAdapter().getItemViewType(7));
        tap(list, 7, R.id.recommend_ic_download);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // Video 5001 must reach FINISHED before the icon is checked.
        waitFor(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("5001");
            return info != null && info.getState() == DownloadState.FINISHED;
        });
        // Laid out again before the icon is read, so the holder reflects the list after the
        // download.
        list.layout(0, 0, 1080, 20000);
        android.widget.ImageView icon = list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.recommend_ic_download);
        // Compares the resource id the drawable was created from, not its pixels.
        assertEquals(R.drawable.replaceable_drawable_recommend_downloaded, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listShowsNoAdRowAndAVipAsksForNone() throws Exception {
        RecyclerView list = recommendList();
        // The static flag is true for a visitor, yet no row's view type reaches 100.
        assertTrue(RecommendPresenter.showAd);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(list.getAdapter().getItemViewType(i) < 100);
        }
        // A user with VipType 1; reloading the page must clear the ad flag.
        AccountManager.getInstance().saveUser(new Gson().fromJson("{\"AccountID\":10002,\"VipType\":1}", UserBean.class));
        try {
            ((RecommendFragment) item(pager(), 0)).loadData();
            waitFor(() -> !RecommendPresenter.showAd);
            assertFalse(RecommendPresenter.showAd);
        } finally {
            // Logs out even if the wait fails, so the VIP user does not reach other tests.
            AccountManager.getInstance().logout();
        }
    }

    @Test
    public void songAndAlbumTabsListTheirColumnAndOpenThePlayer() throws Exception {
        // Page 1 is selected before its list is read.
        pager().setCurrentItem(1);
        RecyclerView songs = list(item(pager(), 1), R.id.recommend_rv_column);
        // The song column lists three items; tapping item 1 opens the player with video 5001 in
        // column 202.
        assertEquals(3, songs.getAdapter().getItemCount());
        tap(songs, 1, R.id.recommend_media_recommend_item);
        Intent play = started();
        assertEquals(5001, play.getIntExtra("video_id", 0));
        assertEquals(202, play.getIntExtra("column_id", 0));
        // The download icon on a song row starts no screen.
        tap(songs, 1, R.id.recommend_ic_download);
        assertNull(started());
        pager().setCurrentItem(2);
        RecyclerView albums = list(item(pager(), 2), R.id.recommend_rv_column);
        assertEquals(2, albums.getAdapter().getItemCount());
        tap(albums, 1, R.id.recommend_elite_album_item);
        play = started();
        assertEquals(303, play.getIntExtra("topic_id", 0));
        // The album tap opens the player with topic 303 and the blue_filter extra set.
        assertTrue(play.getBooleanExtra("blue_filter", false));
    }

    @Test
    public void figureRowOpensTheFigurePageWithItsAlbums() throws Exception {
        RecyclerView list = recommendList();
        // Row 2 is of type 3; its item opens FigureActivity with figure 11.
        assertEquals(3, list.getAdapter().getItemViewType(2));
        tap(list, 2, R.id.recommend_album_item);
        Intent figure = started();
        assertEquals(FigureActivity.class.getName(), figure.getComponent().getClassName());
        assertEquals(11, figure.getIntExtra("figureID", 0));
        FigureActivity page = Robolectric.buildActivity(FigureActivity.class, figure).setup().get();
        // The figure page's fragment sits in recommend_fl_figure and lists two albums, the count
        // that loadAlbums(0, 11) gives in RecommendDataTest.
        RecyclerView albums = list(page.getSupportFragmentManager().findFragmentById(R.id.recommend_fl_figure), R.id.recommend_rv_column);
        assertEquals(2, albums.getAdapter().getItemCount());
    }
}
