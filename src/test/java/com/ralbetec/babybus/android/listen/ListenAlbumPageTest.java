package com.ralbetec.babybus.android.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.host.Host;
import stubs.host.MediaServiceHost;
import stubs.server.StubServer;

/**
 * The album page (/audio/albumdetail): its episodes from the stand-in server, and an episode
 * played through the music service with the state reaching the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenAlbumPageTest {

    private MusicService service;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.pointAppAtStandInServer();
        StubServer.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        service = MediaServiceHost.provide(MusicService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("album_id", 202);
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        list = page.findViewById(R.id.albumdetail_recyclerView);
        ListenHomeTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void showsTheAlbumHeaderAndItsEpisodes() {
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("晚安故事 2", ((TextView) row(2).findViewById(R.id.albumdetail_tv_audio_name)).getText().toString());
    }

    @Test
    public void anEpisodePlaysThroughTheMusicServiceInItsAlbumQueue() throws Exception {
        System.out.println("PROV " + MediaControllerCompat.getMediaController((android.app.Activity) list.getContext()));
        row(2).findViewById(R.id.albumdetail_audio_content).performClick();
        MediaControllerCompat controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(), service.getSessionToken());
        ListenHomeTest.waitFor(() -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        System.out.println("AFTER " + StubServer.requests() + " " + controller.getPlaybackState());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals("晚安故事 2", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        Host.settle();
        View state = row(2).findViewById(R.id.albumdetail_iv_audio_play_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertTrue(state.isSelected());
        // The queue is the album's: the next one is its third episode.
        controller.getTransportControls().skipToNext();
        ListenHomeTest.waitFor(() -> "晚安故事 3".equals(controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE)));
        assertEquals("晚安故事 3", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
