// Stand-in for the Youku cloud SDK (not served): the SDK's entry point; here it gives the download delegate.
package com.youku.cloud.utils;

import com.youku.download.DownLoadDelegate;
import com.youku.download.IDownLoadDelegate;

public class PlayerUiUtile {
    private static final PlayerUiUtile INSTANCE = new PlayerUiUtile();
    private final IDownLoadDelegate downLoadDelegate = new DownLoadDelegate();

    public static PlayerUiUtile getInstance() {
        return INSTANCE;
    }

    public IDownLoadDelegate getDownLoadDelegate() {
        return downLoadDelegate;
    }

    /** The SDK's player engine; this stand-in has one, so player views count as initialized. */
    public Object getYoukuPlayer() {
        return this;
    }
}
