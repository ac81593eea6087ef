/*
 * Creates the Retrofit service once per model and returns the request for the column list as an
 * Observable; nothing is sent until something subscribes.
 */
package com.ralbetec.babybus.android.recommend.column;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Video-home column list.
 */
public class ColumnModel {
    interface ColumnApi {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Index/GetColumnList")
        Observable<ApiResponse<List<ColumnBean>>> getColumnList();
    }

    private ColumnApi api = ApiClient.getInstance().create(ColumnApi.class);

    /**
     * ColumnPresenter passes this Observable to subscribe together with its cache settings.
     */
    public Observable<ApiResponse<List<ColumnBean>>> getColumnList() {
        return api.getColumnList();
    }
}
