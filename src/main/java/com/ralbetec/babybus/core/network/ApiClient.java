/*
 * Builds one shared Retrofit on first use and hands out service proxies from it. Every request
 * goes through the same OkHttp client, with its timeouts and three interceptors, and relative
 * paths resolve against BASE_URL. Callers take services from create instead of building their own
 * Retrofit, so they share the connection pool and the interceptors.
 */
package com.ralbetec.babybus.core.network;

import com.ralbetec.babybus.android.developer.util.HostReplaceInterceptor;
import com.ralbetec.babybus.android.main.appconfig.HostConfigInterceptor;
import com.ralbetec.babybus.core.network.header.DynamicHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app (Gson, RxJava 2). Requests get the headers that their
 * dynamic-header marker names; with the host replacement on (DeveloperHelper) they all go to the
 * replacement server.
 */
public class ApiClient {

    public static final String BASE_URL = "http://api-business.apphost.example/";

    /**
     * volatile makes the double-checked getInstance safe: no thread can see the reference before
     * the constructor's writes are visible.
     */
    private static volatile ApiClient instance;

    private final Retrofit retrofit;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        // OkHttp runs interceptors in the order they were added, so each one sees the request as
        // the one before it left it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new DynamicHeaderInterceptor())
                .addInterceptor(new HostConfigInterceptor())
                .addInterceptor(new HostReplaceInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }
}
