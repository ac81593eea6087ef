/*
 * Sends one player failure to the server with its error code, its message, the current network
 * type and the policy id. The request runs on an io thread and the caller does not wait for it.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ralbetec.babybus.android.videocore.exception.PlayerException;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayApi;
import com.ralbetec.babybus.core.util.NetworkUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports a player failure with the policy it happened under.
 */
public class PlayErrorReporter {

    public static void report(Context context, PlayerException error, String policyId) {
        JsonObject body = new JsonObject();
        body.addProperty("policyId", policyId);
        body.addProperty("errorCode", error.getErrorCode());
        body.addProperty("message", error.getMessage());
        body.addProperty("netType", NetworkUtils.getNetworkType(context));
        // Both the result and any failure are dropped, so a failed report shows nothing to the
        // user; a null policy id goes out as a JSON null.
        VideoPlayApi.INSTANCE.reportError(body).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
            }
        });
    }
}
