/*
 * Pairs the song view, which receives a column's song rows, with the presenter that fetches them
 * by column id.
 */
package com.ralbetec.babybus.android.recommend.song.mvp;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class SongContract {
    public interface View extends MvpView {
        void showSongs(List<SongBean> songs);
    }

    public interface Presenter extends IPresenter<View> {
        void loadSongs(int columnId);
    }
}
