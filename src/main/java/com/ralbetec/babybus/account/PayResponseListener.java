package com.ralbetec.babybus.account;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Receives WeChat's pay result.
 */
public interface PayResponseListener {

    void onPayResponse(BaseResp resp);
}
