package com.ralbetec.babybus.account.ui.vip;

import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

/**
 * Pairs the VIP purchase screen with its presenter across three steps: listing packages and
 * channels, creating an order from a CreateVipReq, and checking that order. The view gets the
 * list, then the trade to pay, then either the membership period or an error message.
 */
public interface VipPayContract {

    interface VipPayView extends MvpView {
        /**
         * VipPayPresenter always passes 0.
         */
        void showLoadingWithDelay(int delay);

        void hideLoading();

        void showVipList(List<VipBean> list);

        void handlePayTrade(TradeBean bean);

        /**
         * Both times are epoch milliseconds from VipTimeUtils.parseTime.
         */
        void showPaySuccess(long startTime, long endTime);

        void showPayError(String message);
    }

    interface Presenter extends IPresenter<VipPayView> {
        void loadVipList();

        void createVipOrder(CreateVipReq req);

        void searchVipOrder(SearchVipOrderReq req);
    }
}
