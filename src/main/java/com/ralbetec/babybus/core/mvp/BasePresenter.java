package com.ralbetec.babybus.core.mvp;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.ResponseCache;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the attached view and runs the requests: on the IO thread, with the results on the main
 * thread. The requests still running when the view detaches are dropped.
 */
public class BasePresenter<V extends MvpView> implements IPresenter<V> {

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter() {
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        disposables.clear();
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isAttachView() {
        return view != null;
    }

    /**
     * Runs a request under a cache policy; the successful response is kept under cacheKey and read
     * back as type (the type of the whole ApiResponse).
     */
    public <T> void subscribe(Observable<ApiResponse<T>> observable, RequestCallback<T> callback,
                              CachePolicy policy, String cacheKey, Type type) {
        subscribe(ResponseCache.getInstance().<T>apply(observable, policy, cacheKey, type), callback);
    }

    public <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        disposables.add(disposable);
                    }
                })
                .subscribe(observer);
    }
}
