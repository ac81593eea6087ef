/*
 * Fetches the own-config bean with a POST to Index/GetConfig. The Retrofit service is built by
 * ApiClient once per requester, and the request runs only when the returned Observable is
 * subscribed.
 */
package com.ralbetec.babybus.base.config.own;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class OwnConfigRequester {
    private OwnConfigRequester.ConfigService service;
    public OwnConfigRequester() {
        service = ApiClient.getInstance().create(OwnConfigRequester.ConfigService.class);
    }
    /**
     * Each subscription to the returned Observable issues its own request.
     */
    public Observable<ApiResponse<OwnConfigBean>> fetchConfig() {
        return service.getConfig();
    }

    public interface ConfigService {

        @POST("Index/GetConfig")
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<OwnConfigBean>> getConfig();
    }


}
