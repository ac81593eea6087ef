package com.ralbetec.babybus.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for callers that only handle the items, the error and the end.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }
}
