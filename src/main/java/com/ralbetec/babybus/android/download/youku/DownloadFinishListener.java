/*
 * Copies the file path reported in a finished DownInfo into the DownloadInfo passed to the
 * constructor, then posts a DownloadStateEvent carrying that DownloadInfo on the default EventBus.
 */
package com.ralbetec.babybus.android.download.youku;

import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.youku.download.DownInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 缓存完成监听回调
 */
public class DownloadFinishListener  {

    private DownloadInfo downloadInfo;

    public DownloadFinishListener(DownloadInfo downloadInfo){
        this.downloadInfo=downloadInfo;
    }


    public void handleFinish(DownInfo downInfo) {
        Log.i("Youku","onFinish = "+ (downInfo != null ? downInfo.getFileAbsPath() : null));
        // The save path is only overwritten when a non-null path is reported; otherwise the
        // earlier value stays.
        if(downInfo!=null&&downInfo.getFileAbsPath()!=null){
           downloadInfo.setFileSavePath(downInfo.getFileAbsPath());
        }
        // Posted in every case, even with a null downInfo, so subscribers always get the event.
        EventBus.getDefault().post(new DownloadStateEvent(downloadInfo));
    }

}
