/*
 * Links the album fragment to its repository. loadAlbums requests a 10-album page through
 * BasePresenter's subscribe with the remote-first cache policy and forwards the list or the error
 * to the view. showLoading only decides whether the full-screen loading, content and error views
 * change. The list itself is always updated through showAlbums or showErr.
 */
package com.ralbetec.babybus.android.listen.main.album;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.List;

public class ListenAlbumPresenter extends BasePresenter<ListenAlbumContract.ListenAlbumView> implements ListenAlbumContract.Presenter {

    private ListenAlbumRepository repository = new ListenAlbumRepository();

    @Override
    public void loadAlbums(final boolean showLoading, int columnID, final int pageIndex) {
        if (showLoading) {
            getView().showLoadingView();
        }
        // For column 5, page 2 this yields "Audio120/GetColumnDetail/5/2/10"; the same string is
        // registered with NetworkManager and passed to subscribe beside the cache policy.
        String path = "Audio120/GetColumnDetail/" + columnID + "/" + pageIndex + "/10";
        NetworkManager.getInstance().registerRequest(path);
        // The page size of 10 must match the fragment's check of at least 10 results, which
        // decides whether more pages exist.
        subscribe(this.repository.fetchAlbums(columnID, pageIndex, 10), new RequestCallback<List<ListenAlbumBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<ListenAlbumBean>> response) {
                if (showLoading) {
                    ListenAlbumPresenter.this.getView().showContentView();
                }
                // pageIndex is captured from the call, so the view learns which page this answer
                // belongs to even when answers arrive out of order.
                ListenAlbumPresenter.this.getView().showAlbums(response.data, pageIndex);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ApiException e) {
                if (showLoading) {
                    ListenAlbumPresenter.this.getView().showErrorView();
                }
                // showErr runs whatever showLoading was, so the fragment always clears its loading
                // flag and stops its spinners.
                ListenAlbumPresenter.this.getView().showErr(e);
            }
        }, CachePolicy.FIRSTREMOTE, path, new TypeToken<ApiResponse<List<ListenAlbumBean>>>() {
        }.getType());
    }
}
