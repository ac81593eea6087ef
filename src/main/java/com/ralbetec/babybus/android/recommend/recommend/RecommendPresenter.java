/*
 * Fetches the recommend page with a remote-first cache keyed by its path, then builds the list the
 * view shows: an unread notice row first, then the server's rows. The ad position is kept in step
 * with that insert. On each success the static showAd flag is refreshed from the VIP state before
 * the list reaches the view, and errors follow the same showLoading rule as the other list
 * presenters.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateManager;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter extends BasePresenter<RecommendContract.RecommendView> implements RecommendContract.Presenter {

    /**
     * Whether the list asks for its first ad; a VIP user never does.
     */
    public static boolean showAd = false;

    private RecommendModel model = new RecommendModel();

    @Override
    public void loadRecommend(final boolean showLoading) {
        if (showLoading) {
            getView().showLoadingView();
        }
        NetworkManager.getInstance().registerRequest("Index/GetBriefRecommendPage");
        subscribe(model.getRecommendPage(), new RequestCallback<RecommendServerBean>() {
            @Override
            public void onSuccess(ApiResponse<RecommendServerBean> response) {
                if (showLoading) {
                    getView().showContentView();
                }
                RecommendServerBean page = response.data;
                List<RecommendBean> rows = new ArrayList<>();
                // -1 stands for no ad, and it is kept when the page is null.
                int adPosition = -1;
                if (page != null) {
                    adPosition = page.getAdPosition();
                    // An unread notice goes first, as row type 8.
                    AnnunciateConfigBean notice = page.getAnnunciateConfig();
                    // A notice is shown only while it is unread for its VerID; a read notice adds
                    // no row.
                    if (notice != null && !AnnunciateManager.getInstance().isRead(notice.getVerID())) {
                        RecommendBean noticeRow = new RecommendBean();
                        noticeRow.setItemType(8);
                        noticeRow.setAnnunciateConfigBean(notice);
                        rows.add(noticeRow);
                        // The notice pushes every server row down by one, so a server ad position
                        // of 3 becomes 4; -1 stays -1.
                        if (adPosition != -1) {
                            adPosition++;
                        }
                    }
                    // A null list leaves only the notice row, or an empty list.
                    if (page.getRecommendList() != null) {
                        rows.addAll(page.getRecommendList());
                    }
                }
                // Static, so it holds the state of the last successful load for every reader; it
                // stays false until the first success.
                showAd = !AccountManager.getInstance().isVip();
                // A null page gives an empty list, ad position -1 and no self-media.
                getView().showRecommendList(rows, adPosition, page == null ? null : page.getSelfMedia());
            }

            @Override
            public void onError(ApiException e) {
                if (showLoading) {
                    getView().showErrorView();
                }
                getView().showErr(e);
            }
        }, CachePolicy.FIRSTREMOTE, "Index/GetBriefRecommendPage", new TypeToken<ApiResponse<RecommendServerBean>>() {
        }.getType());
    }
}
