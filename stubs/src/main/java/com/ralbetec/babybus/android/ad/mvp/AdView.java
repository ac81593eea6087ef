// Stand-in for the ad layer's view callbacks (the ad SDKs are not available here).
package com.ralbetec.babybus.android.ad.mvp;

import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;

import java.util.List;

public interface AdView {
    void getAdConfigSuccess();

    void getAdConfigFailed(String msg);

    void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManagerInterface);

    void getAdManagerInterfaceFailed(int placeId, String errMsg);

    void onAdInit(int placeId, TimerManagerInterface timerManager);

    void onAdLoad(List<AdBean> list);

    void onAdShow(int placeId);

    void onAdShow(int placeId, AdParamBean adParamBean);

    void onAdDismiss(int placeId);

    void onAdFailed(int placeId);

    void onAdClick(int placeId, int id);

    void onAdTimeOut(int placeId);

    void onAdAnalyse(int placeId, String event, int status, String placeIdStr, String statusDesc);

    void onAdAnalyse(String msg, int code, String errMsg, Throwable throwable);

    boolean isAuthorizedNetwork();

    void onAccountClick();

    void onAccountDetachView();
}
