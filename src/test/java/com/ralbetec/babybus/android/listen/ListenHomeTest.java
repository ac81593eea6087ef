package com.ralbetec.babybus.android.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.listen.main.album.ListenAlbumFragment;
import com.ralbetec.babybus.android.listen.main.nursery.ListenNurseryFragment;
import com.ralbetec.babybus.android.listen.main.recommend.ListenRecommendFragment;
import com.ralbetec.babybus.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.server.StubServer;

/**
 * The audio home (/listen/main) as MainActivity shows it, filled from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenHomeTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.pointAppAtStandInServer();
        StubServer.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getWindow().getDecorView().findViewWithTag("/listen/main").performClick();
        waitFor(() -> pager() != null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Host.settle();
        }
    }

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
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.common_tv_tab_title)).getText().toString());
        }
        assertEquals("[推荐, 儿歌, 故事, 国学]", titles.toString());
        ViewPager pager = pager();
        assertTrue(item(pager, 0) instanceof ListenRecommendFragment);
        assertTrue(item(pager, 1) instanceof ListenNurseryFragment);
        assertTrue(item(pager, 2) instanceof ListenAlbumFragment);
    }

    @Test
    public void albumListPagesUntilAShortPage() throws Exception {
        ViewPager pager = pager();
        pager.setCurrentItem(2);
        Fragment stories = item(pager, 2);
        RecyclerView list = stories.getView().findViewById(R.id.listen_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> list.getAdapter().getItemCount() > 10);
        }
        Host.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("没有更多了", ((TextView) stories.getView().findViewById(R.id.listen_recyclerView_footer)).getText().toString());
        int asked = 0;
        for (StubServer.LoggedRequest r : StubServer.requests()) {
            if (r.path.endsWith("Audio120/GetColumnDetail") && r.body.contains("103")) {
                asked++;
            }
        }
        assertEquals(2, asked);
    }

    private static Fragment item(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }
}
