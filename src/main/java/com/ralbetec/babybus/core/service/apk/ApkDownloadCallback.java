/*
 * Overview: reports the outcome of a detail-page download button, or its cancellation.
 */
package com.ralbetec.babybus.core.service.apk;

public interface ApkDownloadCallback {
    void onCancel();

    /**
     * ApkHelper.download passes true only when a download was started or resumed, not when the app
     * was opened or installed.
     */
    void onDownload(boolean success);
}
