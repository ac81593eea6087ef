/*
 * Builds a Retrofit service from the shared ApiClient that posts to /Audio/Index; loadIndex only
 * returns its RxJava Observable, so no request goes out until the caller subscribes.
 */
package com.ralbetec.babybus.android.listen.main;

import io.reactivex.Observable;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ListenTopRecommendApi {

    private ListenIndexService service = ApiClient.getInstance().create(ListenIndexService.class);

    interface ListenIndexService {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("/Audio/Index")
        Observable<ApiResponse<ListenServerBean>> getIndex();
    }

    public Observable<ApiResponse<ListenServerBean>> loadIndex() {
        return this.service.getIndex();
    }
}
