package com.ralbetec.babybus.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one request's answer. A response whose code is not success, and a failed request,
 * reach onError(ApiException) and onFail(ApiException). Callbacks override either onStart,
 * onError and onComplete, or onFail and onFinish; onFinish runs last, after success and after
 * failure.
 */
public abstract class RequestCallback<T> implements Observer<ApiResponse<T>> {

    public abstract void onSuccess(ApiResponse<T> response);

    public void onStart() {
    }

    public void onError(ApiException e) {
    }

    public void onFail(ApiException e) {
    }

    public void onFinish() {
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public final void onNext(ApiResponse<T> response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            fail(new ApiException(response.code, response.message));
        }
    }

    @Override
    public final void onError(Throwable e) {
        fail(e instanceof ApiException ? (ApiException) e : new ApiException(e));
        onFinish();
    }

    private void fail(ApiException e) {
        onError(e);
        onFail(e);
    }
}
