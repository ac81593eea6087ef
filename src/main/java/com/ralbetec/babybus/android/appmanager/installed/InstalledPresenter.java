/*
 * Posts an empty body to App/GetAppList with the FIRSTREMOTE policy under the cache key
 * "App/GetAppList" and saves each returned AppInfoBean to the LitePal app table. It then asks
 * InstalledAppHelper for the installed subset and hands that to onAppsLoaded. A failed request
 * skips the save but still loads from the table as it stands.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Fills the app table from the server's app list (none offered yet as a recommendation), then gives
 * the view the installed ones.
 */
public class InstalledPresenter extends BasePresenter<InstalledContract.IView> implements InstalledContract.Presenter {

    interface AppListApi {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("App/GetAppList")
        Observable<ApiResponse<List<AppInfoBean>>> getAppList(@Body Map<String, String> body);
    }

    @Override
    public void loadAppInfo() {
        String path = "App/GetAppList";
        // A new Retrofit API object is created on each call. The cache key is the path alone,
        // because the request has no parameters.
        subscribe(ApiClient.getInstance().create(AppListApi.class).getAppList(new HashMap<String, String>()),
                new RequestCallback<List<AppInfoBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<AppInfoBean>> response) {
                        // Null data saves nothing but still reports the apps already in the table.
                        if (response.data != null) {
                            for (AppInfoBean info : response.data) {
                                // Set before save, so the stored row carries "0" as its recommend
                                // flag.
                                info.setApp_is_recommend("0");
                                info.save();
                            }
                        }
                        getView().onAppsLoaded(InstalledAppHelper.getInstalledApps(CoreApp.getContext()));
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Rows saved by earlier successful loads still appear, so the list can
                        // fill without the network.
                        getView().onAppsLoaded(InstalledAppHelper.getInstalledApps(CoreApp.getContext()));
                    }
                }, CachePolicy.FIRSTREMOTE, path, new TypeToken<ApiResponse<List<AppInfoBean>>>() {
                }.getType());
    }
}
