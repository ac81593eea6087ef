/*
 * Builds a request body with the column and figure ids, registers the path with NetworkManager and
 * subscribes with a remote-first cache policy. On success the album list goes to the view. On
 * error the view swaps in the error view and reports the error.
 */
package com.ralbetec.babybus.android.recommend.album;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AlbumPresenter extends BasePresenter<AlbumContract.View> implements AlbumContract.Presenter {

    interface AlbumApi {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Index/GetAlbumList")
        Observable<ApiResponse<List<RecommendBean>>> getAlbumList(@Body Map<String, Integer> body);
    }

    /**
     * One Retrofit service per presenter, reused across loads.
     */
    private AlbumApi api = ApiClient.getInstance().create(AlbumApi.class);

    @Override
    public void loadAlbums(int columnId, int figureId) {
        getView().showLoadingView();
        String path = "Index/GetAlbumList";
        // Both keys are always sent; a column page sends FigureID 0.
        Map<String, Integer> body = new HashMap<>();
        body.put("ColumnID", columnId);
        body.put("FigureID", figureId);
        // The request is registered under the bare path, while the cache key below also carries
        // the ids.
        NetworkManager.getInstance().registerRequest(path);
        // The cache key adds both ids, so each column and figure pair has its own cached copy. For
        // example, column 12 with no figure gives Index/GetAlbumList_12_0.
        subscribe(api.getAlbumList(body), new RequestCallback<List<RecommendBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<RecommendBean>> response) {
                getView().showContentView();
                getView().showAlbums(response.data);
            }

            @Override
            public void onError(ApiException e) {
                getView().showErrorView();
                getView().showErr(e);
            }
        }, CachePolicy.FIRSTREMOTE, path + "_" + columnId + "_" + figureId, new TypeToken<ApiResponse<List<RecommendBean>>>() {
        }.getType());
    }
}
