/*
 * Retrofit declarations for the player's POST requests. The album detail, play policy and audio
 * URL queries return typed ApiResponse payloads; the play, audio play-count and error reports
 * return untyped ones. The shared INSTANCE is built by the app's ApiClient when the interface is
 * initialized.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.google.gson.JsonObject;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.babybus.core.service.video.VideoPolicyBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The player's requests: album videos, play policy, the listening audio and the reports.
 */
public interface VideoPlayApi {

    /**
     * Created during interface initialization, so ApiClient must be usable before INSTANCE is
     * first read.
     */
    VideoPlayApi INSTANCE = ApiClient.getInstance().create(VideoPlayApi.class);

    @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
    @POST("Video/GetAlbumDetail")
    Observable<ApiResponse<VideoAlbumBean>> getAlbumDetail(@Body JsonObject body);

    @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
    @POST("Video/GetPlayPolicy")
    Observable<ApiResponse<VideoPolicyBean>> getPlayPolicy(@Body JsonObject body);

    @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
    @POST("Audio120/GetAudioUrl")
    Observable<ApiResponse<OwnAudioUrlRetryBean>> getAudioUrl(@Body JsonObject body);

    /**
     * report and reportAudio accept any body object, which the client's converter serializes; the
     * other requests take a JsonObject built by the caller.
     */
    @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
    @POST("Video/PlayReport")
    Observable<ApiResponse<Object>> report(@Body Object body);

    @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
    @POST("Audio120/PlayCountReport")
    Observable<ApiResponse<Object>> reportAudio(@Body Object body);

    @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
    @POST("Video/PlayErrorReport")
    Observable<ApiResponse<Object>> reportError(@Body JsonObject body);
}
