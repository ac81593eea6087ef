package com.ralbetec.babybus.android.developer.util;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * With the host replacement on, sends the request to the replacement server: its scheme, host
 * and port, the path and query unchanged. The host asked for goes along in X-Original-Host.
 */
public class HostReplaceInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String base = DeveloperHelper.getDefault().getHostReplaceBase();
        HttpUrl replacement = base == null ? null : HttpUrl.parse(base);
        if (replacement == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(replacement.scheme())
                .host(replacement.host())
                .port(replacement.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(url)
                .header("X-Original-Host", request.url().host())
                .build());
    }
}
