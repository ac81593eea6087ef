package com.ralbetec.babybus.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.host.MediaServiceHost;
import stubs.server.StubServer;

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
        MediaServiceHost.provide(MusicService.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> pager() != null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Host.settle();
        }
    }

    private ViewPager pager() {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("/recommend/main");
        ViewPager pager = home == null || home.getView() == null ? null : (ViewPager) home.getView().findViewById(R.id.recommend_top_viewpager);
        return pager == null || pager.getAdapter() == null ? null : pager;
    }

    private static Fragment item(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private RecyclerView recommendList() throws InterruptedException {
        RecyclerView list = item(pager(), 0).getView().findViewById(R.id.header_layout_title);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void videoColumnsBecomeTabsOfTheirKind() {
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("/recommend/main").getView().findViewById(R.id.common_tb);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.common_tv_tab_title)).getText().toString());
        }
        assertEquals("[推荐, 儿歌, 动画]", titles.toString());
        assertTrue(item(pager(), 0) instanceof RecommendFragment);
        assertTrue(item(pager(), 1) instanceof SongFragment);
        assertTrue(item(pager(), 2) instanceof AlbumFragment);
    }

    @Test
    public void bannerTapOpensThePlayerWithItsAlbum() throws Exception {
        RecyclerView list = recommendList();
        assertEquals(0, list.getAdapter().getItemViewType(1));
        // ARouter starts routed screens from the context it was first initialised with; on the
        // host each test has a new application.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recommend_iv_banner_img1).performClick();
        Host.settle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ralbetec.babybus.android.videoplay.VideoPlayActivity", play.getComponent().getClassName());
        assertEquals("推荐", play.getStringExtra("page"));
        assertEquals(201, play.getIntExtra("column_id", 0));
        assertEquals(false, play.getBooleanExtra("can_play_next", true));
    }

    @Test
    public void readNoticeLeavesTheList() throws Exception {
        RecyclerView list = recommendList();
        int rows = list.getAdapter().getItemCount();
        assertEquals(8, list.getAdapter().getItemViewType(0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_rl_notice).performClick();
        Host.settle();
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertNotEquals(8, list.getAdapter().getItemViewType(0));
    }
}
