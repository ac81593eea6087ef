/*
 * Tests ModuleDetailActivity opened with the extras the recommend tab's "more" button sends. They
 * check the first page of 10 albums, load-more until a short page, the title taken from the
 * extras, a refresh started during a held load-more, and unbinding from the music service when the
 * page dies early. setUp resets StubServer and builds the intent, and each test builds its own
 * activity from it.
 */
package com.ralbetec.babybus.android.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.listen.moduledetail.ModuleDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import stubs.host.Host;
import stubs.server.StubServer;

/**
 * The module "more" page (/audio/moduledetail) pages through the module's albums, 10 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenModulePageTest {

    /**
     * Rebuilt for every test; its request_url names the endpoint whose requests the paging test
     * counts.
     */
    private Intent intent;

    @Before
    public void setUp() {
        Host.pointAppAtStandInServer();
        StubServer.reset();
        // Module 301 and Audio120/AlbumList4Layout match what the home tab's "more" button passes.
        intent = new Intent(RuntimeEnvironment.getApplication(), ModuleDetailActivity.class)
                .putExtra("module_id", 301).putExtra("module_name", "精选儿歌").putExtra("type", 1)
                .putExtra("request_url", "Audio120/AlbumList4Layout");
    }

    @Test
    public void pagesThroughTheModuleWithoutSkippingAPage() throws Exception {
        ModuleDetailActivity page = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.moduledetail_recyclerView);
        // The adapter can be set before any data arrives, so the wait also needs at least one row.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the end loads the second page of 2, giving 12 rows; the later passes check
        // that no further page is asked for.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Host.waitFor(() -> list.getAdapter().getItemCount() > 10);
        }
        Host.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("精选儿歌", ((TextView) page.findViewById(R.id.common_main_toolbar_tv_title)).getText().toString());
        int asked = 0;
        for (StubServer.LoggedRequest r : StubServer.requests()) {
            if (r.path.endsWith("Audio120/AlbumList4Layout")) {
                asked++;
            }
        }
        // Two requests: the first page of 10 and the short second page of 2.
        assertEquals(2, asked);
    }

    @Test
    public void aPullToRefreshDuringALoadMoreEndsItsSpinner() throws Exception {
        ModuleDetailActivity page = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.moduledetail_recyclerView);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Holds the load-more reply so the refresh below starts while it is pending.
        CountDownLatch held = Host.holdEmptyReplies("Audio120/AlbumList4Layout");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle();
        SmartRefreshLayout refresh = page.findViewById(R.id.moduledetail_refreshLayout);
        assertTrue(refresh.autoRefresh());
        held.countDown();
        Host.settle();
        // The refresh that was dropped no longer blocks the next one.
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void leavingThePageBeforeTheMusicServiceAnswersEndsTheConnection() throws Exception {
        // The whole lifecycle runs in one go, before any service-connection callback can be
        // delivered.
        Robolectric.buildActivity(ModuleDetailActivity.class, intent).create().start().pause().stop().destroy();
        Host.settle();
        // No bound connection may remain once the activity is destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
