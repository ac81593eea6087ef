/*
 * Requests an audio's download address from the server and turns the reply into either its payload
 * or an error. requestAudioUrl packs the three ids into a map body and posts it through the
 * Retrofit interface AudioUrlApi, built by ApiClient. It then maps each response so that
 * subscribers receive only the OwnAudioUrlRetryBean.
 */
package com.ralbetec.babybus.core.service.audio.mvp;

import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Asks the server for an audio's download address.
 */
public class AudioUrlModel {

    public Observable<OwnAudioUrlRetryBean> requestAudioUrl(int audioId, int urlType, int sourceType) {
        Map<String, Object> body = new HashMap<>();
        body.put("audioID", audioId);
        body.put("urlType", urlType);
        body.put("sourceType", sourceType);
        return ApiClient.getInstance().create(AudioUrlApi.class).getAudioUrl(body)
                .map(new Function<ApiResponse<OwnAudioUrlRetryBean>, OwnAudioUrlRetryBean>() {
                    @Override
                    public OwnAudioUrlRetryBean apply(ApiResponse<OwnAudioUrlRetryBean> response) throws Exception {
                        // A reply that reports failure or carries no data becomes an ApiException
                        // with the server's code and message, so the error reaches the
                        // subscriber's onError instead of emitting a null item.
                        if (!response.isSuccess() || response.getData() == null) {
                            throw new ApiException(response.code, response.message);
                        }
                        return response.getData();
                    }
                });
    }

    interface AudioUrlApi {
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("Audio120/GetAudioUrl")
        Observable<ApiResponse<OwnAudioUrlRetryBean>> getAudioUrl(@Body Map<String, Object> body);
    }
}
