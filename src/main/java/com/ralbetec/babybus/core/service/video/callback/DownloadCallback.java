package com.ralbetec.babybus.core.service.video.callback;

/**
 * What a download request tells its caller: a message (e.g. "开始下载" or no network) and the
 * mobile-data toast.
 */
public interface DownloadCallback {
    void showMessage(String tips);

    void showToast(String tips);
}
