/*
 * Wraps a Retrofit service, built once per instance from the shared ApiClient, that POSTs to a
 * caller-supplied url and returns the config inside an ApiResponse.
 */
package com.ralbetec.babybus.android.main.appconfig;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Fetches the common config from a host chosen at run time (the dynamic host config).
 */
public class HostConfigApi {

    private final Service service = ApiClient.getInstance().create(Service.class);

    public Observable<ApiResponse<AppConfigBean>> fetchConfig(String url) {
        return service.fetchConfig(url);
    }

    interface Service {
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST
        Observable<ApiResponse<AppConfigBean>> fetchConfig(@Url String url);
    }
}
