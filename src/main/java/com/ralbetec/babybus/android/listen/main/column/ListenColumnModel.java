/*
 * Builds a Retrofit service from the shared ApiClient and exposes one call, a POST to the column
 * list endpoint. The call returns an Observable of the wrapped list, and Retrofit's RxJava adapter
 * sends the request only when something subscribes.
 */
package com.ralbetec.babybus.android.listen.main.column;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Function: 首页区块Model
 */
public class ListenColumnModel {
    public interface ColumnApi {
        //首页分类
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Audio120/GetColumnList")
        io.reactivex.Observable<ApiResponse<List<ListenColumnBean>>> fetchColumnList();
    }


    private ColumnApi api;

    public ListenColumnModel() {
        // The service proxy is created once per model instance and reused for every fetch.
        api = ApiClient.getInstance().create(ColumnApi.class);
    }

    public io.reactivex.Observable<ApiResponse<List<ListenColumnBean>>> fetchColumns() {
        return api.fetchColumnList();
    }


}
