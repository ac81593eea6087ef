package com.ralbetec.babybus.core.network.header;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * A signed header set, named on a service method by @Headers("dynamic-header:<class name>").
 * The subclass gives the product, the two keys and its own parameters; the headers sent are
 * ProductID, Timestamp, the subclass's parameters and Signature, the MD5 of all of them (sorted
 * by name) with the two keys. The keys themselves are never sent.
 */
public abstract class BaseXXTeaHeader {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public BaseXXTeaHeader() {
    }

    public abstract String getProductID();

    public abstract String getSecretKey();

    public abstract String getXXteaKey();

    public abstract void appendOrEditParam(Map<String, String> headers);

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new TreeMap<>();
        headers.put("ProductID", getProductID());
        headers.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        appendOrEditParam(headers);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append(getSecretKey()).append('&').append(getXXteaKey());
        headers.put("Signature", md5(text.toString()));
        return headers;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
