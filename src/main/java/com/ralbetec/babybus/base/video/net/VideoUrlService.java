package com.ralbetec.babybus.base.video.net;

import com.ralbetec.babybus.core.network.ApiClient;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Fetches a video URL itself (the certificate probe before a download).
 */
public class VideoUrlService {

    interface UrlApi {
        @GET
        Observable<ResponseBody> fetchUrl(@Url String url);
    }

    public Observable<ResponseBody> fetchUrl(String url) {
        return ApiClient.getInstance().create(UrlApi.class).fetchUrl(url);
    }
}
