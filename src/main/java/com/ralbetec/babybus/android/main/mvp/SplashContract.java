/*
 * Defines the splash screen's MVP pair: a presenter driven through start(), and a view that adds
 * nothing to MvpView.
 */
package com.ralbetec.babybus.android.main.mvp;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public class SplashContract {

    public interface Presenter extends IPresenter<SplashView> {
        void start();
    }

    public interface SplashView extends MvpView {

    }
}
