/*
 * Reuses WebViewActivity's page and back handling, swapping in a fixed title string and the URL
 * from the "order_url" extra; if that extra is absent, the parent's loadData loads nothing.
 */
package com.ralbetec.babybus.account.ui.order;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.ui.webview.WebViewActivity;

/**
 * 购买记录: the order page at the extra "order_url".
 */
@Route(path = "/account/order")
public class OrderActivity extends WebViewActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.account_order_title);
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("order_url");
    }
}
