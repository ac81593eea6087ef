/*
 * Loads the column list through ListenColumnModel and hands the result to the attached view.
 * loadColumns registers the endpoint path with NetworkManager, then subscribes through
 * BasePresenter.subscribe with CachePolicy.FIRSTREMOTE. It passes the endpoint path as the cache
 * key and a Gson type describing the response. The callback switches the view's loading, content
 * and error states only when showLoading was requested; the list or the error reaches the view
 * either way.
 */
package com.ralbetec.babybus.android.listen.main.column;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.List;

public class ListenColumnPresenter extends BasePresenter<ListenColumnContract.ColumnView<List<ListenColumnBean>>> implements ListenColumnContract.Presenter<List<ListenColumnBean>> {

    private ListenColumnModel model = new ListenColumnModel();

    @Override
    public void loadColumns(final boolean showLoading) {
        // With showLoading false the view keeps its current state, so a silent refresh only
        // replaces the list or reports the error.
        if (showLoading) {
            getView().showLoadingView();
        }
        // The same endpoint string is used here, as the cache key below, and in the model's @POST
        // annotation, so changing one of them means changing all three.
        NetworkManager.getInstance().registerRequest("Audio120/GetColumnList");
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<List<ListenColumnBean>>, which Java's type erasure would otherwise drop, so
        // Gson can rebuild the response.
        subscribe(model.fetchColumns(), new RequestCallback<List<ListenColumnBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse<List<ListenColumnBean>> response) {
                if (showLoading) {
                    getView().showContentView();
                }
                getView().showColumns(response.data);
            }

            @Override
            public void onError(ApiException e) {
                if (showLoading) {
                    getView().showErrorView();
                }
                // showErr runs whether or not showLoading was set, so background refresh failures
                // are still reported.
                getView().showErr(e);
            }
        }, CachePolicy.FIRSTREMOTE, "Audio120/GetColumnList", new TypeToken<ApiResponse<List<ListenColumnBean>>>() {
        }.getType());
    }
}
