package com.ralbetec.babybus.android.listen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import stubs.host.Host;
import stubs.host.MediaServiceHost;
import stubs.server.StubServer;

/**
 * The album page (/audio/albumdetail): header and episodes from the stand-in server, loaded once
 * the page has connected to the music service.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenAlbumPageTest {

    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.pointAppAtStandInServer();
        StubServer.reset();
        MediaServiceHost.provide(MusicService.class);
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

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
