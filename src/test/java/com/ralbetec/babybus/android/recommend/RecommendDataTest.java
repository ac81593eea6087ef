/*
 * Robolectric tests that run four presenters, for columns, the recommend page, songs and albums,
 * against the stub server. They read the results through one recording view. Each test attaches
 * the shared View, calls a load method, then calls await to pump the main looper while the
 * response arrives. The View keeps the last list and ad position handed to it, and fails the test
 * on any reported API error. setUp starts the server, points the app at it and resets it before
 * every test.
 */
package com.ralbetec.babybus.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.android.recommend.album.AlbumContract;
import com.ralbetec.babybus.android.recommend.album.AlbumPresenter;
import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.android.recommend.column.ColumnContract;
import com.ralbetec.babybus.android.recommend.column.ColumnPresenter;
import com.ralbetec.babybus.android.recommend.recommend.RecommendContract;
import com.ralbetec.babybus.android.recommend.recommend.RecommendPresenter;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendModule;
import com.ralbetec.babybus.android.recommend.song.mvp.SongBean;
import com.ralbetec.babybus.android.recommend.song.mvp.SongContract;
import com.ralbetec.babybus.android.recommend.song.mvp.SongPresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The video home's data from the stand-in server, through the area's presenters.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDataTest {

    /**
     * One recorder shared by all presenters; each callback overwrites only its own field.
     */
    private final View view = new View();

    @Before
    public void setUp() {
        StubServer.startAndPoint(RuntimeEnvironment.getApplication());
        StubServer.reset();
    }

    @Test
    public void columnsKeepTheirTypesAndAudioFlag() {
        ColumnPresenter presenter = new ColumnPresenter();
        presenter.attachView(view);
        presenter.loadColumns(true);
        await();
        List<String> got = new ArrayList<>();
        for (ColumnBean c : view.columns) {
            // Name, recommend flag, style and audio flag are joined per column, so one string
            // compare checks order and every flag.
            got.add(c.getName() + "/" + c.getIsRecommend() + "/" + c.getStyle() + "/" + c.getIsAudioColumn());
        }
        assertEquals("[推荐/1/1/0, 唱唱跳跳/0/2/0, 故事动画/0/1/0, 空空如也/0/1/0, 听儿歌/0/1/1]", got.toString());
    }

    @Test
    public void noticeRowLeadsThePageUntilItsVersionIsRead() {
        RecommendPresenter presenter = new RecommendPresenter();
        presenter.attachView(view);
        presenter.loadRecommend(true);
        await();
        // While the notice is unread, row 0 is of type 8 and row 1 is of type 0 with three beans,
        // and the ad position is 4.
        assertEquals(8, view.rows.get(0).getItemType());
        assertEquals(0, view.rows.get(1).getItemType());
        assertEquals(3, view.rows.get(1).getRecommendBeanList().size());
        assertEquals(4, view.adPosition);

        // Marks the notice's version read, so the next load drops that row: row 0 becomes type 0
        // and the ad position moves from 4 to 3.
        AnnunciateManager.getInstance().saveReadVersion(view.rows.get(0).getAnnunciateConfigBean().getVerID());
        presenter.loadRecommend(false);
        await();
        assertEquals(0, view.rows.get(0).getItemType());
        assertEquals(3, view.adPosition);
    }

    @Test
    public void songAndAlbumColumnsListTheirOwnItems() {
        SongPresenter songs = new SongPresenter();
        songs.attachView(view);
        // Column 202's songs: one item of type 2 with no name leads the two named type-1 items.
        songs.loadSongs(202);
        await();
        List<String> got = new ArrayList<>();
        for (SongBean s : view.songs) {
            got.add(s.getItemType() + ":" + s.getName());
        }
        assertEquals("[2:null, 1:小星星, 1:两只老虎]", got.toString());

        AlbumPresenter albums = new AlbumPresenter();
        albums.attachView(view);
        // Albums are loaded by column (202, 0) and then by the second argument alone (0, 11); the
        // second call replaces the list, which then holds two albums.
        albums.loadAlbums(202, 0);
        await();
        assertEquals(1, view.albums.size());
        albums.loadAlbums(0, 11);
        await();
        assertEquals("好习惯", view.albums.get(0).getName());
        assertEquals(2, view.albums.size());
    }

    /**
     * Always runs 40 rounds of idling and 25 ms of sleep, about one second, plus a final idle; it
     * checks nothing, so a slow response surfaces as a null or stale field in the asserts. An
     * interrupt ends the wait at once.
     */
    private static void await() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Implements all four contracts, so one instance can be attached to every presenter.
     */
    private static class View implements ColumnContract.View<List<ColumnBean>>, RecommendContract.RecommendView,
            SongContract.View, AlbumContract.View {
        List<ColumnBean> columns;
        List<RecommendBean> rows;
        int adPosition;
        List<SongBean> songs;
        List<RecommendBean> albums;

        @Override
        public void onColumnsLoaded(List<ColumnBean> columns) {
            this.columns = columns;
        }

        @Override
        public void showRecommendList(List<RecommendBean> rows, int adPosition, RecommendModule selfMedia) {
            this.rows = rows;
            this.adPosition = adPosition;
        }

        @Override
        public void showSongs(List<SongBean> songs) {
            this.songs = songs;
        }

        @Override
        public void showAlbums(List<RecommendBean> albums) {
            this.albums = albums;
        }

        /**
         * Loading, content and error view changes are ignored; only data and errors matter here.
         */
        @Override
        public void showLoadingView() {
        }

        @Override
        public void showContentView() {
        }

        @Override
        public void showErrorView() {
        }

        @Override
        public void showErr(ApiException e) {
            // An API error fails the test with the server's message instead of passing unnoticed.
            throw new AssertionError(e.message);
        }
    }
}
