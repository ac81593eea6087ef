/*
 * Shows the page given by getPageUrl under a toolbar titled by getPageTitle; subclasses such as
 * OrderActivity override those two getters. initWidget sets the title and prepares the WebView,
 * then loadData loads the URL. The back key steps through the page history before leaving.
 */
package com.ralbetec.babybus.account.ui.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * A web page (extras "title" and "url") under the toolbar.
 */
@Route(path = "/account/webview")
public class WebViewActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_webview;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        TextView titleView = (TextView) getToolbarTitleView();
        if (titleView != null) {
            titleView.setText(getPageTitle());
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void loadData() {
        String url = getPageUrl();
        // With no URL extra, the page stays blank rather than failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and closes the screen only when there is none;
        // the null check covers a back press before initWidget has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
