/*
 * An OkHttp interceptor that finds the marker header, loads the named header class by reflection,
 * and sends the request with that class's generated headers in place of the marker. Instances are
 * kept in a ConcurrentHashMap keyed by the trimmed class name and reused by later requests.
 */
package com.ralbetec.babybus.core.network.header;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replaces the "dynamic-header" marker of a request by the headers of the class it names (a
 * BaseXXTeaHeader, created once per class).
 */
public class DynamicHeaderInterceptor implements Interceptor {

    public static final String MARKER = "dynamic-header";

    private final Map<String, BaseXXTeaHeader> headers = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String className = request.header(MARKER);
        if (className == null) {
            return chain.proceed(request);
        }
        // The marker is removed before the generated headers are added, so it never reaches the
        // server; header() replaces any existing value of the same name.
        Request.Builder builder = request.newBuilder().removeHeader(MARKER);
        for (Map.Entry<String, String> entry : find(className.trim()).getHeaders().entrySet()) {
            // A null value is sent as an empty string, because OkHttp rejects null header values.
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    /**
     * A missing class, one that can't be built without arguments, or one that isn't a
     * BaseXXTeaHeader becomes an IOException, which fails only this request.
     */
    private BaseXXTeaHeader find(String className) throws IOException {
        BaseXXTeaHeader header = headers.get(className);
        if (header == null) {
            try {
                header = (BaseXXTeaHeader) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IOException("no header class " + className, e);
            }
            headers.put(className, header);
        }
        return header;
    }
}
