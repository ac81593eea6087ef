/*
 * Loads an album from the repository and builds list items for the fragment. It also acts as an
 * audio provider: each load fills a token-to-metadata map and a queue-string-to-metadata-list map.
 * The player side reads these through the getters after notifyAudioProviderChanged.
 * loadAlbumDetail switches the view's loading, content and error states only on a first load.
 * provideAudioQueue rebuilds one queue from a serialized queue description; on failure it falls
 * back to the current record's single audio, and it calls the callback in both cases. Map entries
 * are added or replaced here, never removed.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.content.Context;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.listen.main.nursery.ListenNurseryServerBean;
import com.ralbetec.babybus.core.util.JsonUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.record.RecordManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑详情P层
 *
 */
@Route(path = "/audio/albumdetail/audioprovider")
public class AlbumDetailPresenter extends BasePresenter<AlbumDetailContract.AlbumDetailView> implements AlbumDetailContract.Presenter, IAudioProvider {

    private AlbumDetailRepository repository;
    /**
     * Maps an audio token to its metadata, so the player can resolve one audio by token.
     */
    private Map<String, MediaMetadataCompat> mediaMetadataMap;
    /**
     * Maps a queue string to that album's metadata in list order.
     */
    private Map<String, List<MediaMetadataCompat>> audioQueueMap;

    public AlbumDetailPresenter() {
        super();
        repository = new AlbumDetailRepository();
        mediaMetadataMap = new HashMap<>();
        audioQueueMap = new HashMap<>();
        RouteNavigator.getInstance().inject(this);
        LogUtils.debug("test", "AlbumDetailPresenter()");
    }

    @Override
    public void loadAlbumDetail(final boolean isFirstLoad, int albumId, final MediaControllerCompat mediaController) {
        // Only a first load shows the loading view; a refresh keeps the current list on screen.
        if(isFirstLoad) {
            getView().showLoadingView();
        }
        // One key per album, for example "Audio/GetAlbumDetail/12"; provideAudioQueue builds the
        // same key.
        String cacheKey = "Audio/GetAlbumDetail/" + albumId;

        subscribe(repository.getAlbumDetail(albumId), new RequestCallback<ListenNurseryServerBean.MediaRecommendListEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(ApiException e) {
                showError(isFirstLoad, e);
            }

            @Override
            public void onSuccess(ApiResponse<ListenNurseryServerBean.MediaRecommendListEntity> t) {
                // Items are built, and the provider maps filled, before the view leaves the
                // loading state.
                List<AlbumDetailItem> items = buildAlbumItems(t, mediaController);
                if(isFirstLoad) {
                    getView().showContentView();
                }
                getView().showAlbumDetails(items);
            }
        }, CachePolicy.FIRSTREMOTE, cacheKey, new TypeToken<ApiResponse<ListenNurseryServerBean.MediaRecommendListEntity>>() {
        }.getType());

    }

    private void showError(boolean isFirstLoad, ApiException e) {
        // The error message is always shown, but the error view only replaces content on a first
        // load, so a failed refresh keeps the old rows.
        getView().showErr(e);
        if (isFirstLoad) {
            getView().showErrorView();
        }
    }

    /**
     * 组装为章节Item实体类
     */
    private List<AlbumDetailItem> buildAlbumItems(ApiResponse<ListenNurseryServerBean.MediaRecommendListEntity> t, MediaControllerCompat mediaController) {
        // Null data gives an empty list, which the fragment then shows as no rows.
        List<AlbumDetailItem> albumItems = new ArrayList<>();
        ListenNurseryServerBean.MediaRecommendListEntity data = t.getData();
        if (data != null) { //添加头部
            AlbumDetailItem header = new AlbumDetailItem();
            header.setItemType(0);
            header.setCoverUrl(data.getCoverUrl());
            header.setAlbumName(data.getAlbumName());
            header.setSubTitle(data.getSubTitle());
            header.setSerialInfo(data.getSerialInfo());
            header.setAlbumDes(data.getAlbumDes());
            header.setAlbumId(data.getAlbumID());
            albumItems.add(header);

            if (data.getList() != null) { //添加各集

                // Indexes audio downloads by their id string, so each episode needs one lookup;
                // String.valueOf of the int id must match this key.
                Map<String, DownloadInfo> downloadInfoMap = new HashMap<>(64);
                List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO);
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    downloadInfoMap.put(downloadInfo.getAudioId(), downloadInfo);
                }

                String currentAudioToken = AudioProviderUtil.getCurrentAudioToken(mediaController);
                List<MediaMetadataCompat> metadataCompatList = new ArrayList<>();

                // One queue string for the whole album, shared by all its episodes and used as the
                // key in audioQueueMap.
                String audioBelongPlayQueueBeanString = AudioProviderUtil.createAudioBelongPlayQueueBeanString(getPageName(), getPageName(), data.getAlbumID(), true);
                int index = 0;
                for (ListenNurseryServerBean.MediaRecommendListEntity.MediaRecommendEntity listBean : data.getList()) {
                    AlbumDetailItem item = new AlbumDetailItem();
                    item.setItemType(1);
                    item.setAlbumId(data.getAlbumID());
                    item.setAlbumName(data.getAlbumName());
                    item.setAudioId(listBean.getAudioID()); //音频id
                    item.setAudioName(listBean.getAudioName());//音频标题
                    item.setAudioImage(listBean.getCoverUrl()); //音频封面
                    item.setAudioContentUrl(listBean.getContentUrl()); // 音频地址
                    item.setAudioPlayLength(listBean.getDuration()); //音频时长
                    item.setDownloadInfo(downloadInfoMap.get(String.valueOf(listBean.getAudioID())));
                    item.setAudioSecondName(listBean.getSubTitle());
                    item.setAudioUrlSourceType(listBean.getSourceType());
                    //音频new标
                    if (listBean.getIsNew() == 1
                            && RecordManager.getInstance().findRecord(item.getAudioID(), item.getAlbumId(), getPageName()) == null) {
                        item.setNewAudio(true);
                    }

                    AudioDetailBean audioDetailBean = buildAudioDetail(data.getAlbumName(), data.getAlbumID(), audioBelongPlayQueueBeanString, getPageName(), listBean);
                    item.setAudioToken(audioDetailBean.getAudioToken());
                    item.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
                    // Copies the first episode's token and queue string to the header so play-all
                    // starts from episode one.
                    if (index == 0) { //添加全部播放数据，默认播放第一首
                        header.setAudioToken(audioDetailBean.getAudioToken());
                        header.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
                    }

                    // Only the episode now loaded in the player gets a real state; the others keep
                    // 0.
                    if (currentAudioToken != null && currentAudioToken.equals(audioDetailBean.getAudioToken())) {
                        item.setPlayState(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));//播放状态
                    }
                    albumItems.add(item);
                    MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                    metadataCompatList.add(mediaMetadataCompat);
                    mediaMetadataMap.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);

                    index++;
                }
                // Stored after the loop, so the queue keeps server order. An empty episode list
                // stores an empty queue and still notifies.
                audioQueueMap.put(audioBelongPlayQueueBeanString, metadataCompatList);
                notifyAudioProviderChanged();
            }
        }
        return albumItems;
    }

    public String getPageName() {
        return "page_home_column";
    }

    @Override
    public Map<String, MediaMetadataCompat> getMediaMetadataMap() {
        return mediaMetadataMap;
    }

    @Override
    public Map<String, List<MediaMetadataCompat>> getAudioQueueMap() {
        return audioQueueMap;
    }

    public void notifyAudioProviderChanged() {
        AudioProvider.getInstance().notify(this);
    }

    @Override
    public void provideAudioQueue(final String audioBelongPlayQueueBeanString, final Callback callback) {
        // The queue string carries the album id, which is cast to int for the repository call.
        final AudioBelongPlayQueueBean audioBelongPlayQueueBean = JsonUtils.fromJson(audioBelongPlayQueueBeanString, AudioBelongPlayQueueBean.class);
        String cacheKey = "Audio/GetAlbumDetail/" + audioBelongPlayQueueBean.getID();
        subscribe(repository.getAlbumDetail((int) audioBelongPlayQueueBean.getID()), new RequestCallback<ListenNurseryServerBean.MediaRecommendListEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(ApiException e) {
                // Falls back to a one-item queue made from the current playback record, if there
                // is one. Otherwise the maps stay as they were, and ready is called either way.
                AudioDetailBean currentAudioDetail = RecordManager.getInstance().getCurrentAudioDetail();
                if (currentAudioDetail != null) {
                    List<MediaMetadataCompat> metadataCompatList = new ArrayList<>();
                    MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(currentAudioDetail);
                    metadataCompatList.add(mediaMetadataCompat);
                    mediaMetadataMap.put(currentAudioDetail.getAudioToken(), mediaMetadataCompat);
                    audioQueueMap.put(audioBelongPlayQueueBeanString, metadataCompatList);
                }

                notifyAudioProviderChanged();
                callback.ready();
            }

            @Override
            public void onSuccess(ApiResponse<ListenNurseryServerBean.MediaRecommendListEntity> t) {
                // Only a response with an episode list updates the maps. Notify and ready run
                // either way, as on failure, so a player waiting for the queue goes on.
                if (t.getData() != null && t.getData().getList() != null) {
                    List<MediaMetadataCompat> metadataCompatList = new ArrayList<>();
                    AudioDetailBean audioDetailBean;
                    MediaMetadataCompat mediaMetadataCompat;
                    String albumName = t.getData().getAlbumName();
                    long albumId = t.getData().getAlbumID();
                    for (ListenNurseryServerBean.MediaRecommendListEntity.MediaRecommendEntity listBean : t.getData().getList()) {
                        // The belong page comes from the parsed queue description rather than
                        // getPageName. The queue string is passed as received, so the stored key
                        // matches the request.
                        audioDetailBean = buildAudioDetail(albumName, albumId, audioBelongPlayQueueBeanString, audioBelongPlayQueueBean.getAudioBelongPage(), listBean);
                        mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                        metadataCompatList.add(mediaMetadataCompat);
                        mediaMetadataMap.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);
                    }
                    audioQueueMap.put(audioBelongPlayQueueBeanString, metadataCompatList);
                }

                notifyAudioProviderChanged();
                callback.ready();
            }
        }, CachePolicy.FIRSTREMOTE, cacheKey, new TypeToken<ApiResponse<ListenNurseryServerBean.MediaRecommendListEntity>>() {
        }.getType());

    }

    /**
     * Copies one server entry into an AudioDetailBean. The duration becomes a string, and the
     * source type is always this presenter's page name.
     */
    private AudioDetailBean buildAudioDetail(String albumName, long albumId, String audioBelongPlayQueueBeanString, String belongPage, ListenNurseryServerBean.MediaRecommendListEntity.MediaRecommendEntity bean) {
        AudioDetailBean detailBean = new AudioDetailBean();
        detailBean.setAudioAlbumId(albumId);
        detailBean.setAudioAlbumName(albumName);
        detailBean.setAudioId(bean.getAudioID());
        detailBean.setAudioName(bean.getAudioName());
        detailBean.setAudioPlayLen(bean.getDuration() + "");
        detailBean.setAudioContentUrl(bean.getContentUrl());
        detailBean.setAudioImage(bean.getCoverUrl());
        detailBean.setAudioSourceType(getPageName());
        detailBean.setAudioBelongPage(belongPage);
        detailBean.setAudioBelongPlayQueueBeanString(audioBelongPlayQueueBeanString);
        detailBean.setAudioSecondName(bean.getSubTitle());
        detailBean.setAudioUrlSourceType(bean.getSourceType());
        return detailBean;
    }

    @Override
    public void init(Context context) {

        LogUtils.debug("test", "AlbumDetailPresenter   init");
    }
}
