/*
 * Overview: a fragment base that listens for APK download events only while the page is started.
 * It registers on EventBus in onStart and unregisters in onStop. Any APK DownloadStateEvent,
 * whatever the app, calls the subclass's notifyAppDownloadItem on the main thread. Events sent
 * while the page is stopped are not delivered, so the list is not updated for them.
 */
package com.ralbetec.babybus.core.service.apk.common;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.core.service.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page that lists apps to download: told (notifyAppDownloadItem) when an app download changes.
 */
public abstract class CommonDownloadBaseFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStateEvent(DownloadStateEvent event) {
        // There is no per-app filter here; the subclass has to redraw whichever items are
        // affected.
        if (event.downloadInfo != null && event.downloadInfo.getType() == DownloadInfo.DownloadType.APK) {
            notifyAppDownloadItem();
        }
    }

    protected abstract void notifyAppDownloadItem();
}
