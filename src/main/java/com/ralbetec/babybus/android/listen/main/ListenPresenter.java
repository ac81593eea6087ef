/*
 * Loads the listen home index and turns it into one flat list of typed rows for the view. loadData
 * shows the loading view if asked, then registers and subscribes to the index request with a cache
 * policy. A map step runs convertResponse before the callback sees the result; success hands the
 * rows to showData and failure reports the error. convertResponse appends the recommend rows first
 * and the elite group rows after them, so that call order fixes the row order.
 */
package com.ralbetec.babybus.android.listen.main;

import io.reactivex.functions.Function;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Presenter层
 *
 */
public class ListenPresenter extends BasePresenter<ListenContract.ListenView> implements ListenContract.Presenter {

    /**
     * Source of the raw index response, created once per presenter.
     */
    private ListenTopRecommendApi model = new ListenTopRecommendApi();

    @Override
    public void loadData(final boolean showLoading) {
        // showLoading also decides whether the content or error view is switched in later, so a
        // silent refresh leaves the current view state as it is.
        if (showLoading) {
            getView().showLoadingView();
        }

        // The same name is passed as the cache key below.
        NetworkManager.getInstance().registerRequest("Audio/Index");
        subscribe(model.loadIndex()
                .map(new Function<ApiResponse<ListenServerBean>, ApiResponse<List<ListenTopRecommendItem>>>() {
                    @Override
                    public ApiResponse<List<ListenTopRecommendItem>> apply(ApiResponse<ListenServerBean> response) throws Exception {
                        // Conversion happens inside the stream, so both the callback and the cache
                        // type token deal with the converted list shape.
                        return convertResponse(response);
                    }
                }), new RequestCallback<List<ListenTopRecommendItem>>() {
            @Override
            public void onError(ApiException e) {
                getView().showErr(e);
                if (showLoading) {
                    getView().showErrorView();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ApiResponse<List<ListenTopRecommendItem>> response) {
                if (showLoading) {
                    getView().showContentView();
                }
                getView().showData(response.data);
            }
        }, CachePolicy.SPECIALCACHE, "Audio/Index", new TypeToken<ApiResponse<List<ListenTopRecommendItem>>>() {
        }.getType());
    }

    /**
     * Message and code are always copied, but data is set only when isSuccess() holds, so a failed
     * response arrives with no item list.
     */
    private ApiResponse<List<ListenTopRecommendItem>> convertResponse(ApiResponse<ListenServerBean> response) {
        ApiResponse<List<ListenTopRecommendItem>> newResponse = new ApiResponse<>();
        newResponse.message = response.message;
        newResponse.code = response.code;
        if (response.isSuccess()) {
            List<ListenTopRecommendItem> itemList = new ArrayList<>();
            addRecommendItems(itemList, response);
            addEliteItems(itemList, response);
            newResponse.setData(itemList);
        }
        return newResponse;
    }

    /**
     * Each elite group with a non-empty list becomes a type 4 header row, one type 5 row per entry
     * and a type 6 footer row. Groups with a null or empty list add nothing. A group with two
     * entries gives rows 4, 5, 5, 6, with entry tags ending in _1 and _2.
     */
    private void addEliteItems(List<ListenTopRecommendItem> itemList, ApiResponse<ListenServerBean> response) {
        if (response.getBody().getEliteList() != null) {
            for (ListenServerBean.EliteListBean bean : response.getBody().getEliteList()) {
                if (bean.getList() == null || bean.getList().size() < 1) {
                    continue;
                }
                ListenTopRecommendItem listTop = new ListenTopRecommendItem();
                listTop.setItemType(4);
                listTop.setCover(bean.getName());
                // HasMore equal to 1 maps to selected, and any other value maps to false.
                listTop.setSelected(bean.getHasMore() == 1);
                listTop.setVideoCount(bean.getID());
                listTop.setTag(bean.getName() + "_更多");
                itemList.add(listTop);
                int index = 0;
                for (ListenServerBean.EliteListBean.ListBean listBean : bean.getList()) {
                    index++;
                    ListenTopRecommendItem item = new ListenTopRecommendItem();
                    item.setItemType(5);
                    item.setId(listBean.getAlbumID());
                    item.setType(listBean.getFlag());
                    item.setImg(listBean.getAlbumName());
                    item.setDesc(listBean.getSubTitle());
                    item.setName(listBean.getImg());
                    item.setUrl(listBean.getSerialInfo());
                    item.setTag(bean.getName() + "_" + index);
                    itemList.add(item);
                }
                ListenTopRecommendItem listBottom = new ListenTopRecommendItem();
                listBottom.setItemType(6);
                itemList.add(listBottom);
            }
        }
    }

    /**
     * Only Type 1 and Type 2 entries produce rows, and a null or empty list adds no footer. The
     * index counts every entry, skipped ones too: types 1, 3, 2 give rows tagged 文字块_1 and 文字块_3
     * with counts 1 and 3, followed by the type 3 footer row.
     */
    private void addRecommendItems(List<ListenTopRecommendItem> itemList, ApiResponse<ListenServerBean> response) {
        if (response.getBody().getRecommendList() == null || response.getBody().getRecommendList().size() < 1) {
            return;
        }
        int index = 0;
        for (ListenServerBean.RecommendListBean bean : response.getBody().getRecommendList()) {
            index++;
            ListenTopRecommendItem item = new ListenTopRecommendItem();
            item.setTag("文字块_" + index);
            item.setCount(index);
            if (bean.getType() == 1) {
                item.setItemType(1);
            } else if (bean.getType() == 2) {
                item.setItemType(2);
            } else {
                continue;
            }
            item.setTitle(bean.getImg());
            item.setId(bean.getAlbumID());
            itemList.add(item);
        }

        ListenTopRecommendItem itemBottom = new ListenTopRecommendItem();
        itemBottom.setItemType(3);
        itemList.add(itemBottom);
    }
}
