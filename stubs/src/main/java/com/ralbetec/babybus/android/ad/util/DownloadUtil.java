// Stand-in for the ad layer's system download: the platform DownloadManager, after a confirm dialog when asked.
package com.ralbetec.babybus.android.ad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.DownloadDialogInterface;

public class DownloadUtil {

    public static void startDownload(final Activity activity, final SystemDownloadBean bean, final DownloadDialogInterface callback) {
        if (!bean.downloadConfirm) {
            enqueue(activity, bean);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(bean.downloadDialogTitle)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enqueue(activity, bean);
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    private static void enqueue(Activity activity, SystemDownloadBean bean) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.url))
                .setTitle(bean.name)
                .setDescription(bean.desc)
                .setNotificationVisibility(bean.showNotification
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
