package com.ralbetec.babybus.android.main.appconfig;

import com.ralbetec.babybus.core.network.ApiClient;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Downloads the base config file, the last fallback of the dynamic host config.
 */
public class ConfigService {

    private final Service service = ApiClient.getInstance().create(Service.class);

    public Observable<ResponseBody> downloadConfig(String url) {
        return service.downloadConfig(url);
    }

    interface Service {
        @GET
        Observable<ResponseBody> downloadConfig(@Url String url);
    }
}
