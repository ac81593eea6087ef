/*
 * Fetches one album's detail as an Observable by posting albumID to Audio120/GetAlbumDetail
 * through the shared ApiClient's Retrofit service.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import com.ralbetec.babybus.android.listen.main.nursery.ListenNurseryServerBean;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * An album with its episodes; the answer has the shape of the nursery tab's album.
 */
public class AlbumDetailRepository {
    private AlbumDetailApi api = ApiClient.getInstance().create(AlbumDetailApi.class);

    public Observable<ApiResponse<ListenNurseryServerBean.MediaRecommendListEntity>> getAlbumDetail(int albumId) {
        // The body is a one-entry immutable map holding the album id.
        return api.getAlbumDetail(Collections.<String, Object>singletonMap("albumID", albumId));
    }

    interface AlbumDetailApi {
        /**
         * The dynamic-header names a header class for the ApiClient to apply to this request.
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("Audio120/GetAlbumDetail")
        Observable<ApiResponse<ListenNurseryServerBean.MediaRecommendListEntity>> getAlbumDetail(@Body Map<String, Object> body);
    }
}
