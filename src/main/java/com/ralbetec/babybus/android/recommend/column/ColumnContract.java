/*
 * A generic MVP pair: the presenter loads columns of type T and the view receives them in
 * onColumnsLoaded.
 */
package com.ralbetec.babybus.android.recommend.column;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public class ColumnContract {
    public interface View<T> extends MvpView {
        void onColumnsLoaded(T columns);
    }

    public interface Presenter<T> extends IPresenter<View<T>> {
        void loadColumns(boolean showLoading);
    }
}
