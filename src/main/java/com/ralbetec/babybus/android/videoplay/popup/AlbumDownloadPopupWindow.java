/*
 * Lists an album's episodes in a full-screen popup. Each row shows the episode's name and whether
 * it is not downloaded, downloading or done, and that state is read fresh from DownloadManager
 * every time the row binds. Tapping a row that has no download record starts a download through
 * VideoDownloadHelper and redraws that row; rows that already have a record ignore taps. The owner
 * must pass download events to onDownloadEvent so the rows change as downloads progress.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumBean;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.video.callback.DownloadCallback;

import java.util.List;

/**
 * The album's episodes with their download state; tapping one downloads it. Rows follow the
 * download events.
 */
public class AlbumDownloadPopupWindow extends PlayerPopupWindow {
    private final BaseQuickAdapter<VideoDetailBean, BaseViewHolder> adapter;
    /**
     * The album's own list, used by the adapter and for position lookups; position i in the list
     * is row i.
     */
    private final List<VideoDetailBean> videos;

    public AlbumDownloadPopupWindow(final Activity activity, VideoAlbumBean album, PopupListener listener) {
        super(activity, R.layout.video_popup_album_download, listener);
        RecyclerView list = getContentView().findViewById(R.id.video_rv_album_download);
        list.setLayoutManager(new LinearLayoutManager(activity));
        videos = album.getList();
        adapter = new BaseQuickAdapter<VideoDetailBean, BaseViewHolder>(R.layout.video_item_album_download, videos) {
            @Override
            protected void convert(BaseViewHolder helper, VideoDetailBean item) {
                helper.setText(R.id.video_tv_album_download_name, item.getName());
                helper.setText(R.id.video_tv_album_download_state, stateText(item));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                VideoDetailBean video = videos.get(position);
                // Only videos with no download record start a download, so a running or finished
                // one is never requested twice.
                if (DownloadManager.getInstance().getDownloadInfo(String.valueOf(video.getID())) == null) {
                    // Both message paths of the helper end as a toast on this screen.
                    VideoDownloadHelper.handleDownloadRequest(activity, video, new DownloadCallback() {
                        @Override
                        public void showMessage(String message) {
                            PlayerControl.showToast(activity, message);
                        }

                        @Override
                        public void showToast(String message) {
                            PlayerControl.showToast(activity, message);
                        }
                    }, 0);
                    // Redraws the row right away so its state text is read again from
                    // DownloadManager.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * No record reads as not downloaded; any record that is not FINISHED reads as running,
     * whatever its other state.
     */
    private String stateText(VideoDetailBean item) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(String.valueOf(item.getID()));
        if (info == null) {
            return activity.getString(R.string.video_download_none);
        }
        return activity.getString(info.getState() == DownloadState.FINISHED ? R.string.video_download_done
                : R.string.video_download_running);
    }

    /**
     * Compares the event's source id with each video id as a string and redraws every matching
     * row; an event for a video outside the album changes nothing.
     */
    public void onDownloadEvent(DownloadStateEvent event) {
        for (int i = 0; i < videos.size(); i++) {
            if (String.valueOf(videos.get(i).getID()).equals(event.downloadInfo.getSourceId())) {
                adapter.notifyItemChanged(i);
            }
        }
    }
}
