// Stand-in for the ad layer's view callbacks (the ad SDKs are not available here); it takes both
// shapes that the screens implement (the app-detail page has the older one), unused ones empty.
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

    default void onAdShow(int placeId) {
    }

    default void onAdShow() {
    }

    default void onAdShow(int placeId, AdParamBean adParamBean) {
    }

    void onAdDismiss(int placeId);

    void onAdFailed(int placeId);

    default void onAdClick(int placeId, int id) {
    }

    default void onAdClick(int placeId) {
    }

    void onAdTimeOut(int placeId);

    default void onAdAnalyse(int placeId, String event, int status, String placeIdStr, String statusDesc) {
    }

    default void onAdAnalyse(String msg, int code, String adName, String infoName) {
    }

    void onAdAnalyse(String msg, int code, String errMsg, Throwable throwable);

    default boolean isAuthorizedNetwork() {
        return true;
    }

    default void onAccountClick() {
    }

    default void onAccountDetachView() {
    }
}
