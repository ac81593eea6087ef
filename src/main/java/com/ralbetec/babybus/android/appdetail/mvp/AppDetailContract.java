/*
 * Pairs the app-detail view and presenter: loadAppDetail takes an app key, and the presenter
 * answers through showAppDetail on success or showLoadError on failure.
 */
package com.ralbetec.babybus.android.appdetail.mvp;

import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.ResponseError;

public class AppDetailContract {
    public interface View extends MvpView {
        void showAppDetail(AppDetailBean appDetail);

        void showLoadError(ResponseError error);
    }

    public interface Presenter extends IPresenter<View> {
        void loadAppDetail(String appKey);
    }
}
