/*
 * Pairs a view that receives the nursery list with a presenter that loads it. loadNursery takes a
 * showLoading flag, a column id and a MediaControllerCompat.
 */
package com.ralbetec.babybus.android.listen.main.nursery;

import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class ListenNurseryContract {
    public interface NurseryView extends MvpView {
        void showNurseryList(List<ListenNurseryBean> nurseryList);
    }
    public interface Presenter extends IPresenter<NurseryView> {
        void loadNursery(boolean showLoading, int columnId, MediaControllerCompat mediaController);
    }
}
