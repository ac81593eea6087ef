/*
 * Fetches a column's songs and moves the view through loading, content and error states. loadSongs
 * shows the loading view, posts the column id to Index/GetSongList and reports back either the
 * list or the error.
 */
package com.ralbetec.babybus.android.recommend.song.mvp;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SongPresenter extends BasePresenter<SongContract.View> implements SongContract.Presenter {

    interface SongApi {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Index/GetSongList")
        Observable<ApiResponse<List<SongBean>>> getSongList(@Body Map<String, Integer> body);
    }

    /**
     * The API proxy is built once per presenter from the shared client.
     */
    private SongApi api = ApiClient.getInstance().create(SongApi.class);

    @Override
    public void loadSongs(int columnId) {
        getView().showLoadingView();
        String path = "Index/GetSongList";
        NetworkManager.getInstance().registerRequest(path);
        // The body is {"ColumnID": id}, and with CachePolicy.FIRSTREMOTE the response is cached
        // under the path plus the column id, e.g. "Index/GetSongList_12" for column 12, so
        // different columns get different cache keys.
        subscribe(api.getSongList(Collections.singletonMap("ColumnID", columnId)), new RequestCallback<List<SongBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<SongBean>> response) {
                getView().showContentView();
                // A null data list reaches showSongs as is; the fragment turns it into an empty
                // list.
                getView().showSongs(response.data);
            }

            @Override
            public void onError(ApiException e) {
                getView().showErrorView();
                getView().showErr(e);
            }
        }, CachePolicy.FIRSTREMOTE, path + "_" + columnId, new TypeToken<ApiResponse<List<SongBean>>>() {
        }.getType());
    }
}
