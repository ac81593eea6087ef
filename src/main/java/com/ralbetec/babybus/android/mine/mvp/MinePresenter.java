/*
 * Requests the grid through a Retrofit interface and hands the call to BasePresenter.subscribe
 * with a remote-first cache policy. It then reports the result to the view. Each callback checks
 * that the view is still attached, because the reply can arrive after the page has gone.
 */
package com.ralbetec.babybus.android.mine.mvp;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.mine.bean.MineBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Loads the mine page's function grid (Index/GetMineList; the cached copy when offline).
 */
public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.Presenter {

    interface MineApi {
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("Index/GetMineList")
        Observable<ApiResponse<List<MineBean>>> getMineList();
    }

    @Override
    public void loadData(boolean first) {
        // Only a first load swaps in the loading view; a refresh leaves the current grid showing.
        if (first && isAttachView()) {
            getView().showLoadingView();
        }
        // The cache key equals the request path. The TypeToken carries the full generic type, so a
        // stored reply can be rebuilt as an ApiResponse of a list of MineBean.
        subscribe(ApiClient.getInstance().create(MineApi.class).getMineList(), new RequestCallback<List<MineBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<MineBean>> response) {
                if (isAttachView()) {
                    getView().showContentView();
                    // response.data is passed on as is, null included.
                    getView().showMineList(response.data);
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (isAttachView()) {
                    getView().showErr(e);
                }
            }
        }, CachePolicy.FIRSTREMOTE, "Index/GetMineList", new TypeToken<ApiResponse<List<MineBean>>>() {
        }.getType());
    }
}
