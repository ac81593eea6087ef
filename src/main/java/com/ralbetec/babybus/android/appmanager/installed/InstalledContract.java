/*
 * Pairs the installed tab's view and presenter: loadAppInfo starts the load, and
 * InstalledPresenter calls onAppsLoaded whether or not its request succeeds.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class InstalledContract {
    public interface IView extends MvpView {
        void onAppsLoaded(List<AppManagerBean> models);
    }

    public interface Presenter extends IPresenter<IView> {
        void loadAppInfo();
    }
}
