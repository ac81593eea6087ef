/*
 * Posts the topic, column and tag as a JSON body to the album detail request. It then hands the
 * result to the view if one is still attached: the album on success, a load error on failure.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.google.gson.JsonObject;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumBean;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayApi;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.RequestCallback;

/**
 * Loads an album's videos for the player.
 */
public class VideoPresenter extends BasePresenter<VideoContract.VideoView> implements VideoContract.Presenter {

    @Override
    public void getVideoAlbumDetail(int topicId, int columnId, String tag) {
        JsonObject body = new JsonObject();
        body.addProperty("topicId", topicId);
        body.addProperty("columnId", columnId);
        // A null tag is added as a JSON null rather than left out.
        body.addProperty("tag", tag);
        subscribe(VideoPlayApi.INSTANCE.getAlbumDetail(body), new RequestCallback<VideoAlbumBean>() {
            @Override
            public void onSuccess(ApiResponse<VideoAlbumBean> response) {
                // The view may detach while the request runs; its result is then dropped.
                if (isAttachView()) {
                    getView().showVideoList(response.data);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Failures are checked for an attached view the same way, so a detached screen
                // hears nothing.
                if (isAttachView()) {
                    getView().onLoadError();
                }
            }
        });
    }
}
