/*
 * Fetches one column's detail from the server and turns it into the flat item list the nursery
 * view shows. loadNursery can show the loading view first, then subscribes to the remote request.
 * On success it builds the items and passes them to showNurseryList; on failure it passes the
 * ApiException to showErr. buildBeans puts every album tile first and then the audio rows. Each
 * audio gets a token and play-queue string through buildAudioDetail, and the one matching the
 * session's current audio also gets its live playback state.
 */
package com.ralbetec.babybus.android.listen.main.nursery;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.MediaControllerCompat;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ListenNurseryPresenter extends BasePresenter<ListenNurseryContract.NurseryView>
        implements ListenNurseryContract.Presenter {

    private ListenNurseryRemote remote = new ListenNurseryRemote();

    @Override
    public void loadNursery(final boolean showLoading, int columnId, final MediaControllerCompat mediaController) {
        // The fragment passes true on first load and false on pull-to-refresh, so only the first
        // load switches between the loading and content views.
        if (showLoading) {
            getView().showLoadingView();
        }
        NetworkManager.getInstance().registerRequest("Audio120/GetColumnDetail_Style2");
        // The endpoint path is registered with NetworkManager and passed again to subscribe, along
        // with the cache policy and the Gson type for ApiResponse<ListenNurseryServerBean>, which
        // the anonymous TypeToken subclass keeps in spite of erasure.
        subscribe(remote.fetchColumnDetail(columnId), new RequestCallback<ListenNurseryServerBean>() {
            @Override
            public void onError(ApiException ex) {
                getView().showErr(ex);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ApiResponse<ListenNurseryServerBean> response) {
                // Mirrors the check made before the request, so the content view is shown only
                // after a loading view was shown.
                if (showLoading) {
                    getView().showContentView();
                }
                List<ListenNurseryBean> beans = buildBeans(response, mediaController);
                getView().showNurseryList(beans);
            }
        }, CachePolicy.FIRSTREMOTE, "Audio120/GetColumnDetail_Style2", new TypeToken<ApiResponse<ListenNurseryServerBean>>() {
        }.getType());
    }

    /**
     * Returns a non-null list, empty when the response has no data; a null recommend list or media
     * block just adds no items. Example: two recommend entries and three audios give five items,
     * tiles at positions 0 and 1 and audios at 2 to 4 with play numbers 1, 2 and 3.
     */
    private List<ListenNurseryBean> buildBeans(ApiResponse<ListenNurseryServerBean> response,
                                               MediaControllerCompat mediaController) {
        List<ListenNurseryBean> list = new ArrayList<>();
        ListenNurseryServerBean data = response.data;
        if (data != null) {
            if (data.getRecommendList() != null) {
                for (ListenNurseryServerBean.RecommendEntity serverBean : data.getRecommendList()) {//album
                    ListenNurseryBean bean = new ListenNurseryBean();
                    bean.setItemType(ListenNurseryBean.TYPE_RECOMMEND);
                    bean.setImg(serverBean.getImg());
                    bean.setImgType(serverBean.getImgType());
                    bean.setTopicID(serverBean.getTopicID());
                    bean.setTopicName(serverBean.getTopicName());
                    list.add(bean);
                }
            }
            ListenNurseryServerBean.MediaRecommendListEntity mediaRecommend = data.getMediaRecommend();
            // Read once before the loop; when the session has no current audio it is null and no
            // item gets a playback state here.
            String currentAudioToken = AudioProviderUtil.getCurrentAudioToken(mediaController);
            if (mediaRecommend != null && mediaRecommend.getList() != null) {
                int index = 1;
                for (ListenNurseryServerBean.MediaRecommendListEntity.MediaRecommendEntity mediaRecommendEntity : mediaRecommend.getList()) {//audio
                    // The arguments do not change between iterations, so every audio in the column
                    // gets the same queue string.
                    String audioBelongPlayQueueString = AudioProviderUtil.createAudioBelongPlayQueueBeanString(
                            "page_home_column", "page_home_column",
                            mediaRecommend.getAlbumID(), true);

                    ListenNurseryBean bean = new ListenNurseryBean();
                    bean.setItemType(ListenNurseryBean.TYPE_MEDIA);
                    bean.setAudioID(mediaRecommendEntity.getAudioID());
                    bean.setAudioName(mediaRecommendEntity.getAudioName());
                    bean.setSubTitle(mediaRecommendEntity.getSubTitle());
                    bean.setDuration(mediaRecommendEntity.getDuration());
                    bean.setIsNew(mediaRecommendEntity.getIsNew());
                    bean.setCoverUrl(mediaRecommendEntity.getCoverUrl());
                    bean.setContentUrl(mediaRecommendEntity.getContentUrl());
                    bean.setSourceType(mediaRecommendEntity.getSourceType());

                    bean.setAlbumID(mediaRecommend.getAlbumID());
                    bean.setAlbumName(mediaRecommend.getAlbumName());
                    // Play numbers count from 1 in server order, over audio rows only.
                    bean.setPlayNo(index++);
                    AudioDetailBean audioDetailBean = buildAudioDetail(mediaRecommend.getAlbumName(),
                            mediaRecommend.getAlbumID(), audioBelongPlayQueueString, mediaRecommendEntity);
                    // Token and queue string come from the AudioDetailBean, so the fragment can
                    // match items against the session token and start playback from the queue
                    // string.
                    bean.setAudioToken(audioDetailBean.getAudioToken());
                    bean.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
                    if (currentAudioToken != null && currentAudioToken.equals(audioDetailBean.getAudioToken())) {
                        bean.setPlaybackState(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));
                    }
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Maps one server audio and its album into an AudioDetailBean tagged with the page_home_column
     * belong page. The int album ID widens to long, the duration becomes a decimal string, and the
     * source type is stored both as a string and as an int.
     */
    private AudioDetailBean buildAudioDetail(String albumName, long albumId,
                                             String audioBelongPlayQueueString,
                                             ListenNurseryServerBean.MediaRecommendListEntity.MediaRecommendEntity bean) {
        AudioDetailBean audioDetailBean = new AudioDetailBean();
        audioDetailBean.setAudioAlbumId(albumId);
        audioDetailBean.setAudioAlbumName(albumName);
        audioDetailBean.setAudioId(bean.getAudioID());
        audioDetailBean.setAudioName(bean.getAudioName());
        audioDetailBean.setAudioPlayLen(bean.getDuration() + "");
        audioDetailBean.setAudioContentUrl(bean.getContentUrl());
        audioDetailBean.setAudioImage(bean.getCoverUrl());
        audioDetailBean.setAudioSourceType(String.valueOf(bean.getSourceType()));
        audioDetailBean.setAudioBelongPage("page_home_column");
        audioDetailBean.setAudioBelongPlayQueueBeanString(audioBelongPlayQueueString);
        audioDetailBean.setAudioSecondName(bean.getSubTitle());
        audioDetailBean.setAudioUrlSourceType(bean.getSourceType());
        return audioDetailBean;
    }
}
