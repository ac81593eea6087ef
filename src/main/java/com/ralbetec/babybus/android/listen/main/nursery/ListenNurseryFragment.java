/*
 * Shows one home column as a three-column grid of album tiles followed by full-width audio rows,
 * and handles taps, downloads and playback changes. The presenter loads the column through
 * loadNursery and hands the built list back through showNurseryList. That method copies the list
 * into beans, which the adapter and both click listeners index by position. Pull-to-refresh
 * repeats the load without the loading view. Playback updates from the media session rewrite each
 * item's state in that same list and redraw the grid, so beans must stay the list the adapter
 * holds.
 */
package com.ralbetec.babybus.android.listen.main.nursery;

import android.os.Bundle;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.android.listen.main.BaseAudioColumnFragment;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.mvp.BaseFragment;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.item.AudioDownloadCallback;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;

import java.util.ArrayList;
import java.util.List;

public class ListenNurseryFragment extends BaseAudioColumnFragment
        implements ListenNurseryContract.NurseryView {
    /**
     * Single list shared with the adapter for the fragment's lifetime; it is cleared and refilled
     * in place rather than replaced, so a position the adapter reports maps straight into it.
     */
    private List<ListenNurseryBean> beans = new ArrayList<>();
    /**
     * Created by the first showNurseryList call with a non-null list, so it stays null until data
     * arrives; onDestroy and onPlaybackStateUpdated check for that.
     */
    private ListenNurseryAdapter adapter;

    @BindView(R.id.listen_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listen_recyclerView)
    RecyclerView recyclerView;

    /**
     * Set by either download callback and never cleared here, so the start-download toast appears
     * at most once per fragment instance, and not at all once a resume toast has been shown.
     */
    private boolean downloadToastShown;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter so a subclass can supply another presenter; mPresenter is
        // cast to ListenNurseryContract.Presenter wherever it is used, so an override must still
        // return that type.
        return createPresenter();
    }

    protected ListenNurseryContract.Presenter createPresenter() {
        return new ListenNurseryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listen_fragment_nursery;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // Only pull-to-refresh stays active: bounce and every load-more path are switched off, and
        // the rebound animation runs for 500 ms.
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setReboundDuration(500);
        // Pull to refresh reloads with showLoading false, so the loading and content views are not
        // switched.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((ListenNurseryContract.Presenter) mPresenter).loadNursery(false, columnBean.getID(), mediaController);
            }
        });
        // Three spans per row; the span lookup set in initAdapter makes audio rows fill all three
        // and album tiles take one each.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
    }

    @Override
    public void loadData() {
        // The base class loads first, then the column is requested with showLoading true, so the
        // presenter shows the loading view and switches to content on success.
        super.loadData();
        ((ListenNurseryContract.Presenter) mPresenter).loadNursery(true, columnBean.getID(), mediaController);
    }

    @Override
    public void showNurseryList(List<ListenNurseryBean> dataBeans) {
        // The no-network toast does not stop the list from being applied below.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        // A null list leaves the current items untouched and also skips finishRefresh.
        if (dataBeans != null) {
            beans.clear();
            beans.addAll(dataBeans);
            if (adapter == null) {
                initAdapter();
            } else {
                adapter.setNewData(beans);
            }
            refreshLayout.finishRefresh(200);
        }
    }

    /**
     * Builds the adapter once over beans, sets the span lookup and both click listeners, attaches
     * it to the RecyclerView and registers it as a lifecycle observer that onDestroy removes.
     */
    private void initAdapter() {
        adapter = new ListenNurseryAdapter(beans);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Example: with four album tiles and then two audio items, the first row holds
                // three tiles and the fourth tile sits alone on row two, because the next item
                // needs all three spans; each audio item then takes a row of its own.
                switch (beans.get(position).getItemType()) {
                    case ListenNurseryBean.TYPE_MEDIA:
                        return 3;
                    case ListenNurseryBean.TYPE_RECOMMEND:
                    default:
                        return 1;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Only album tiles react to a whole-item tap; audio rows are handled by the
                // child-click listener below, through their content and download views.
                ActivityHelper.playClickSound();
                final ListenNurseryBean bean = beans.get(position);
                if (bean.getItemType() == ListenNurseryBean.TYPE_RECOMMEND) {
                    // Records the tap under the column_click event, labelled with topic ID and
                    // name joined by an underscore, e.g. 12_Songs, then opens the album page for
                    // that topic.
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.column_click),
                            "column_click" + columnBean.getID(),
                            bean.getTopicID() + "_" + bean.getTopicName());
                    goAlbumDetail(bean.getTopicID(), null, bean.getTopicName());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                final ListenNurseryBean bean = beans.get(position);
                if (view.getId() == R.id.albumdetail_audio_content) {
                    ActivityHelper.playClickSound();
                    // Offline playback is allowed only when the audio has a finished download or
                    // an audio cache entry; without either, the toast is shown and nothing is
                    // recorded or played.
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        DownloadInfo downloadInfo = DownloadManager
                                .getInstance().getDownloadInfo(String.valueOf(bean.getAudioID()));
                        AudioCacheBean audioCacheBean = AudioCacheManager.getAudioCache(bean.getAudioID());
                        if ((downloadInfo == null || downloadInfo.getState() != DownloadState.FINISHED) && audioCacheBean == null) {
                            PlayerControl.showToast(mActivity,
                                    mActivity.getString(com.ralbetec.babybus.android.audio.R.string.common_no_net));
                            return;
                        }
                    }
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.column_click),
                            "column_click" + columnBean.getID(),
                            bean.getAudioID() + "_" + bean.getAudioName());
                    // If the session already holds this audio, the player page opens with
                    // continue_play true so playback is not restarted; otherwise the audio is
                    // started from its play-queue string and the player is opened.
                    String currentToken = AudioProviderUtil.getCurrentAudioToken(mediaController);
                    if (currentToken != null && currentToken.equals(bean.getAudioToken())) {
                        Log.i(BaseFragment.TAG, "onItemChildClick no reset play");
                        RouteNavigator.getInstance().build("/audioplay/main")
                                .withBoolean("continue_play", true).navigation();
                    } else {
                        playAndOpenPlayer(bean.getAudioToken(), bean.getAudioBelongPlayQueueBeanString());
                    }
                } else if (view.getId() == R.id.albumdetail_ic_audio_download) {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        PlayerControl.showToast(mActivity,
                                mActivity.getResources().getString(com.ralbetec.babybus.core.service.R.string.common_no_net));
                    } else {
                        // A cached copy is imported instead of fetched again; only when there is
                        // none does onDownloadClick start a download, with album as its last
                        // argument.
                        AudioCacheBean audioCacheBean = AudioCacheManager.getAudioCache(bean.getAudioID());
                        if (audioCacheBean != null) {
                            AudioDownloadUtil.importCachedAudio(bean, audioCacheBean);
                        } else {
                            AudioDownloadUtil.onDownloadClick(mActivity, bean, new AudioDownloadCallback() {
                                @Override
                                public void onBeforeDownload() {
                                    // The start toast shows only while the flag is false, whereas
                                    // onDownloadResume shows its own toast on every call and also
                                    // stops later start toasts.
                                    if (!downloadToastShown) {
                                        downloadToastShown = true;
                                        PlayerControl.showToast(mActivity, "开始下载");
                                    }
                                }

                                @Override
                                public void onDownloadResume() {
                                    downloadToastShown = true;
                                    PlayerControl.showToast(mActivity, mActivity.
                                            getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                                }
                            }, "album");
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        getLifecycle().addObserver(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no list was ever shown, because initAdapter is what creates and registers the
        // adapter.
        if (adapter != null) {
            getLifecycle().removeObserver(adapter);
        }
    }

    @Override
    protected String getBelongPage() {
        // Same page literal the presenter writes into each audio item's AudioDetailBean and
        // play-queue string.
        return "page_home_column";
    }

    @Override
    protected void onPlaybackStateUpdated(PlaybackStateCompat playbackStateCompat,
                                          AudioDetailBean audioBean,
                                          boolean isCurrentAudioBelongPage) {
        // Only for this page's audio. Every item is reset to STATE_NONE first, so only items whose
        // token matches keep a live state. audioBean and its token must not be null here.
        if (isCurrentAudioBelongPage) {
            // Example: if the items carry tokens A, B and C and the update carries token B with
            // STATE_PLAYING, A and C end at STATE_NONE and B at STATE_PLAYING.
            for (ListenNurseryBean bean : beans) {
                bean.setPlaybackState(PlaybackStateCompat.STATE_NONE);
                if (audioBean.getAudioToken().equals(bean.getAudioToken())) {
                    bean.setPlaybackState(playbackStateCompat.getState());
                }
            }
            if (adapter != null) {
                // Redraws every row, since any item may have changed state.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
