package com.ralbetec.babybus.core.network;

import android.util.Log;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;

/**
 * Presenters register each request's path just before they send it; with the API log switched
 * on (developer settings) the path is logged.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    private NetworkManager() {
    }

    public void registerRequest(String path) {
        if (DeveloperHelper.getDefault().isShowApiLog()) {
            Log.d("NetworkManager", "request " + path);
        }
    }
}
