/*
 * Binds an audio item to a row view and keeps it in step with download progress. Setting an item
 * binds it once. After that, download state events for the same audio id replace its download info
 * and bind it again with isRefreshUi true. Each bind picks one of six state hooks from the item's
 * download state code. The holder registers with EventBus on creation and stays registered until
 * unregister is called.
 */
package com.ralbetec.babybus.core.service.audio.item;

import android.text.TextUtils;
import android.view.View;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.core.service.apk.ApkLifecycle;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holder父类
 */
public abstract class AudioItemHolder implements ApkLifecycle {
    protected AudioItem audioItem;

    public AudioItemHolder(View itemView) {
        // Registration happens before initView, and initView runs inside this constructor, so
        // subclass fields set by their own initializers are not yet assigned when initView runs.
        EventBus.getDefault().register(this);
        initView(itemView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent downloadStateEvent) {
        if (downloadStateEvent != null && downloadStateEvent.downloadInfo != null) {
            DownloadInfo downloadInfo = downloadStateEvent.downloadInfo;
            if (downloadInfo.getType() == DownloadInfo.DownloadType.AUDIO) {
                // Matches by comparing the item's int id, as a string, with the event's audio id,
                // so 42 matches "42". Events for other items or other download types, and events
                // that arrive before setAudioItem, are ignored.
                if (audioItem != null && !TextUtils.isEmpty(audioItem.getAudioID() + "") && (audioItem.getAudioID() + "").equals(downloadInfo.getAudioId())) {
                    audioItem.setDownloadInfo(downloadInfo);
                    bindAudioItem(audioItem, true);
                }
            }
        }


    }


    public void setAudioItem(AudioItem audioItem) {
        this.audioItem = audioItem;
        // The first bind passes false, while event-driven binds pass true.
        bindAudioItem(this.audioItem, false);
    }


    private void bindAudioItem(AudioItem audioItem, boolean isRefreshUi) {
        if (audioItem != null) {
            // The state code is read only after AudioDownloadUtil.updateAudioDownloadState has
            // been given the item. Codes outside 0 to 5 call no hook, and the idle hook gets no
            // download info.
            AudioDownloadUtil.updateAudioDownloadState(audioItem, isRefreshUi);
            switch (audioItem.getAudioDownloadState()) {
                case 0:
                    onStateIdle();
                    break;
                case 1:
                    onStateWaiting(audioItem.getDownloadInfo(), isRefreshUi);
                    break;
                case 2:
                    onStateDownloading(audioItem.getDownloadInfo(), isRefreshUi);
                    break;
                case 3:
                    onStatePaused(audioItem.getDownloadInfo(), isRefreshUi);
                    break;
                case 4:
                    onStateFailed(audioItem.getDownloadInfo(), isRefreshUi);
                    break;
                case 5:
                    onStateCompleted(audioItem.getDownloadInfo(), isRefreshUi);
                    break;
            }
        }
    }

    @Override
    public void unregister() {
        // Must be called once the holder is no longer used; otherwise the default bus keeps a
        // reference to it and keeps delivering events.
        EventBus.getDefault().unregister(this);
    }

    protected abstract void onStateIdle();

    protected abstract void onStateWaiting(DownloadInfo downloadInfo, boolean isRefreshUi);

    protected abstract void onStateDownloading(DownloadInfo downloadInfo, boolean isRefreshUi);

    protected abstract void onStateFailed(DownloadInfo downloadInfo, boolean isRefreshUi);

    protected abstract void onStatePaused(DownloadInfo downloadInfo, boolean isRefreshUi);

    protected abstract void onStateCompleted(DownloadInfo downloadInfo, boolean isRefreshUi);

    protected abstract void initView(View itemView);
}
