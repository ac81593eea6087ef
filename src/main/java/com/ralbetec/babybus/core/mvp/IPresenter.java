package com.ralbetec.babybus.core.mvp;

/**
 * A presenter that a screen attaches when it is created and detaches when it is destroyed.
 */
public interface IPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
