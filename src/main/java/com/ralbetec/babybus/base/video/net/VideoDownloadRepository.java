/*
 * Asks for one video's download URL. A repository bound to a channel fills a body with the video
 * ID, the play URL type and that channel, then posts it through the shared ApiClient. The shared
 * instance has a null channel, and forChannel returns a new repository without changing it.
 */
package com.ralbetec.babybus.base.video.net;

import com.ralbetec.babybus.android.header.BusinessXXTeaHeader;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.video.bean.VideoDownloadBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Asks the server for a video's download URL on a channel.
 */
public class VideoDownloadRepository {

    interface DownloadUrlApi {
        @Headers(BusinessXXTeaHeader.BUSINESS_XXTEA_HEAD_STR)
        @POST("Video/GetDownloadUrl")
        Observable<ApiResponse<VideoDownloadBean>> requestDownloadUrl(@Body DownloadUrlBody body);
    }

    /**
     * Gson writes these fields under their own names, so the names are the JSON keys the server
     * reads.
     */
    static class DownloadUrlBody {
        int videoID;
        int playUrlType;
        String channel;
    }

    private static final VideoDownloadRepository INSTANCE = new VideoDownloadRepository(null);
    private final String channel;

    private VideoDownloadRepository(String channel) {
        this.channel = channel;
    }

    public static VideoDownloadRepository getInstance() {
        return INSTANCE;
    }

    public VideoDownloadRepository forChannel(String channel) {
        return new VideoDownloadRepository(channel);
    }

    public Observable<ApiResponse<VideoDownloadBean>> requestDownloadUrl(int videoId, int playUrlType) {
        DownloadUrlBody body = new DownloadUrlBody();
        body.videoID = videoId;
        body.playUrlType = playUrlType;
        // For the shared instance the channel is null, and Gson leaves null fields out by default,
        // so the body then has no channel key.
        body.channel = channel;
        // Nothing is sent here; the request goes out when the returned Observable is subscribed.
        return ApiClient.getInstance().create(DownloadUrlApi.class).requestDownloadUrl(body);
    }
}
