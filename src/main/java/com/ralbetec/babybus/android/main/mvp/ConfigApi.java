/*
 * Wraps a Retrofit service built by the shared ApiClient and exposes its two POST calls as RxJava
 * Observables. One call fetches the common app config as an ApiResponse of AppConfigBean. The
 * other sends a list of UploadAppInfo as the request body. No request is sent until a caller
 * subscribes, and the caller picks the schedulers.
 */
package com.ralbetec.babybus.android.main.mvp;

import com.ralbetec.babybus.base.bean.UploadAppInfo;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ConfigApi {

    private ConfigService service;


    /**
     * The Retrofit proxy is created once for each ConfigApi instance, and both public methods only
     * delegate to it.
     */
    public ConfigApi() {
        service = ApiClient.getInstance().create(ConfigService.class);
    }

    public Observable<ApiResponse<AppConfigBean>> fetchCommonConfig() {
        return service.fetchCommonConfig();
    }

    public Observable<ApiResponse> uploadAppInfoList(List<UploadAppInfo> uploadAppInfoList) {
        return service.uploadAppInfoList(uploadAppInfoList);
    }

    public interface ConfigService {

        /**
         * Both endpoints use absolute URLs, which Retrofit uses in place of any base URL set on
         * the client. Each endpoint carries the same dynamic-header entry.
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("https://config-host.example/Config/GetCommonConfig")
        Observable<ApiResponse<AppConfigBean>> fetchCommonConfig();

        //Config/InstallAppInfoList
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("https://config-host.example/Config/InstallAppInfoList")
        Observable<ApiResponse> uploadAppInfoList(@Body List<UploadAppInfo> uploadAppInfoList);
    }
}
