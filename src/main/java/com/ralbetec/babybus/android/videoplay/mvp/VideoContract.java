/*
 * MVP contract for loading an album: the presenter requests it by topic, column and tag, and the
 * view receives either the album or a load error.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public interface VideoContract {

    interface VideoView extends MvpView {
        void showVideoList(VideoAlbumBean albumBean);

        void onLoadError();
    }

    interface Presenter extends IPresenter<VideoView> {
        void getVideoAlbumDetail(int topicId, int columnId, String tag);
    }
}
