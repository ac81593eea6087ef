/*
 * Wraps the column detail POST: each instance creates one API proxy from ApiClient, and
 * fetchColumnDetail puts the column ID into a ListenAlbumBody and returns the request as an
 * Observable.
 */
package com.ralbetec.babybus.android.listen.main.nursery;

import io.reactivex.Observable;
import com.ralbetec.babybus.android.listen.main.album.ListenAlbumBody;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @desc 网络请求类
 */
public class ListenNurseryRemote {
    private ListenNurseryApi api = ApiClient.getInstance().create(ListenNurseryApi.class);

    public Observable<ApiResponse<ListenNurseryServerBean>> fetchColumnDetail(int columnId) {
        ListenAlbumBody body = new ListenAlbumBody(columnId);
        return api.requestColumnDetail(body);
    }

    interface ListenNurseryApi {
        /**
         * Every call carries this fixed dynamic-header entry along with the POSTed body.
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("Audio120/GetColumnDetail_Style2")
        Observable<ApiResponse<ListenNurseryServerBean>> requestColumnDetail(@Body ListenAlbumBody albumBody);
    }
}
