/*
 * Shows one column's songs: loadData asks the presenter by column id, and the result comes back to
 * showSongs, which builds a fresh adapter each time. The fragment hands itself to the adapter as
 * the SongCallback and answers from its own state. Clicks on child views of song rows either start
 * a download or open the album player with this column's name and id.
 */
package com.ralbetec.babybus.android.recommend.song;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.babybus.android.recommend.BaseColumnFragment;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.song.mvp.SongBean;
import com.ralbetec.babybus.android.recommend.song.mvp.SongContract;
import com.ralbetec.babybus.android.recommend.song.mvp.SongPresenter;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.video.callback.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A style-2 column: its songs in a list; a song opens the player, its icon downloads it.
 */
public class SongFragment extends BaseColumnFragment implements SongContract.View, SongCallback {

    private RecyclerView recyclerView;
    private SongAdapter adapter;

    @Override
    protected IPresenter initPresenter() {
        return new SongPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_column_list;
    }

    @Override
    protected void initContent(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recommend_rv_column);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * Uses the column's id as the request key; the rows arrive later through showSongs.
     */
    @Override
    public void loadData() {
        ((SongContract.Presenter) mPresenter).loadSongs(getColumnBean().getID());
    }

    @Override
    public void showSongs(List<SongBean> songs) {
        // A null result becomes an empty list, so the adapter and the click listener below both
        // read a real list.
        final List<SongBean> data = songs == null ? new ArrayList<SongBean>() : songs;
        // The old adapter is unregistered before it is replaced, as it is again in onDestroyView.
        if (adapter != null) {
            adapter.unregisterAll();
        }
        adapter = new SongAdapter(data, this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // The listener reads the same list the adapter shows, so the position maps
                // straight to its row.
                SongBean song = data.get(position);
                // Only type 1 (song) rows react: the download icon starts a download and any other
                // child view opens the player, while image and divider rows ignore clicks.
                if (song.getItemType() == 1 && view.getId() == R.id.recommend_ic_download) {
                    // The download helper takes a video bean, so the song's id, name and image are
                    // copied into a new one.
                    VideoDetailBean video = new VideoDetailBean();
                    video.setID(song.getID());
                    video.setName(song.getName());
                    video.setImg(song.getImg());
                    VideoDownloadHelper.handleDownloadRequest(mActivity, video, new DownloadCallback() {
                        @Override
                        public void showMessage(String tips) {
                            PlayerControl.showToast(mActivity, tips);
                        }

                        @Override
                        public void showToast(String tips) {
                            PlayerControl.showToast(mActivity, tips);
                        }
                    }, 0);
                } else if (song.getItemType() == 1) {
                    openAlbumVideo(getColumnBean().getName(), song.getName(), getColumnBean().getID(),
                            song.getTopicID(), song.getAlbumName(), song.getNo(), song.getID());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isVisibleToUser() {
        // Counts as visible only while the fragment is both marked visible to the user and
        // resumed.
        return getUserVisibleHint() && isResumed();
    }

    @Override
    public boolean isPlaying() {
        // This page only lists songs; playing happens on the player page.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.unregisterAll();
        }
    }
}
