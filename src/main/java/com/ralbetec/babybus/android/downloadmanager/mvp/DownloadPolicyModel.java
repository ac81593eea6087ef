/*
 * Fetches the download policy for a category as an RxJava Observable through a Retrofit interface
 * created once per model instance.
 */
package com.ralbetec.babybus.android.downloadmanager.mvp;

import com.ralbetec.babybus.android.header.BusinessXXTeaHeader;
import com.ralbetec.babybus.base.video.body.DownloadPolicyBody;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.video.VideoItemDownloadPolicyBean;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class DownloadPolicyModel {


    private DownloadPolicyApi api;

    public DownloadPolicyModel() {
        api = ApiClient.getInstance().create(DownloadPolicyApi.class);
    }

    /**
     * Wraps the category id in a DownloadPolicyBody and returns the call's Observable as is,
     * leaving threading and subscription to the caller.
     */
    public io.reactivex.Observable<ApiResponse<VideoItemDownloadPolicyBean>> getDownloadPolicy(int tdownCategoryID) {
        return api.requestDownloadPolicy(new DownloadPolicyBody(tdownCategoryID));
    }

    /**
     * Retrofit service for Index/DownPolicy; its header annotation names BusinessXXTeaHeader
     * through that class's dynamic-header string.
     */
    public interface DownloadPolicyApi{
        /**
         * 请求下载策略
         *
         * @param body
         * @return
         */
        @Headers(BusinessXXTeaHeader.BUSINESS_XXTEA_HEAD_STR)
        @POST("Index/DownPolicy")
        io.reactivex.Observable<ApiResponse<VideoItemDownloadPolicyBean>> requestDownloadPolicy(@Body DownloadPolicyBody body);
    }
}
