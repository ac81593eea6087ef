package com.ralbetec.babybus.account.base;

import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.core.network.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an account request. Every answer that arrives goes to onSuccess, refused ones too
 * (see isSuccess); a failed request goes to onError.
 */
public abstract class AccountBaseCallback<T> implements Observer<AccountBaseResBean<T>> {

    public abstract void onSuccess(AccountBaseResBean<T> bean);

    public void onStart() {
    }

    public void onError(ApiException e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public final void onNext(AccountBaseResBean<T> bean) {
        onSuccess(bean);
    }

    @Override
    public final void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }
}
