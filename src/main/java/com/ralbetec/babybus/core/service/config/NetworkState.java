/*
 * Classifies the active connection as 2G or other by asking ConnectivityManager on each call to
 * getNetworkType; the single shared instance caches nothing.
 */
package com.ralbetec.babybus.core.service.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.babybus.core.CoreApp;

/**
 * The current connection's kind, read from the system.
 */
public class NetworkState {

    private static final NetworkState INSTANCE = new NetworkState();

    public static NetworkState getInstance() {
        return INSTANCE;
    }

    public NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) CoreApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, info is null and the method falls
        // through to OTHER.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only mobile connections with one of these five subtypes give ER_GE; for example,
            // Wi-Fi or a mobile LTE subtype both end as OTHER.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.ER_GE;
                default:
                    break;
            }
        }
        return NetworkType.OTHER;
    }
}
