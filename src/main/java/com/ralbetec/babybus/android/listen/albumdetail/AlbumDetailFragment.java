/*
 * Shows one album as a list: a header row, then one row per audio, refreshed by pulling down. Once
 * the media controller is ready, onMediaReady asks the presenter for a first load. The presenter
 * returns AlbumDetailItem lists through showAlbumDetails, which refills the albumItems list that
 * the adapter renders. A row click either reopens the player, when the tapped token is already
 * current, or starts that token with its queue string. Download clicks import a local cache entry
 * or start a download. Playback callbacks update the play icon and mark the playing row. The
 * album-page flag on AudioServiceManager is set in initView and cleared in onDestroy.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.mvp.BaseFragment;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.audio.AudioViewHelper;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.item.AudioDownloadCallback;
import com.ralbetec.babybus.core.service.manager.AudioServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情
 *
 */
public class AlbumDetailFragment extends BaseAudioFragment implements AlbumDetailContract.AlbumDetailView {
    @BindView(R.id.albumdetail_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.albumdetail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.albumdetail_toolbar_root_view)
    RelativeLayout toolbarRootRelativeLayout;
    @BindView(R.id.albumdetail_toolbar_left)
    TextView tv_left;
    @BindView(R.id.albumdetail_toolbar_title)
    TextView tv_title;
    @BindView(R.id.albumdetail_iv_play)
    ImageView iv_play;
    @BindView(R.id.albumdetail_toolbar_right)
    TextView tv_right;
    /**
     * Read from the "album_id" argument in initView and passed to every load, both the first one
     * and each pull-to-refresh.
     */
    private int albumId;
    /**
     * Makes the "开始下载" toast appear at most once per fragment instance. A resumed download also
     * sets it, so the start toast is suppressed after that.
     */
    private boolean downloadToastShown;
    private AlbumDetailAdapter adapter;
    /**
     * The adapter is built over this same list instance. It is refilled in place and never
     * reassigned, so click positions index straight into it.
     */
    private List<AlbumDetailItem> albumItems = new ArrayList<>();
    private boolean loaded = false;
    private String albumImg;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to the protected createPresenter hook, which supplies the presenter instance.
        return createPresenter();
    }

    @Override
    public void showAlbumDetails(List<AlbumDetailItem> list) {

        // The no-network toast appears on every delivery, even when a list arrives; the list is
        // still shown afterwards.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }

        // A null list keeps the current rows and leaves the refresh indicator running.
        if (list != null) {

            // Refilled in place rather than replaced, because the adapter holds a reference to
            // this exact list.
            albumItems.clear();
            albumItems.addAll(list);
            // The first delivery creates the adapter and layout manager; later deliveries only
            // hand the refilled list to setNewData.
            if (adapter == null) {
                initAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(albumItems);
            }
            // Ends any pull-to-refresh after a 200 ms delay; on the first load there is no refresh
            // in progress.
            refreshLayout.finishRefresh(200);

        }
    }

    /**
     * Uses the first item, which is the header the presenter builds, to record the album as
     * "id_name", for example "12_Songs". An empty list records nothing.
     */
    private void reportAudioClick() {
        if (albumItems.size() > 0) {
            AlbumDetailItem albumDetailItem = albumItems.get(0);
            Analytics.getInstance().recordEvent(CoreApp.getApp(), ResUtils.getString(R.string.audio_analyse_audio_click), "audio_click",
                    albumDetailItem.getAlbumId() + "_" + albumDetailItem.getAlbumName());
        }
    }

    private void initAdapter() {
        adapter = new AlbumDetailAdapter(albumItems, albumImg);

        //设置点击
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes albumItems directly; the play-all button sits on the header
                // at position 0.
                AlbumDetailItem albumDetailItem = albumItems.get(position);
                // Play-all uses the header's token and queue string, which the presenter copies
                // from the first episode.
                if (view.getId() == R.id.albumdetail_tv_play_all) {
                    //全部播放
                    reportAudioClick();
                    String audioToken = AudioProviderUtil.getCurrentAudioToken(mediaController);
                    // If the token is already loaded in the player, the player opens with
                    // continue_play instead of restarting the audio.
                    if (audioToken != null && audioToken.equals(albumDetailItem.getAudioToken())) {
                        Log.i(BaseFragment.TAG, "onItemChildClick no reset play");
                        RouteNavigator.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                    } else {
                        playAndOpenPlayer(albumDetailItem.getAudioToken(), albumDetailItem.getAudioBelongPlayQueueBeanString());
                    }
                } else if (view.getId() == R.id.albumdetail_audio_content) {
                    ActivityHelper.playClickSound();
                    // When offline, playback goes ahead only if a finished download or a cache
                    // entry exists for this audio; otherwise a toast is shown and the click ends.
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(albumDetailItem.getAudioID()));
                        AudioCacheBean cacheBean = AudioCacheManager.getAudioCache(albumDetailItem.getAudioID());
                        if ((downloadInfo == null || downloadInfo.getState() != DownloadState.FINISHED) && cacheBean == null) { //未缓存不允许播放
                            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                            return;
                        }
                    }
                    String audioToken = AudioProviderUtil.getCurrentAudioToken(mediaController);
                    if (audioToken != null && audioToken.equals(albumDetailItem.getAudioToken())) {
                        Log.i(BaseFragment.TAG, "onItemChildClick no reset play");
                        RouteNavigator.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                    } else {
                        playAndOpenPlayer(albumDetailItem.getAudioToken(), albumDetailItem.getAudioBelongPlayQueueBeanString());
                    }
                } else if (view.getId() == R.id.albumdetail_ic_audio_download) {
                    // Downloads are looked up by the audio id as a string, the same key form used
                    // in the offline check above.
                    DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + albumDetailItem.getAudioID());
                    // Offline with no download record shows a toast. Offline with an existing
                    // record still proceeds.
                    if (!NetworkUtils.isNetworkAvailable(mActivity) && downloadInfo == null) {
                        PlayerControl.showToast(mActivity, mActivity.getResources().getString(com.ralbetec.babybus.core.service.R.string.common_no_net));
                    } else {
                        AudioCacheBean cacheBean = AudioCacheManager.getAudioCache(albumDetailItem.getAudioID());
                        // An existing local cache entry is imported rather than downloaded again.
                        if (cacheBean != null) {  //存在本地缓存时按缓存处理
                            AudioDownloadUtil.importCachedAudio(albumDetailItem, cacheBean);
                        } else {
                            AudioDownloadUtil.onDownloadClick(mActivity, albumDetailItem, new AudioDownloadCallback() {
                                @Override
                                public void onBeforeDownload() {
                                    if (!downloadToastShown) {
                                        downloadToastShown = true;
                                        PlayerControl.showToast(mActivity, "开始下载");
                                    }
                                }

                                @Override
                                public void onDownloadResume() {
                                    // Shows the flow-download toast on every resume and blocks any
                                    // later start toast.
                                    downloadToastShown = true;
                                    PlayerControl.showToast(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string
                                            .common_flow_download_toast));
                                }
                            }, "album");
                        }
                    }
                }
            }
        });
        // Registered so the adapter follows the fragment lifecycle; onDestroy removes it.
        getLifecycle().addObserver(adapter);

    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // A refresh passes isFirstLoad false, so the presenter neither swaps in loading or error
        // views nor replaces the list with them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((AlbumDetailContract.Presenter) mPresenter).loadAlbumDetail(false, albumId, mediaController);
            }
        });
        initToolbar();//设置Toolbar
    }

    /**
     * Each view is null-checked, so a layout without one of these ids simply skips that part.
     */
    private void initToolbar() {
        if (toolbarRootRelativeLayout != null) {
            toolbarRootRelativeLayout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable
                    .replaceable_drawable_audio_albumdetail_toolbar_bg));
        }
        if (tv_right != null) {
            tv_right.setVisibility(View.GONE);
        }

        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("专辑详情");
            tv_title.setTextColor(CoreApp.getApp().getResources().getColor(R.color.replaceable_color_audio_album_title));
            if (CoreApp.getApp().getResources().getBoolean(R.bool.replaceable_bool_head_title_style_bold)) {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText("");
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables uses the drawable's own bounds. Without setBounds the back icon
            // would have zero size and not draw.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_left.setCompoundDrawables(drawable, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityHelper.playClickSound();
                    mActivity.finish();
                }
            });
        }

        if (iv_play != null) {
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityHelper.playClickSound();
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.audio_analyse_audio_page),
                            "enter_into_play",
                            "专辑详情页_音频入口");
                    AudioViewHelper.openPlayer(mediaController);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.albumdetail_fragment_main;
    }

    @Override
    protected int setLoadingLayoutId() {
        // The loading and error views are laid over the refresh layout.
        return R.id.albumdetail_refreshLayout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Arguments must be present; a missing "album_id" key yields 0.
        albumId = getArguments().getInt("album_id"); // 获取传递到fragment中的内容
        albumImg = getArguments().getString("album_img");
        Log.i("AlbumDetailFragment", "albumImg = " + albumImg);
        AudioServiceManager.getInstance().setAlbumPageActive(true);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected String getBelongPage() {
        return "page_home_column";
    }

    @Override
    protected void onMediaReady() {
        // The icon update is skipped without a controller, but the first load is still requested
        // and receives the controller as it is.
        if (mediaController != null) {
            AudioViewHelper.updatePlayIcon(iv_play, mediaController.getPlaybackState());
        }
        ((AlbumDetailContract.Presenter) mPresenter).loadAlbumDetail(true, albumId, mediaController);
    }

    @Override
    protected void onQueueLoaded(List list) {

    }

    @Override
    protected void onPlaybackStateUpdated(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isAudioInThisPage) {
        AudioViewHelper.updatePlayIcon(iv_play, state);

        // Only for audio from this page: every row is reset to STATE_NONE, then rows whose token
        // matches take the new state. The header carries the first episode's token, so it is
        // marked too whenever that episode plays. audioDetailBean must not be null here.
        if (isAudioInThisPage) {
            for (AlbumDetailItem item : albumItems) {
                item.setPlayState(PlaybackStateCompat.STATE_NONE);
                if (audioDetailBean.getAudioToken().equals(item.getAudioToken())) {
                    item.setPlayState(state.getState());
                }
            }
            if (adapter != null) {
                // Redraws the whole list, since any row's state may have changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onQueueUpdated(List list) {

    }

    @Override
    protected void onAudioChanged(AudioDetailBean audioDetailBean, boolean isAudioInThisPage) {

    }

    @Override
    public void onWatchTimeFinish() {

    }

    protected AlbumDetailContract.Presenter createPresenter() {
        return new AlbumDetailPresenter();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Undoes the addObserver from initAdapter; the adapter exists only after a non-null
            // list has been delivered.
            getLifecycle().removeObserver(adapter);
        }
        AudioServiceManager.getInstance().setAlbumPageActive(false);
    }
}
