/*
 * Fetches the recommend page for the listen tab: a Retrofit service created once per repository
 * posts to Audio120/GetRecommendPage, and the reply comes back as an RxJava Observable of
 * ApiResponse.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import io.reactivex.Observable;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ListenRecommendRepository {

    private ListenRecommendService service = ApiClient.getInstance().create(ListenRecommendService.class);

    /**
     * 推荐页面数据请求
     *
     */
    public Observable<ApiResponse<ListenRecommendServerBean>> fetchRecommendPage() {
        // The request is sent only when the returned Observable is subscribed, and nothing is
        // cached here.
        return service.getRecommendPage();
    }

    /**
     * Retrofit2接口
     */
    interface ListenRecommendService {

        /**
         * 推荐页面数据请求
         *
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("Audio120/GetRecommendPage")
        Observable<ApiResponse<ListenRecommendServerBean>> getRecommendPage();

    }
}
