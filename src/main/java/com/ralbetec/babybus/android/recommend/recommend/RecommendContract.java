/*
 * MVP contract for the recommend page: the presenter loads the page, and the view receives the
 * rows, the ad position and the self-media module.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendModule;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class RecommendContract {
    public interface RecommendView extends MvpView {
        /**
         * adPosition is -1 when there is no ad slot, and selfMediaBean is null when the page
         * itself was null.
         */
        void showRecommendList(List<RecommendBean> recommendBeans, int adPosition, RecommendModule selfMediaBean);
    }

    public interface Presenter extends IPresenter<RecommendView> {
        void loadRecommend(boolean showLoading);
    }
}
