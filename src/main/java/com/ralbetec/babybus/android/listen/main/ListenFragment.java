/*
 * Shows the listening home page as a six-column grid of recommendations and album modules loaded
 * through a presenter. `loadData` and pull-to-refresh ask the presenter for data, and `showData`
 * receives it, copies it into the shared `items` list and creates or refreshes the adapter. The
 * adapter's span lookup and click listener both index into `items`, so that list must stay in step
 * with the adapter's data. Toolbar buttons open search, a record page and the audio player, and
 * media callbacks keep the play icon in step with the playback state.
 */
package com.ralbetec.babybus.android.listen.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.android.listen.main.decoration.MainItemDecoration;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.util.ReportUtil;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfig;
import com.ralbetec.babybus.core.service.audio.AudioViewHelper;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/listen/recommend")
public class ListenFragment extends BaseAudioFragment implements ListenContract.ListenView {
    @BindView(R.id.common_main_toolbar_tv_title)
    TextView tv_title;
    @BindView(R.id.common_main_toolbar_iv_play)
    ImageView iv_play;
    @BindView(R.id.listen_recyclerView)
    RecyclerView recyclerView;
    private ListenAdapter adapter;
    /**
     * Owned by the fragment and passed to the adapter, which holds this same list; every update
     * clears and refills it in place.
     */
    private List<ListenTopRecommendItem> items = new ArrayList<>();


    @BindView(R.id.listen_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.common_main_toolbar_tv_left)
    TextView tv_left;
    @BindView(R.id.common_main_toolbar_tv_right)
    TextView tv_right;

    /**
     * The presenter is always a `ListenPresenter`, which is what makes the
     * `ListenContract.Presenter` casts in `loadData` and the refresh listener hold.
     */
    @Override
    protected IPresenter initPresenter() {
        return this.createPresenter();
    }


    /**
     * With null data nothing changes and `finishRefresh` is not called, so a pull-to-refresh
     * indicator stays as it is.
     */
    @Override
    public void showData(List<ListenTopRecommendItem> data) {
        // Only shows a toast; any non-null data passed in is still displayed.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        if (null != data) {

            items.clear();
            items.addAll(data);
            // The first call builds the adapter, the 6-span grid and the decoration once. Later
            // calls only swap data, so decorations are not added twice.
            if (null == adapter) {
                createAdapter();
                recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
                recyclerView.addItemDecoration(new MainItemDecoration());
                recyclerView.setAdapter(adapter);
            } else {
                // Passes the same `items` list that was just refilled, so the span lookup and
                // click handler see the new rows.
                adapter.setNewData(items);
            }
            // Ends the refresh animation after a 200 ms delay.
            refreshLayout.finishRefresh(200);
        }
    }

    private void createAdapter() {
        adapter = new ListenAdapter(items);
        // The grid has 6 spans: types 1 and 2 take 2 each (three per row), type 5 takes 3 (two per
        // row), and types 3, 4 and 6 take the full row. An unknown type takes 1 span.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int spanCount;
                switch (items.get(position).getItemType()) {
                    case 1:
                        spanCount = 2;
                        break;
                    case 2:
                        spanCount = 2;
                        break;
                    case 3:
                        spanCount = 6;
                        break;
                    case 4:
                        spanCount = 6;
                        break;
                    case 5:
                        spanCount = 3;
                        break;
                    case 6:
                        spanCount = 6;
                        break;
                    default:
                        spanCount = 1;
                        break;
                }
                return spanCount;
            }
        });

        // The position is used to index `items`, which only works because `items` is the adapter's
        // own data list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityHelper.playClickSound();
                ListenTopRecommendItem item = items.get(position);
                Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.listen_analyse_audio_page), "audio_page", item.getTag());
                // The "more" button exists only on type 4 headers, so "type" is sent as 4 in
                // practice. The module id comes from `getVideoCount()` and the name from
                // `getCover()`.
                if (view.getId() == R.id.listen_tv_more) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("module_id", item.getVideoCount());
                    bundle.putString("module_name", item.getCover());
                    bundle.putInt("type", item.getItemType());
                    bundle.putString("request_url", "Audio120/AlbumList4Layout");
                    RouteNavigator.getInstance()
                            .build("/audio/moduledetail")
                            .with(bundle)
                            .navigation();

                } else if (view.getId() == R.id.listen_rl_root || view.getId() == R.id.listen_iv_recommend) {
                    // Type 1 images and type 5 cards open album detail with the item id. Type 2
                    // images open the recent page. Other types do nothing here.
                    if (item.getItemType() == 1 || item.getItemType() == 5) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("album_id", item.getId());
                        RouteNavigator.getInstance()
                                .build("/audio/albumdetail")
                                .with(bundle)
                                .navigation();
                    } else if (item.getItemType() == 2) {
                        Bundle bundle = new Bundle();
                        RouteNavigator.getInstance()
                                .build("/audio/recent")
                                .with(bundle)
                                .navigation();
                    }
                }
            }
        });


    }


    @Override
    protected int setLoadingLayoutId() {
        return R.id.listen_refreshLayout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


    }

    /**
     * The super call runs first so base listeners are set before refresh and toolbar handlers are
     * added. A pull-to-refresh calls the presenter with false, while the first load in `loadData`
     * passes true.
     */
    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((ListenContract.Presenter) mPresenter).loadData(false);
            }
        });
        initToolbar();
    }

    /**
     * Each bound view is null-checked, so a layout without one of these toolbar views skips that
     * part.
     */
    private void initToolbar() {
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_history);
            // `setCompoundDrawables` draws nothing for a drawable with empty bounds, so the bounds
            // are set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_right.setCompoundDrawables(drawable, null, null, null);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound();
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.listen_analyse_home_page), "home_page", "最近播放");
                    RouteNavigator.getInstance().build("/videorecord/main").navigation();
                }
            });
        }
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("好听");
        }
        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText("");
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_search);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_left.setCompoundDrawables(drawable, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound();
                    // Without a network only a toast is shown, and no analytics event or
                    // navigation happens.
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                    } else {
                        ReportUtil.onSearchClick();
                        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.listen_analyse_audio_page), "audio_page", "搜索");
                        Bundle bundle = new Bundle();
                        // The search page receives the current column id from `ColumnConfig` and a
                        // fixed "front" value of "video".
                        bundle.putInt("column", ColumnConfig.getInstance().getColumnId());
                        bundle.putString("front", "video");
                        RouteNavigator.getInstance()
                                .build("/search/main")
                                .with(bundle)
                                .navigation();
                    }

                }
            });
        }
        if (iv_play != null) {
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound();
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.listen_analyse_audio_page), "audio_page", "音频入口");
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.listen_analyse_audio_page), "enter_into_play", "宝宝听页_音频入口");
                    // Opens the player through the base class's `mediaController`.
                    AudioViewHelper.openPlayer(mediaController);
                }
            });

        }

    }


    /**
     * Protected so a subclass can return another presenter. Its value must still be a
     * `ListenContract.Presenter` because of the casts.
     */
    protected ListenContract.Presenter createPresenter() {
        return new ListenPresenter();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;

    }


    @Override
    protected int getLayoutId() {
        return R.layout.listen_fragment_recommend_old;
    }

    /**
     * Runs the base load first, then asks the presenter for data with true. Because `isLazyLoad`
     * returns false, this is not deferred.
     */
    @Override
    public void loadData() {
        super.loadData();
        ((ListenContract.Presenter) mPresenter).loadData(true);
    }

    @Override
    protected String getBelongPage() {
        return "page_only_monitor_play";
    }

    /**
     * Sets the play icon from the current state once the controller is available. The null check
     * skips this if it is not.
     */
    @Override
    protected void onMediaReady() {
        if (mediaController != null) {
            AudioViewHelper.updatePlayIcon(iv_play, mediaController.getPlaybackState());

        }

    }

    /**
     * Updates the play icon for every playback change; the audio and page arguments are not used.
     */
    @Override
    protected void onPlaybackStateUpdated(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage) {
        AudioViewHelper.updatePlayIcon(iv_play, state);
    }

    @Override
    protected void onAudioChanged(AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage) {

    }

    @Override
    protected void onQueueUpdated(List queue) {

    }

    @Override
    protected void onQueueLoaded(List queue) {

    }

}
