/*
 * Registers the column-list path, subscribes to ColumnModel's request with a remote-first cache
 * keyed by that path, and passes the result to the view.
 */
package com.ralbetec.babybus.android.recommend.column;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.List;

public class ColumnPresenter extends BasePresenter<ColumnContract.View<List<ColumnBean>>> implements ColumnContract.Presenter<List<ColumnBean>> {

    private ColumnModel model = new ColumnModel();

    @Override
    public void loadColumns(final boolean showLoading) {
        // showLoading controls only the loading, content and error views; the list and any error
        // always reach the view.
        if (showLoading) {
            getView().showLoadingView();
        }
        NetworkManager.getInstance().registerRequest("Index/GetColumnList");
        subscribe(model.getColumnList(), new RequestCallback<List<ColumnBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<ColumnBean>> response) {
                if (showLoading) {
                    getView().showContentView();
                }
                // response.data goes to the view unchanged and may be null.
                getView().onColumnsLoaded(response.data);
            }

            @Override
            public void onError(ApiException e) {
                if (showLoading) {
                    // Without showLoading the current content stays, and only the error is
                    // reported.
                    getView().showErrorView();
                }
                getView().showErr(e);
            }
        }, CachePolicy.FIRSTREMOTE, "Index/GetColumnList", new TypeToken<ApiResponse<List<ColumnBean>>>() {
        }.getType());
    }
}
