/*
 * Single callback that NetControlImpl invokes on each connectivity broadcast after its first.
 */
package com.ralbetec.babybus.android.videocore.interfaces;

public interface ConnectStateListener {

    void onConnectStateChanged();
}
