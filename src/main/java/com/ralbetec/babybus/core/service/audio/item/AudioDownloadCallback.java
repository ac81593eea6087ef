package com.ralbetec.babybus.core.service.audio.item;

/**
 * What AudioDownloadUtil.onDownloadClick tells its caller: a new download is about to start, or a
 * download waiting for Wi-Fi goes on.
 */
public interface AudioDownloadCallback {
    void onDownloadResume();

    void onBeforeDownload();
}
