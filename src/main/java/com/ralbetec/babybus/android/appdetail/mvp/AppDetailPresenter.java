/*
 * Posts the app key to App/GetAppDetail through BasePresenter.subscribe, passing a cache policy, a
 * per-app cache key and the response type. The presenter then gives the bean to showAppDetail or
 * the error to showLoadError.
 */
package com.ralbetec.babybus.android.appdetail.mvp;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.ResponseError;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Loads one app's detail by its key; a failure reaches the view as a ResponseError with the
 * server's code (-1 for an unknown app).
 */
public class AppDetailPresenter extends BasePresenter<AppDetailContract.View> implements AppDetailContract.Presenter {

    /**
     * Retrofit builds the call from these annotations; the map passed in becomes the POST body.
     */
    interface AppDetailApi {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("App/GetAppDetail")
        Observable<ApiResponse<AppDetailBean>> getAppDetail(@Body Map<String, String> body);
    }

    /**
     * Created once per presenter and reused by every loadAppDetail call.
     */
    private AppDetailApi api = ApiClient.getInstance().create(AppDetailApi.class);

    @Override
    public void loadAppDetail(String appKey) {
        // Must match the @POST path, because it is both the name registered with NetworkManager
        // and the prefix of the cache key.
        String path = "App/GetAppDetail";
        Map<String, String> body = new HashMap<>();
        body.put("AppKey", appKey);
        NetworkManager.getInstance().registerRequest(path);
        // The cache key adds the app key, e.g. "App/GetAppDetail_abc" for key "abc", so each app's
        // detail is cached on its own. The anonymous TypeToken keeps the full generic type
        // ApiResponse<AppDetailBean>, which erasure would strip from a plain class.
        subscribe(api.getAppDetail(body), new RequestCallback<AppDetailBean>() {
            @Override
            public void onSuccess(ApiResponse<AppDetailBean> response) {
                getView().showAppDetail(response.data);
            }

            @Override
            public void onError(ApiException e) {
                // The numeric code becomes text, so -1 reaches the view as "-1".
                getView().showLoadError(new ResponseError(String.valueOf(e.code), e.message));
            }
        }, CachePolicy.FIRSTREMOTE, path + "_" + appKey, new TypeToken<ApiResponse<AppDetailBean>>() {
        }.getType());
    }
}
