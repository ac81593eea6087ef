/*
 * MVP contract for the album detail page. The presenter loads an album by id, told whether this is
 * the first load and given the media controller, and the view receives the built item list.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class AlbumDetailContract {

    public interface AlbumDetailView extends MvpView {
        void showAlbumDetails(List<AlbumDetailItem> list);
    }

    public interface Presenter extends IPresenter<AlbumDetailView> {
        void loadAlbumDetail(boolean isFirstLoad, int albumId, MediaControllerCompat mediaController);
    }
}
