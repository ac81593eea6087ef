/*
 * Opens the album page for album 202 under Robolectric against StubServer and checks its rows,
 * playback through the media controller, caching of played episodes, downloads and the download
 * icons that follow state events. setUp builds a fresh download store with free storage through
 * freshDownloads and makes every media source report a 60-second track. It then builds the page
 * and waits until the list has rows. row reads a bound holder from that list, and network replaces
 * the active connection before download and offline steps. freshDownloads and network are
 * package-private statics, so other classes in this package can call them.
 */
package com.ralbetec.babybus.android.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.downloadmanager.VideoCacheActivity;
import com.ralbetec.babybus.android.downloadmanager.VideoCacheAudioFragment;
import com.ralbetec.babybus.android.downloadmanager.VideoDownloadActivity;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialog;
import com.ralbetec.babybus.core.util.PathUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;
import stubs.server.StubServer;

/**
 * The album page (/audio/albumdetail): header and episodes from the stand-in server, loaded once
 * the page has connected to the music service; an episode plays there; rows follow download states;
 * a download on mobile data asks the parent first.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenAlbumPageTest {

    /**
     * The page built in setUp; tests use it as the context for its media controller and for
     * network changes.
     */
    private AlbumDetailActivity page;
    /**
     * The album list: row 0 is the header and rows 1 to 3 are the episodes; row 2 is episode id
     * 1005 and row 3 is 1006.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.pointAppAtStandInServer();
        StubServer.reset();
        freshDownloads(RuntimeEnvironment.getApplication());
        // Every data source prepares as a 60000 ms track with no preparation delay, so playback
        // can reach PLAYING.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("album_id", 202);
        page = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        list = page.findViewById(R.id.albumdetail_recyclerView);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void showsTheAlbumHeaderAndItsEpisodes() {
        // One header plus three episodes makes four rows; row 2 is the second episode.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("晚安故事 2", ((TextView) row(2).findViewById(R.id.albumdetail_tv_audio_name)).getText().toString());
    }

    @Test
    public void anEpisodePlaysThroughTheMusicServiceInItsAlbumQueue() throws Exception {
        // Tapping row 2's content starts playback, and the state is polled through the page's
        // MediaControllerCompat.
        row(2).findViewById(R.id.albumdetail_audio_content).performClick();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(page);
        Host.waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals("晚安故事 2", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Settling lets the row react to the playing state before its state icon is checked for
        // being visible and selected.
        Host.settle();
        View state = row(2).findViewById(R.id.albumdetail_iv_audio_play_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertTrue(state.isSelected());
        // The queue is the album's: the next one is its third episode.
        controller.getTransportControls().skipToNext();
        Host.waitFor(() -> "晚安故事 3".equals(controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE)));
        assertEquals("晚安故事 3", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    @Test
    public void openingAVideoPausesThePlayingEpisode() throws Exception {
        row(2).findViewById(R.id.albumdetail_audio_content).performClick();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(page);
        Host.waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // A sticky battery broadcast at level 80 is in place before the video page opens.
        page.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        // Extras for the video page: page name, topic 301 and number 1. Once it is set up and
        // settled, the episode must be PAUSED.
        Intent video = new Intent(page, VideoPlayActivity.class).putExtra("page", "首页").putExtra("topic_id", 301).putExtra("no", 1);
        Robolectric.buildActivity(VideoPlayActivity.class, video).setup();
        Host.settle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
    }

    @Test
    public void aPlayedEpisodeIsCachedPlaysFromMyCacheOfflineAndIsImportedByItsDownloadButton() throws Exception {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        row(2).findViewById(R.id.albumdetail_audio_content).performClick();
        // Playing the episode caches it; the cached file has to be longer than 44 bytes.
        Host.waitFor(() -> AudioCacheManager.getAudioCache(1005) != null);
        File kept = new File(AudioCacheManager.getAudioCache(1005).getAudioCachePath());
        long size = kept.length();
        assertTrue(size > 44);

        // Passing -1 clears the active network, so the cached episode is then played offline from
        // My Cache's audio tab.
        network(page, -1);
        VideoCacheActivity cache = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        ((ViewPager) cache.findViewById(R.id.download_vp_video_download)).setCurrentItem(1);
        Host.settle();
        RecyclerView audios = null;
        for (Fragment tab : cache.getSupportFragmentManager().getFragments()) {
            // Keeps the list from the last VideoCacheAudioFragment; audios stays null if none is
            // attached.
            audios = tab instanceof VideoCacheAudioFragment ? (RecyclerView) tab.getView().findViewById(R.id.download_rv_video_action) : audios;
        }
        audios.measure(0, 0);
        audios.layout(0, 0, 1000, 1000);
        audios.findViewHolderForAdapterPosition(0).itemView.performClick();
        // played[0] is the online play from the album page; every source after it must be the
        // cached file alone.
        Host.waitFor(() -> played.size() > 1);
        assertEquals("[" + DataSource.toDataSource(kept.getPath()) + "]", played.subList(1, played.size()).toString());

        // Back on Wi-Fi, row 2's download icon imports the cached copy. The record is FINISHED at
        // once with the same size, and the cache entry is gone.
        network(page, ConnectivityManager.TYPE_WIFI);
        row(2).findViewById(R.id.albumdetail_ic_audio_download).performClick();
        DownloadInfo imported = DownloadManager.getInstance().getDownloadInfo("1005");
        assertEquals(DownloadState.FINISHED, imported.getState());
        assertEquals(size, new File(imported.getFileSavePath()).length());
        assertNull(AudioCacheManager.getAudioCache(1005));
    }

    @Test
    public void aQueueAskedOfAnAlbumWithNoEpisodeListIsStillReady() throws Exception {
        // Replaces the album detail route with a reply holding only AlbumID 202 and no episode
        // list.
        StubServer.get().route("Audio120/GetAlbumDetail", ex -> {
            JsonObject album = new JsonObject();
            album.addProperty("AlbumID", 202);
            ex.replyData(album);
        });
        // The album provider is looked up through ARouter; provideAudioQueue must still call back
        // when the reply has no episodes.
        IAudioProvider albums = (IAudioProvider) ARouter.getInstance().build("/audio/albumdetail/audioprovider").navigation();
        boolean[] ready = new boolean[1];
        // The queue string carries the source page twice, album 202 and true. ready is an array so
        // the callback lambda can set it.
        albums.provideAudioQueue(AudioProviderUtil.createAudioBelongPlayQueueBeanString("page_home_column", "page_home_column", 202, true), () -> ready[0] = true);
        Host.waitFor(() -> ready[0]);
        assertTrue(ready[0]);
    }

    @Test
    public void aRowsDownloadIconFollowsPausedAndFailed() throws Exception {
        // A STOPPED event shows the downloading icon, and an ERROR event brings back the default
        // icon.
        assertEquals(R.drawable.replaceable_drawable_recommend_downloading, iconAfter(DownloadState.STOPPED));
        assertEquals(R.drawable.replaceable_drawable_recommend_download_default, iconAfter(DownloadState.ERROR));
    }

    @Test
    public void downloadOnMobileDataAsksTheParentFirst() throws Exception {
        // On mobile data the download tap opens a MobileDataDialog and creates no record for 1005.
        network(page, ConnectivityManager.TYPE_MOBILE);
        row(2).findViewById(R.id.albumdetail_ic_audio_download).performClick();
        Host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MobileDataDialog);
        assertNull(DownloadManager.getInstance().getDownloadInfo("1005"));
    }

    @Test
    public void playAllStartsTheAlbumFromItsFirstEpisode() throws Exception {
        // Row 0 is the header; its play-all control starts from the first episode.
        row(0).findViewById(R.id.albumdetail_tv_play_all).performClick();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(page);
        Host.waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("晚安故事 1", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    @Test
    public void twoDownloadedEpisodesPlayFromTheirFilesOnTheDownloadsScreenOffline() throws Exception {
        // Both downloads start on Wi-Fi, and the start toast must have been shown before both
        // records are awaited.
        network(page, ConnectivityManager.TYPE_WIFI);
        row(2).findViewById(R.id.albumdetail_ic_audio_download).performClick();
        row(3).findViewById(R.id.albumdetail_ic_audio_download).performClick();
        assertTrue(ShadowToast.showedToast("开始下载"));
        // Counts FINISHED audio records on each poll, so waiting for two covers both downloads in
        // whatever order they end.
        Host.waitFor(() -> DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO).stream()
                .filter(d -> d.getState() == DownloadState.FINISHED).count() == 2);
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });

        // Offline, the downloads screen has to play each episode from its file on disk.
        network(page, -1);
        VideoDownloadActivity downloads = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        RecyclerView audios = downloads.findViewById(R.id.download_rv_audio_list);
        Host.settle();
        List<String> files = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The test expects row 0 to be record 1006 and row 1 to be record 1005.
            String file = DownloadManager.getInstance().getDownloadInfo(i == 0 ? "1006" : "1005").getFileSavePath();
            assertTrue(new File(file).length() > 44);
            files.add(DataSource.toDataSource(file).toString());
            audios.measure(0, 0);
            audios.layout(0, 0, 1000, 1000);
            audios.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Waits for one more played source per tap, so played and files stay matched by index
            // for the final comparison.
            Host.waitFor(() -> played.size() == files.size());
            Host.settle();
            // The playing row shows its state icon.
            assertEquals(View.VISIBLE, audios.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.download_iv_audio_play_state).getVisibility());
        }
        // The played sources match the two file paths in tap order.
        assertEquals(files.toString(), played.toString());
    }

    /** A new download database for each test, with room to spare where the app downloads. */
    static void freshDownloads(Context context) {
        // Each call names a new database after nanoTime; storage reports 1 << 19 free blocks out
        // of 1 << 20.
        DownloadManager.DownloadInfoStore.with(context.getApplicationContext()).setDbName("listen" + System.nanoTime() + ".db")
                .setDbVersion(4).setAudioPath(context.getFilesDir() + "/audio_download").setMaxThreads(3, 3, 3).init();
        ShadowStatFs.registerStats(PathUtils.getInternalStoragePath(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** The active network: a connectivity type, or none for -1. */
    static void network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any negative type clears the network; other values give a connected network of that type
        // with subtype 13.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 13, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Posts a DownloadStateEvent for an audio record with id 1005 in the given state, settles, and
     * returns the resource id that row 2's icon drawable was created from. No download runs, so
     * the icon changes from the event alone.
     */
    private int iconAfter(DownloadState state) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setType(DownloadInfo.DownloadType.AUDIO);
        info.setAudioId("1005");
        info.setState(state);
        EventBus.getDefault().post(new DownloadStateEvent(info));
        Host.settle();
        ImageView icon = row(2).findViewById(R.id.albumdetail_ic_audio_download);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Holder lookup by adapter position; it returns a view only for rows the RecyclerView has
     * bound.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
