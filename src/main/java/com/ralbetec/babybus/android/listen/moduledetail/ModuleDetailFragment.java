/*
 * Shows a paged list of albums for one module, reading module_id, type, module_name and
 * request_url from the fragment arguments. loadData fetches page 0 through the presenter.
 * Pull-to-refresh, the load-more gesture and scrolling near the end all go through requestAlbums,
 * which lets only one request run at a time. Results arrive in showAlbums, which replaces or
 * appends rows depending on loadingMore and ends paging after a page shorter than ten. Errors
 * arrive in showErr, and both clear the requesting flag. The toolbar goes back or opens the
 * player, whose icon follows the playback state.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.audio.AudioViewHelper;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多的内容展示页面
 *
 */

public class ModuleDetailFragment extends BaseAudioFragment implements ModuleDetailContract.ModuleDetailContractView {

    @BindView(R.id.common_main_toolbar_iv_play)
    ImageView iv_play;
    @BindView(R.id.moduledetail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.moduledetail_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.moduledetail_recyclerView_footer)
    CommonFooter footer;
    @BindView(R.id.common_main_toolbar_tv_left)
    TextView tv_left;
    @BindView(R.id.common_main_toolbar_tv_title)
    TextView tv_title;
    @BindView(R.id.common_main_toolbar_tv_right)
    TextView tv_right;

    private int moduleId;// 板块id
    private String requestUrl;// 请求路径
    private int type;// 类型
    /**
     * Item clicks index into this list by position, so it must stay in step with the adapter's
     * rows; refresh clears and refills it in place rather than replacing it.
     */
    private List<ModuleDetailAlbumBean> albums = new ArrayList<>();
    private ModuleDetailAdapter adapter;

    /**
     * Index of the last page shown. Load-more asks for page + 1, and only a successful append
     * advances it, so a failed load-more asks for the same page again.
     */
    private int page = 0;// 页码，从0开始
    /**
     * With 20 rows, a last visible position of 18 or more triggers a scroll load, because 18 >= 20
     * - 2.
     */
    private int loadMoreThreshold = 2;
    /**
     * Sampled at each request and checked only by the scroll trigger; the load-more gesture
     * ignores it.
     */
    private boolean hasNetwork = true;
    /**
     * Tells showAlbums whether the pending response appends (true) or replaces the list (false).
     */
    private boolean loadingMore = false;
    /**
     * Guards against overlapping requests. showAlbums with a non-null list and showErr clear it,
     * but a null list passed to showAlbums leaves it set.
     */
    private boolean requesting = false;
    /**
     * Gates only the scroll trigger and is recomputed from the size of each page that arrives.
     */
    private boolean hasMore = true;
    /**
     * Posts the delayed no-more of a short page; a refresh removes what is still pending.
     */
    private Handler noMoreHandler = new Handler();

    /**
     * createPresenter reads request_url from the arguments, so they must be set before the base
     * class asks for the presenter.
     */
    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void showAlbums(List<ModuleDetailAlbumBean> albumBeanList) {
        // The offline toast does not stop the update; whatever list arrived is still shown.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        if (albumBeanList != null) {
            // The adapter and RecyclerView are set up only once, on the first non-null result.
            if (adapter == null) {
                initAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            }
            // Refresh and first load replace the rows and end the spinner after 300 ms. page is
            // not touched here, so it stays at the 0 those requests used.
            if (!loadingMore) {//刷新
                if (albumBeanList != null) {
                    albums.clear();
                    albums.addAll(albumBeanList);
                }
                adapter.setNewData(albums);
                refreshLayout.finishRefresh(300);

            } else {//加载
                if (albumBeanList != null) {
                    adapter.addData(albumBeanList);
                }
                // Only this path advances page: after appending page 1, the next load-more asks
                // for page 2.
                loadingMore = false;
                page++;
                refreshLayout.finishLoadMore(true);
            }
            requesting = false;
            //如果当前一页的数据小于10，就说明数据都加载完毕了
            if (albumBeanList != null && albumBeanList.size() >= 10) {//达到页面请求大小，可加载更多
                hasMore = true;
            } else {//加载全部
                hasMore = false;
                // The views may have been cleared by unbind before this fires, hence the null
                // checks. A refresh removes the callback if it has not run yet.
                noMoreHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasMore = false;
                        if (footer != null) {
                            footer.showNoMore();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setFooterMaxDragRate(3.0f);
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                }, 2500);
            }
        }
    }

    /**
     * A tap plays the click sound and routes to /audio/albumdetail with the album's id and image
     * URL taken from albums at the tapped position.
     */
    private void initAdapter() {
        adapter = new ModuleDetailAdapter(R.layout.moduledetail_item_main, albums);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityHelper.playClickSound();
                Bundle bundle = new Bundle();
                bundle.putInt("album_id", albums.get(position).getAlbumId());
                bundle.putString("album_img", albums.get(position).getAlbumImg() == null ? "" : albums.get(position).getAlbumImg());
                RouteNavigator.getInstance().build("/audio/albumdetail").with(bundle).navigation();
            }
        });
    }

    @Override
    protected void bindEventListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // While another request is in flight the refresh is dropped: its spinner stops and
                // the page counter stays.
                if (requesting) {
                    refreshLayout.finishRefresh(false);
                    return;
                }
                // A no-more still pending from the last short page must not outlast the refresh.
                noMoreHandler.removeCallbacksAndMessages(null);
                // Resetting page and the footer reopens paging for the reload, but hasMore stays
                // as it was until the response recomputes it.
                page = 0;
                footer.reset();
                refreshLayout.setNoMoreData(false);
                refreshLayout.setFooterMaxDragRate(2.0f);
                requestAlbums(moduleId, type, page, 10, false, false);
            }
        });
        // The load-more gesture checks neither hasMore nor hasNetwork; requestAlbums still drops
        // it while another request runs.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestAlbums(moduleId, type, page + 1, 10, false, true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int itemCount = manager.getItemCount(); // 总条数
                int lastItemPosition = manager.findLastVisibleItemPosition();// 当前屏幕可见最后条目的位置
                // All four conditions must hold, and the page asked for is page + 1, the same as
                // for the gesture.
                if (hasMore && !requesting && lastItemPosition >= itemCount - loadMoreThreshold && hasNetwork) {
                    requestAlbums(moduleId, type, page + 1, 10, false, true);
                }
            }
        });
        initToolbar();
    }

    /**
     * getArguments must not be null here, because the title is read from module_name without a
     * check.
     */
    private void initToolbar() {
        if (tv_right != null) {
            tv_right.setVisibility(View.GONE);
        }
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            String title = bundle.getString("module_name");
            tv_title.setText(title);
            tv_title.setTextColor(CoreApp.getContext().getResources().getColor(R.color.replaceable_color_audio_album_title));
        }
        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText("");
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing without bounds, so the back icon is sized to its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_left.setCompoundDrawables(drawable, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound();
                    // Back finishes the whole hosting activity, not just this fragment.
                    mActivity.finish();
                }
            });
        }
        if (iv_play != null) {
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound();
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.audio_analyse_audio_page), "enter_into_play", "模块详情页_音频入口");
                    // Records the play-entry analytics event, then opens the player through the
                    // base fragment's mediaController.
                    AudioViewHelper.openPlayer(mediaController);
                }
            });
        }
    }

    /**
     * Drops the call if a request is already running. Otherwise it marks one as running, records
     * whether the result should append, samples the network state and hands the page to the
     * presenter. mPresenter must be the ModuleDetailContract.Presenter built in createPresenter.
     */
    private void requestAlbums(int moduleId, int type, int pageIndex, int pageSize, boolean isFirstEnter, boolean isLoadMore) {
        if (!requesting) {
            requesting = true;
            loadingMore = isLoadMore;
            hasNetwork = NetworkUtils.isNetworkAvailable(mActivity);
            ((ModuleDetailContract.Presenter) mPresenter).loadModuleDetail(moduleId, type, pageIndex, pageSize, isFirstEnter);
        }
    }

    /**
     * A null arguments Bundle here throws NullPointerException before any presenter exists.
     */
    protected ModuleDetailContract.Presenter createPresenter() {
        Bundle bundle =  getArguments();
        requestUrl = bundle.getString("request_url");
        return new ModuleDetailPresenter(requestUrl);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.moduledetail_fragment_main;
    }

    @Override
    protected int setLoadingLayoutId() {
        return R.id.moduledetail_refreshLayout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for a missing key, so an absent module_id or type is requested
        // as 0.
        moduleId = getArguments().getInt("module_id");
        type = getArguments().getInt("type");
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first request asks for page 0 with size 10, the same size showAlbums compares
        // against to set hasMore.
        requestAlbums(moduleId, type, page, 10, true, false);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected String getBelongPage() {
        return "page_only_monitor_play";
    }

    @Override
    protected void onMediaReady() {
        // mediaController may not be connected yet, so the icon is updated only once it exists.
        if (mediaController != null) {
            AudioViewHelper.updatePlayIcon(iv_play, mediaController.getPlaybackState());
        }
    }

    @Override
    protected void onPlaybackStateUpdated(PlaybackStateCompat newState, AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage) {
        // Every playback state change redraws the play icon, whether or not the audio belongs to
        // this page.
        AudioViewHelper.updatePlayIcon(iv_play, newState);
    }

    @Override
    protected void onQueueUpdated(List queue) {

    }

    @Override
    protected void onAudioChanged(AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage) {

    }

    @Override
    protected void onQueueLoaded(List queue) {

    }

    @Override
    public void showErr(ApiException e) {
        // Clearing requesting lets the next refresh, load-more or scroll try again. Both finish
        // calls mark whichever gesture was active as failed, and page stays as it was.
        super.showErr(e);
        requesting = false;
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
