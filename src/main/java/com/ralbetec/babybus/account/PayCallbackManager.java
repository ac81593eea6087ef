package com.ralbetec.babybus.account;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands WeChat's pay result from WXPayEntryActivity to the page that started the payment.
 */
public class PayCallbackManager {

    private static final PayCallbackManager INSTANCE = new PayCallbackManager();

    private PayResponseListener listener;

    public static PayCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setListener(PayResponseListener listener) {
        this.listener = listener;
    }

    public void onPayResponse(BaseResp resp) {
        if (listener != null) {
            listener.onPayResponse(resp);
        }
    }
}
