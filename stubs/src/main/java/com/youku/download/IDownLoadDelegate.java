// Stand-in for the Youku cloud SDK (not served): the SDK's download interface.
package com.youku.download;

import com.youku.cloud.player.VideoDefinition;

public interface IDownLoadDelegate {
    boolean addNewDownLoad(String vid, String title, String quality, VideoDefinition definition);

    boolean deleteDownLoad(String vid);

    DownInfo getDownInfoByVid(String vid);

    String getSaveAbsolutePath();

    void setSaveAbsolutePath(String path);

    void setDownLoaderListener(DownLoaderListener listener);

    boolean startDownLoad(String vid);

    boolean stopDownLoad(String vid);
}
