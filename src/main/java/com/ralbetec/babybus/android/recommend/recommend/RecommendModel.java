/*
 * Holds one Retrofit service per model and returns the request for the recommend page. It carries
 * the same dynamic-header annotation as the other page requests, and the Observable does nothing
 * until RecommendPresenter subscribes to it.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The video recommend page.
 */
public class RecommendModel {
    interface RecommendApi {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Index/GetBriefRecommendPage")
        Observable<ApiResponse<RecommendServerBean>> getRecommendPage();
    }

    private RecommendApi api = ApiClient.getInstance().create(RecommendApi.class);

    public Observable<ApiResponse<RecommendServerBean>> getRecommendPage() {
        return api.getRecommendPage();
    }
}
