package com.ralbetec.babybus.android.recommend.album;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class AlbumContract {
    public interface View extends MvpView {
        void showAlbums(List<RecommendBean> albums);
    }

    public interface Presenter extends IPresenter<View> {
        /**
         * A column's albums, or with a figure id the albums of that figure.
         */
        void loadAlbums(int columnId, int figureId);
    }
}
