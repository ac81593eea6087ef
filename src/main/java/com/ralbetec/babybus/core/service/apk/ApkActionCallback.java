/*
 * Receives an app entry's click, and its download action with a firstOpen flag.
 */
package com.ralbetec.babybus.core.service.apk;

public interface ApkActionCallback {
    void onAppClick();

    void onAppDownload(boolean firstOpen);
}
