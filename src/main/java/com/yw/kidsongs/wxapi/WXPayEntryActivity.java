/*
 * Receives the WeChat SDK's pay result and hands it on. On create, and again on each new intent,
 * the activity builds or reuses an IWXAPI for the app id that AccountManager holds and lets it
 * parse the intent, which calls back into onReq or onResp. onResp passes the response to
 * PayCallbackManager and then closes the page.
 */
package com.yw.kidsongs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.PayCallbackManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this page (in the app package's wxapi) with the pay result, which goes on to
 * PayCallbackManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before handleIntent runs here and before onNewIntent can use
        // it.
        api = WXAPIFactory.createWXAPI(this, AccountManager.getInstance().getWxAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see the latest one rather than the
        // first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayCallbackManager.getInstance().onPayResponse(resp);
        // Finishing right after forwarding keeps this entry page from staying on screen once the
        // result is handled.
        finish();
    }
}
