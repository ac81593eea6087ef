/*
 * Pairs the recommend view, which receives the finished row list, with a presenter that loads it
 * and can show a loading state first.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class ListenRecommendContract {

    public interface ListenRecommendView extends MvpView {
        void showRecommendList(List<ListenRecommendBean> list);
    }

    public interface Presenter extends IPresenter<ListenRecommendView> {
        void loadRecommend(boolean showLoading);
    }
}
