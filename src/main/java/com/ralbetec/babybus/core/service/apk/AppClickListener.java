/*
 * Callback with two events: onDownload carries a download-manager flag, and onClick carries
 * nothing.
 */
package com.ralbetec.babybus.core.service.apk;

public interface AppClickListener {
    void onDownload(boolean isFromDownloadManager);

    void onClick();
}
