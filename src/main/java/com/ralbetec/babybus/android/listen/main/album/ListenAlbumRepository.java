/*
 * Creates a Retrofit service from the shared ApiClient. fetchAlbums packs the column id, page
 * index and page size into a ListenAlbumBody, sends it as the POST body to
 * Audio120/GetColumnDetail and returns the Observable without subscribing.
 */
package com.ralbetec.babybus.android.listen.main.album;

import io.reactivex.Observable;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ListenAlbumRepository {

    private ListenAlbumService service = ApiClient.getInstance().create(ListenAlbumService.class);

    interface ListenAlbumService {
        /**
         * Without a leading slash, Retrofit resolves this path against the base URL's own path
         * rather than its root.
         */
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Audio120/GetColumnDetail")
        Observable<ApiResponse<List<ListenAlbumBean>>> getColumnDetail(@Body ListenAlbumBody listenAlbumBody);
    }

    public Observable<ApiResponse<List<ListenAlbumBean>>> fetchAlbums(int columnID, int pageIndex, int pageSize) {
        ListenAlbumBody listenAlbumBody = new ListenAlbumBody(columnID, pageIndex, pageSize);
        return this.service.getColumnDetail(listenAlbumBody);
    }
}
