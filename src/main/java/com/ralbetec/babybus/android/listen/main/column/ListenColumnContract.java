/*
 * Pairs a view that receives the fetched column list with a presenter whose loadColumns starts the
 * fetch.
 */
package com.ralbetec.babybus.android.listen.main.column;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class ListenColumnContract {
    public interface ColumnView<T> extends MvpView {
        void showColumns(List<ListenColumnBean> columns);
    }

    public interface Presenter<T> extends IPresenter<ColumnView<T>> {
        /**
         * showLoading decides whether the view is also switched between loading, content and error
         * states.
         */
        void loadColumns(boolean showLoading);
    }
}
