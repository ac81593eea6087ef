/*
 * Holds one process-wide wrapper around the Youku SDK's download delegate and forwards each call
 * to it by video id, returning the SDK's results unchanged. The holder class creates the instance
 * lazily on the first getInstance call.
 */
package com.ralbetec.babybus.android.download.youku;

import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.utils.PlayerUiUtile;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;
import com.youku.download.IDownLoadDelegate;

public class YoukuDownloader {
    private IDownLoadDelegate delegate;

    private YoukuDownloader() {
        // The delegate is read only once, so later changes to the SDK's delegate are not picked
        // up.
        delegate = PlayerUiUtile.getInstance().getDownLoadDelegate();
    }

    private static class SingletonHolder {
        public static final YoukuDownloader INSTANCE = new YoukuDownloader();
    }

    public static final YoukuDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean addNewDownload(String vid, String quality, VideoDefinition videoDefinition) {
        // The second argument is always an empty string here.
        return delegate.addNewDownLoad(vid, "", quality, videoDefinition);
    }

    public boolean deleteDownload(String vid) {
        return delegate.deleteDownLoad(vid);
    }

    public DownInfo getDownInfo(String vid) {
        return delegate.getDownInfoByVid(vid);

    }

    public String getSavePath() {
        return delegate.getSaveAbsolutePath();
    }

    public void setListener(DownLoaderListener listener) {
        delegate.setDownLoaderListener(listener);
    }

    public void setSavePath(String absolutePath) {
        delegate.setSaveAbsolutePath(absolutePath);
    }

    public boolean startDownload(String vid) {
        return delegate.startDownLoad(vid);
    }

    public boolean stopDownload(String vid) {
        return delegate.stopDownLoad(vid);
    }

}
