package com.ralbetec.babybus.account.base;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * An account presenter: it can send the SMS code.
 */
public interface AccountIPresenter<V extends MvpView> extends IPresenter<V> {

    void sendCode(String mobile);
}
