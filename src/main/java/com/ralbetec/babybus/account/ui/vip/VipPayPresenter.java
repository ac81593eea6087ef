/*
 * Drives the purchase screen through three AccountRepository calls. loadVipList builds the list of
 * rows for VipAdapter. createVipOrder hands the server's TradeBean to the view for payment.
 * searchVipOrder reports success with the paid period, read from the server's record. Each
 * callback calls getView() directly, and the order calls clear the loading indicator before
 * reporting.
 */
package com.ralbetec.babybus.account.ui.vip;

import com.ralbetec.babybus.account.base.AccountBaseCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.repository.AccountRepository;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.account.util.VipTimeUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the packages and channels, creates the order and asks the server whether it was paid.
 */
public class VipPayPresenter extends BasePresenter<VipPayContract.VipPayView> implements VipPayContract.Presenter {

    private final AccountRepository accountRepo = new AccountRepository();

    /**
     * The server's packages (types 1, 2) and channels (4, 5) each under their title row, the first
     * of each group selected.
     */
    @Override
    public void loadVipList() {
        // The loading view is replaced by the content view only on success; both error paths go to
        // showErr.
        getView().showLoadingView();
        subscribe(accountRepo.getVipPackageList(), new AccountBaseCallback<List<VipBean>>() {
            @Override
            public void onSuccess(AccountBaseResBean<List<VipBean>> bean) {
                // A reply flagged unsuccessful, or one with no data, is turned into an
                // ApiException with code -1 and the server's message, so it reaches the view like
                // a network failure.
                if (!bean.isSuccess() || bean.getData() == null) {
                    getView().showErr(new ApiException(-1, bean.getResultMessage()));
                    return;
                }
                List<VipBean> packages = new ArrayList<>();
                List<VipBean> channels = new ArrayList<>();
                // Items keep the server's order within their group; any type other than 1, 2, 4 or
                // 5 is dropped. Server types [4, 1, 2, 5, 7] become rows 0, 1, 2, 3, 4, 5.
                for (VipBean item : bean.getData()) {
                    int type = item.getItemType();
                    if (type == 1 || type == 2) {
                        packages.add(item);
                    } else if (type == 4 || type == 5) {
                        channels.add(item);
                    }
                }
                List<VipBean> list = new ArrayList<>();
                // The two title rows, types 0 and 3, are made here rather than by the server.
                list.add(new VipBean(0, "选择会员套餐"));
                list.addAll(packages);
                list.add(new VipBean(3, "选择支付方式"));
                list.addAll(channels);
                // Selection is set after the beans are added; the list holds the same objects, so
                // the flags still show. An empty group keeps its title row with nothing selected.
                if (!packages.isEmpty()) {
                    packages.get(0).setSelect(true);
                }
                if (!channels.isEmpty()) {
                    channels.get(0).setSelect(true);
                }
                getView().showContentView();
                getView().showVipList(list);
            }

            @Override
            public void onError(ApiException e) {
                getView().showErr(e);
            }
        });
    }

    @Override
    public void createVipOrder(CreateVipReq req) {
        getView().showLoadingWithDelay(0);
        subscribe(accountRepo.createVipOrder(req), new AccountBaseCallback<TradeBean>() {
            @Override
            public void onSuccess(AccountBaseResBean<TradeBean> bean) {
                // Loading is hidden before branching, so every reply clears it whatever the
                // outcome.
                getView().hideLoading();
                // Both the success flag and non-null data are needed; otherwise the server's
                // result message is shown as a payment error.
                if (bean.isSuccess() && bean.getData() != null) {
                    getView().handlePayTrade(bean.getData());
                } else {
                    getView().showPayError(bean.getResultMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                getView().hideLoading();
                getView().showPayError(e.message);
            }
        });
    }

    /**
     * A payment counts only when the server's record of the order says it was paid.
     */
    @Override
    public void searchVipOrder(SearchVipOrderReq req) {
        getView().showLoadingWithDelay(0);
        subscribe(accountRepo.searchVipOrder(req), new AccountBaseCallback<TradeBean>() {
            @Override
            public void onSuccess(AccountBaseResBean<TradeBean> bean) {
                getView().hideLoading();
                if (bean.isSuccess() && bean.getData() != null) {
                    // parseTime turns an empty or unparseable time into the current time, so a
                    // record with neither time reports start and end both as roughly now.
                    getView().showPaySuccess(VipTimeUtils.parseTime(bean.getData().getVipStartTime()),
                            VipTimeUtils.parseTime(bean.getData().getVipEndTime()));
                } else {
                    getView().showPayError(bean.getResultMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                getView().hideLoading();
                getView().showPayError(e.message);
            }
        });
    }
}
