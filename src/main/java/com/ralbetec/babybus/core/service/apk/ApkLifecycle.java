package com.ralbetec.babybus.core.service.apk;

/**
 * Something registered for download events until unregister is called.
 */
public interface ApkLifecycle {
    void unregister();
}
