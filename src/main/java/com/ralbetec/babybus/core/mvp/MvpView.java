package com.ralbetec.babybus.core.mvp;

import com.ralbetec.babybus.core.network.ApiException;

/**
 * A screen that a presenter drives: the loading, content and error states.
 */
public interface MvpView {

    void showLoadingView();

    void showContentView();

    void showErrorView();

    void showErr(ApiException e);
}
