/*
 * Lists video and audio downloads in two recycler views, both rebuilt by loadData from
 * DownloadManager and AudioDownloadProvider. A row tap checks deleteMode first, then plays the
 * item if its download has finished, and otherwise pauses or resumes it. A MediaBrowserCompat
 * connects to the music service; once connected, a MediaControllerCompat is built whose callback
 * reloads the lists on any playback or metadata change, and that controller is handed to the audio
 * provider. EventBus download events reload the lists only when rows appear or vanish. onDestroy
 * undoes the EventBus registration, the adapter registrations, the controller callback and the
 * browser connection.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.downloadmanager.adapter.AudioActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.model.AudioInfo;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioDownloadProvider;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.service.widget.dialog.ConfirmDialogListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载中：视频和音频的下载，点击暂停/继续（已完成的视频离线播放，已完成的音频在下载队列中播放），管理时点击删除
 */
@Route(path = "/videodownload/main")
public class VideoDownloadActivity extends BaseActivity {

    /**
     * Shared by reference with videoAdapter and handed to the video player as play_list, so
     * loadData clears and refills it rather than replacing it.
     */
    private final List<VideoDetailBean> videoList = new ArrayList<>();
    /**
     * Shared by reference with audioAdapter; refilled in place by loadData.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    private VideoActionAdapter videoAdapter;
    private AudioActionAdapter audioAdapter;
    /** 管理: a tap deletes (after asking) instead of pausing or going on. */
    private boolean deleteMode;
    private MediaBrowserCompat mediaBrowser;
    /**
     * Null until the browser connects. A finished audio tapped before that falls through to
     * toggle, which does nothing for FINISHED.
     */
    private MediaControllerCompat mediaController;
    /** The audio rows show which one plays. */
    private final MediaControllerCompat.Callback playCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            loadData();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            loadData();
        }
    };

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_activity_video_download;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (getToolbarTitleView() != null) {
            ((TextView) getToolbarTitleView()).setText("下载");
        }
        RecyclerView videoView = findViewById(R.id.download_rv_video_list);
        videoView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoActionAdapter(videoList, "download");
        videoView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the download up by the video's ID as a string, the reverse of loadData's
                // parseInt of sourceId. It may be null if the download has gone; askDelete and
                // toggle both return on null.
                DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("" + videoList.get(position).getID());
                // Delete mode wins over playing, so a finished video is deleted rather than
                // opened.
                if (deleteMode) {
                    askDelete(info);
                } else if (info != null && info.getState() == DownloadState.FINISHED) {
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "本地下载页");
                    bundle.putBoolean("is_off_line_page", true);
                    // pos indexes the whole videoList, which also holds unfinished downloads.
                    bundle.putInt("pos", position);
                    bundle.putBoolean("can_play_next", false);
                    // The cast holds because the field is an ArrayList.
                    bundle.putSerializable("play_list", (Serializable) videoList);
                    bundle.putBoolean("is_play_local_video", true);
                    RouteNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
                } else {
                    toggle(info);
                }
            }
        });
        RecyclerView audioView = findViewById(R.id.download_rv_audio_list);
        audioView.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new AudioActionAdapter(R.layout.download_item_audio_action, audioList, 0);
        audioView.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioInfo audio = audioList.get(position);
                if (deleteMode) {
                    askDelete(audio.getDownloadInfo());
                } else if (mediaController != null && audio.getDownloadInfo().getState() == DownloadState.FINISHED) {
                    // The queue is taken again, as downloads finish while the screen is open.
                    Bundle extras = new Bundle();
                    extras.putString("bundle_key_queue_type", audio.getAudioBelongPlayQueueBeanString());
                    extras.putBoolean("bundle_key_is_retake_queue", true);
                    mediaController.getTransportControls().playFromMediaId(audio.getAudioToken(), extras);
                    RouteNavigator.getInstance().build("/audioplay/main").navigation();
                } else {
                    toggle(audio.getDownloadInfo());
                }
            }
        });
        final TextView rightView = (TextView) getToolbarRightView();
        if (rightView != null) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText("管理");
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the flag and label change; rows are not redrawn.
                    deleteMode = !deleteMode;
                    rightView.setText(deleteMode ? "取消" : "管理");
                }
            });
        }
        // The service is named by class name. The null root hints mean no extras are sent on
        // connect.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, "com.ralbetec.babybus.android.audio.MusicService"),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            // The session token is only valid after onConnected. If this throws,
                            // no callback is registered and mediaController keeps its earlier
                            // value, which may be null.
                            mediaController = new MediaControllerCompat(VideoDownloadActivity.this, mediaBrowser.getSessionToken());
                            mediaController.registerCallback(playCallback);
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                        }
                        // Reloads so the audio rows reflect the controller now available.
                        loadData();
                    }
                }, null);
        // Connection is asynchronous; onConnected runs later.
        mediaBrowser.connect();
    }

    @Override
    public void loadData() {
        videoList.clear();
        // Each sourceId must be numeric, or parseInt throws NumberFormatException.
        for (DownloadInfo info : DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.VIDEO)) {
            VideoDetailBean video = new VideoDetailBean();
            video.setID(Integer.parseInt(info.getSourceId()));
            video.setName(info.getVideoName());
            video.setImg(info.getIconPath());
            video.setMediaType(info.getVideoType());
            video.setVideoDefinition(info.getVideoDefinition());
            videoList.add(video);
        }
        audioList.clear();
        // Passes the current controller, which is null before the service connects.
        audioList.addAll(new AudioDownloadProvider().getDownloadedAudios(mediaController));
        // Both adapters are notified only after both lists are rebuilt.
        videoAdapter.notifyDataSetChanged();
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases what the adapters registered, so the activity is not kept after destroy.
        videoAdapter.unregisterAll();
        audioAdapter.unregisterAll();
        if (mediaController != null) {
            mediaController.unregisterCallback(playCallback);
        }
        // Disconnects even when the connection never completed.
        mediaBrowser.disconnect();
    }

    /** Rows come and go with the downloads; a row's own state and progress redraw in its holder. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadStateEvent event) {
        // Example: with 3 video and 2 audio rows, a new download makes countDownloads 6 against
        // rowCount 5, so the lists reload. A progress event with equal counts and no removal does
        // not reload.
        if (event.downloadInfo != null && (event.isRemoved() || rowCount() != countDownloads())) {
            loadData();
        }
    }

    private int rowCount() {
        return videoList.size() + audioList.size();
    }

    private int countDownloads() {
        // Fetches both type lists afresh on every event.
        return DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.VIDEO).size()
                + DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO).size();
    }

    /** Running or waiting pauses; stopped or failed goes on. */
    private void toggle(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // STARTED or WAITING stops the download by sourceId; FINISHED does nothing; any other
        // state restarts it from its DownloadInfo.
        if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
            DownloadManager.getInstance().stopDownload(info.getSourceId());
        } else if (info.getState() != DownloadState.FINISHED) {
            DownloadManager.getInstance().startDownload(info);
        }
    }

    private void askDelete(final DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Confirming only removes the download without reloading here; onDownloadEvent reloads
        // when a removal event comes.
        new ConfirmDialog(this, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                DownloadManager.getInstance().removeDownload(info);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDismiss() {
            }
        }, true, "确认删除选中内容？", "").show();
    }
}
