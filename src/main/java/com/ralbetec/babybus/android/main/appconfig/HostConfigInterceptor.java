/*
 * Implements an OkHttp interceptor that sends config-file requests and business API requests to
 * hosts chosen from the cached configuration and DeveloperHelper. For such a request it computes a
 * target URL through HostConfigUtil. It records that URL's host in DeveloperHelper as the release
 * domain, unless the host equals the debug domain, and then rewrites the request host to the
 * domain DeveloperHelper returns. Other requests keep their URL. Every forwarded request gets
 * "Connection: close", and if it throws, the original request is sent instead; debug mode, test
 * mode and two named channels also report the failure.
 */
package com.ralbetec.babybus.android.main.appconfig;

import android.net.Uri;
import android.os.Build;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.MainApplication;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.ChannelUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>
 * Description: 配置Host和业务Host拦截器
 */

public class HostConfigInterceptor implements Interceptor {
    /**
     * Business base URL cached per interceptor instance. It is empty until the first business
     * request and is refreshed only when needsBusinessHostUpdate returns true.
     */
    private String mBusinessHostUrl = "";
    private HostConfigUtil hostConfigUtil = new HostConfigUtil();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.debug("HostConfigInterceptor", "intercept start url = " + request.url());
        HttpUrl oldUrl = request.url();
        String oldUrlStr = oldUrl.toString();
        String urlStr = getInterceptUrl(oldUrlStr, request);
        LogUtils.info("HostConfigInterceptor", "intercept end url = " + urlStr);
        // Only the host of the computed URL is used later; the path and query always come from the
        // original request URL.
        String urlHost = Uri.parse(urlStr).getHost();
        HttpUrl newHttpUrl = oldUrl;
        // The config check runs first, so a URL that matches both predicates is handled as a
        // config request.
        if (hostConfigUtil.isConfigUrl(oldUrlStr)) {
            // The host actually used is the one getConfigDomainUrl returns, which need not be the
            // host just computed.
            if (!urlHost.equals(DeveloperHelper.DEBUG_CONFIG_DOMAIN)) {
                DeveloperHelper.getDefault().setReleaseConfigDomain(urlHost);
                DeveloperHelper.getDefault().setConfigDomainUrl(true);
            }
            newHttpUrl = request.url()
                            .newBuilder()
                            .host(DeveloperHelper.getDefault().getConfigDomainUrl())
                            .build();
        } else if (hostConfigUtil.isAppDomainUrl(oldUrlStr)) {
            if (!urlHost.equals(DeveloperHelper.DEBUG_APP_DOMAIN)) {
                DeveloperHelper.getDefault().setReleaseAppDomain(urlHost);
                DeveloperHelper.getDefault().setAppDomainUrl(true);
            }
            newHttpUrl = request.url()
                            .newBuilder()
                            .host(DeveloperHelper.getDefault().getAppDomainUrl())
                            .build();
        }
        // The header is added to the rewritten request only; the fallback requests below go
        // without it.
        Request.Builder builder = request.newBuilder().addHeader("Connection", "close");
        builder.url(newHttpUrl);
        LogUtils.warn("HostConfigInterceptor", Build.VERSION.SDK_INT + " intercept end2 url = " + newHttpUrl.toString());
        Response response;
        //指定环境或渠道下，请求失败时上报统计与异常
        if (ChannelUtils.isDebugMode()
                || ChannelUtils.isTestMode()
                || "A016".equals(ChannelUtils.getChannel())
                || "A017".equals(ChannelUtils.getChannel()) ) {
            try {
                response = chain.proceed(builder.build()).newBuilder().build();
            } catch (Exception e) {
                Analytics.getInstance().recordEvent(MainApplication.getContext(),
                                ResUtils.getString(R.string.app_analyse_host_interceptor),
                                newHttpUrl.toString());
                CrashReport.postCatchedException(e);
                e.printStackTrace();
                // Retries the original, unrewritten request on the same chain. If this call also
                // throws, the exception propagates to the caller.
                response = chain.proceed(request);
            }
        } else {
            try {
                response = chain.proceed(builder.build()).newBuilder().build();
            } catch (Exception e) {
                response = chain.proceed(request);
            }
        }
        return response;
    }

    private String getInterceptUrl(String oldUrlStr, Request request) {
        // Config URLs may be swapped for the computed config URL, business URLs get the cached
        // business host, and every other URL is returned unchanged.
        if (hostConfigUtil.isConfigUrl(oldUrlStr)) {
            return checkConfigHostUrl(oldUrlStr);
        } else if (hostConfigUtil.isAppDomainUrl(oldUrlStr)) {
            return checkBusinessHostUrl(request);
        } else {
            return oldUrlStr;
        }
    }

    /**
     * The computed config URL is returned only when the ModifyBusinessHostUrl flag is set and the
     * two full URL strings differ. With the flag false, the old URL is always kept.
     */
    private String checkConfigHostUrl(String oldUrlStr) {
        String newUrlStr = hostConfigUtil.getConfigUrl();
        if (hostConfigUtil.isHostChanged(oldUrlStr, newUrlStr)) {
            return newUrlStr;
        }
        //如果主机地址没有改变的话，仍然返回完整的oldUrl
        return oldUrlStr;
    }

    private String checkBusinessHostUrl(Request request) {
        if (hostConfigUtil.needsBusinessHostUpdate(mBusinessHostUrl)) {
            mBusinessHostUrl = hostConfigUtil.getBusinessUrl();
        }
        String host = Uri.parse(mBusinessHostUrl).getHost();
        HttpUrl newUrl = request.url()
                        .newBuilder()
                        .host(host)
                        .build();
        return newUrl.toString();
    }
}
