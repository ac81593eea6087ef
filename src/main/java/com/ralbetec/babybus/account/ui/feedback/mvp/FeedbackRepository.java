/*
 * Sends feedback content and contact through one of three Retrofit endpoints. The endpoint depends
 * on connection state: when NetworkChecker reports a connection, a JSON body goes to
 * FeedBack/FeedBackContent. When it reports none and NetworkState's type is ER_GE, form fields
 * with a platform type go to System/Feedback. In any other case a JSON body goes to
 * System/Feedback. Each endpoint carries a dynamic-header value naming a header class.
 */
package com.ralbetec.babybus.account.ui.feedback.mvp;

import com.ralbetec.babybus.account.ui.feedback.bean.FeedBackBean;
import com.ralbetec.babybus.core.network.ApiClient;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.config.NetworkChecker;
import com.ralbetec.babybus.core.service.config.NetworkState;
import com.ralbetec.babybus.core.service.config.NetworkType;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class FeedbackRepository {

    /**
     * The service proxy is created once per repository instance from the shared ApiClient.
     */
    private FeedbackService service = ApiClient.getInstance().create(FeedbackService.class);

    public Observable<ApiResponse<String>> submitFeedback(String content, String contact) {
        if (NetworkChecker.isConnected()) {
            return service.submitFeedbackContent(new FeedBackBean(content, contact));
        } else {
            NetworkState networkState = NetworkState.getInstance();
            if (networkState.getNetworkType() == NetworkType.ER_GE) {
                // Only this path sends platformType, and it is always 2.
                return service.submitFeedbackWithPlatform(content, contact, 2);
            } else {
                return service.submitFeedbackSystem(new FeedBackBean(content, contact));
            }
        }
    }

    public interface FeedbackService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, ignoring any path
         * in the base URL. The two System/Feedback paths have no slash, so they resolve relative
         * to the base URL.
         */
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("/FeedBack/FeedBackContent")
        Observable<ApiResponse<String>> submitFeedbackContent(@Body FeedBackBean param);

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("System/Feedback")
        Observable<ApiResponse<String>> submitFeedbackSystem(@Body FeedBackBean param);

        /**
         * Retrofit requires FormUrlEncoded on any method that uses Field parameters.
         */
        @FormUrlEncoded
        @Headers({"dynamic-header:com.ralbetec.babybus.android.main.AesHeader"})
        @POST("System/Feedback")
        Observable<ApiResponse<String>> submitFeedbackWithPlatform(@Field("content") String content,
                                                          @Field("contact") String contact,
                                                          @Field("platformType") int platformType);
    }
}
