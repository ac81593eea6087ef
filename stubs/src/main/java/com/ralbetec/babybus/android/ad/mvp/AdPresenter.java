// Stand-in for the ad presenter: no ad service is reachable, so every request ends as "no ad".
package com.ralbetec.babybus.android.ad.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.babybus.android.ad.bean.AdParamBean;

public class AdPresenter {
    private AdView view;

    public AdPresenter(Context context, AdView view) {
        this.view = view;
    }

    public void loadNativeAd(AdParamBean param) {
        noAd(param);
    }

    public void loadBannerAd(AdParamBean param) {
        noAd(param);
    }

    public void loadInterstitialAd(AdParamBean param) {
        noAd(param);
    }

    // The answer comes later on the main thread, as a served request's would.
    private void noAd(final AdParamBean param) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (view != null) {
                for (int placeId : param.getPlaceIds()) {
                    view.onAdFailed(placeId);
                }
            }
        });
    }

    public void onAccountDetachView() {
    }

    public void detachView() {
        view = null;
    }
}
