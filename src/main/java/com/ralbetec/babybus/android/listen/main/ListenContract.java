/*
 * MVP contract for the listen home page: the presenter loads the top recommend items, told whether
 * to show a loading view, and the view receives them.
 */
package com.ralbetec.babybus.android.listen.main;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class ListenContract {

    public interface ListenView extends MvpView {
        void showData(List<ListenTopRecommendItem> data);
    }

    public interface Presenter extends IPresenter<ListenView> {
        void loadData(boolean showLoading);
    }
}
