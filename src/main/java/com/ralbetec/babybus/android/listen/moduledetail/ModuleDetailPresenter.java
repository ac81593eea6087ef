/*
 * Posts module id, type, page index and page size to the path given at construction, maps the
 * returned list to ModuleDetailAlbumBean items and hands them to the view. The loading, error and
 * content views switch only on first entry; later pages change only the list and error messages.
 * Responses go through BasePresenter.subscribe with a cache key for each page.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.listen.main.ListenServerBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Pages of a module's albums from the module's request path.
 */
public class ModuleDetailPresenter extends BasePresenter<ModuleDetailContract.ModuleDetailContractView> implements ModuleDetailContract.Presenter {
    private final String requestUrl;
    private final ModuleDetailApi api = ApiClient.getInstance().create(ModuleDetailApi.class);

    public ModuleDetailPresenter(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public void loadModuleDetail(int moduleId, int type, final int pageIndex, int pageSize, final boolean isFirstEnter) {
        // Only the first entry shows a full loading view; paging does not.
        if (isFirstEnter) {
            getView().showLoadingView();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("moduleID", moduleId);
        body.put("type", type);
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        // FIRSTREMOTE with a per-page key, for example requestUrl/12/1/0 for module 12, type 1,
        // page 0, keeps each page cached apart.
        subscribe(api.getAlbums(requestUrl, body), new RequestCallback<List<ListenServerBean.EliteListBean.ListBean>>() {
            @Override
            public void onError(ApiException e) {
                // Each error is reported, but the error view replaces the content only on first
                // entry.
                getView().showErr(e);
                if (isFirstEnter) {
                    getView().showErrorView();
                }
            }

            @Override
            public void onSuccess(ApiResponse<List<ListenServerBean.EliteListBean.ListBean>> response) {
                if (isFirstEnter) {
                    getView().showContentView();
                }
                List<ModuleDetailAlbumBean> albums = new ArrayList<>();
                // A null data list gives the view an empty list.
                if (response.getData() != null) {
                    for (ListenServerBean.EliteListBean.ListBean entity : response.getData()) {
                        ModuleDetailAlbumBean album = new ModuleDetailAlbumBean();
                        album.setAlbumId(entity.getAlbumID());
                        album.setAlbumImg(entity.getImg());
                        album.setAlbumName(entity.getAlbumName());
                        album.setAlbumSecondName(entity.getSubTitle());
                        album.setUpdateText(entity.getSerialInfo());
                        // The index restarts at 0 for each page, because albums is created for
                        // each response.
                        album.setIndex(albums.size());
                        albums.add(album);
                    }
                }
                getView().showAlbums(albums);
            }
        }, CachePolicy.FIRSTREMOTE, requestUrl + "/" + moduleId + "/" + type + "/" + pageIndex,
                new TypeToken<ApiResponse<List<ListenServerBean.EliteListBean.ListBean>>>() {
                }.getType());
    }

    interface ModuleDetailApi {
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST
        Observable<ApiResponse<List<ListenServerBean.EliteListBean.ListBean>>> getAlbums(@Url String url, @Body Map<String, Object> body);
    }
}
