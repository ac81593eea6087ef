/*
 * Callback with two events: onIdentify carries a boolean result, and onAction carries nothing.
 */
package com.ralbetec.babybus.core.service.apk;

public interface AppActionListener {
    void onIdentify(boolean isIdentify);

    void onAction();
}
