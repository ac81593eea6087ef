/*
 * Overview: binds one app row's TextView label to the app's current install or download state. The
 * holder subscribes to EventBus in its constructor and stays subscribed until unregister. update
 * stores the ApkBean and redraws. Each APK DownloadStateEvent whose source id equals the stored
 * AppKey also redraws. Subclasses supply the view ids; refresh works out the label from
 * installation first and then from the DownloadManager record.
 */
package com.ralbetec.babybus.core.service.apk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps an app row's button text in step with the app: open, install, downloading or download.
 */
public abstract class BaseAppDownloadHolder implements ApkLifecycle {
    /**
     * The root the button is looked up in on every refresh, so a row whose children change is
     * still read fresh.
     */
    private final View itemView;
    private final Context context;
    /**
     * Stays null until update is called. Events arriving before that are ignored by the null check
     * in the subscriber.
     */
    private ApkBean app;

    public BaseAppDownloadHolder(View itemView, Context context, boolean isDetailPage) {
        this.itemView = itemView;
        this.context = context;
        // Registering here means every holder built must later call unregister, or EventBus keeps
        // a reference to it.
        EventBus.getDefault().register(this);
    }

    public abstract int getAppDownloadViewId();

    public abstract int getDownloadInfoTextViewId();

    public void update(ApkBean app) {
        this.app = app;
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        // Events for other apps, events of other download types, and events without a record are
        // dropped. The source id is compared as the package name.
        if (app != null && event.downloadInfo != null && event.downloadInfo.getType() == DownloadInfo.DownloadType.APK
                && event.downloadInfo.getSourceId().equals(app.getAppKey())) {
            refresh();
        }
    }

    private void refresh() {
        // If the id finds no view, or a view that is not a TextView, the label is left untouched.
        View button = itemView.findViewById(getAppDownloadViewId());
        if (!(button instanceof TextView)) {
            return;
        }
        String text;
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(app.getAppKey());
        // Precedence matches ApkHelper.act: installed, then no record, then finished, then active.
        // Any other state falls through to "继续".
        if (ApkHelper.isInstalled(context, app.getAppKey())) {
            text = "打开";
        } else if (info == null) {
            text = "下载";
        } else if (info.getState() == DownloadState.FINISHED) {
            text = "安装";
        } else if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
            text = "下载中";
        } else {
            text = "继续";
        }
        ((TextView) button).setText(text);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
