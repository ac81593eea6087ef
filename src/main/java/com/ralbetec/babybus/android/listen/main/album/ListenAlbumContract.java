/*
 * Pairs the album list's presenter and view: the presenter's loadAlbums fetches one page of a
 * column, and the view's showAlbums receives that list along with its page index.
 */
package com.ralbetec.babybus.android.listen.main.album;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class ListenAlbumContract {

    public interface Presenter extends IPresenter<ListenAlbumView> {
        void loadAlbums(boolean showLoading, int columnID, int pageIndex);
    }

    public interface ListenAlbumView extends MvpView {
        void showAlbums(List<ListenAlbumBean> albums, int page);
    }
}
