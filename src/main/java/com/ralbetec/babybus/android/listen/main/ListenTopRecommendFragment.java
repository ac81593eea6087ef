/*
 * Top-level listen page that fetches the column list through a column presenter and builds one tab
 * and one child page per column. showColumns rebuilds the shared column lists, picks a child
 * fragment kind per column, wires the pager to the tab strip and sets custom tab views. The tab
 * listener then moves the pager, records switches and clears red dots, while the pager listener
 * picks sound or slide feedback. Playback callbacks keep the audio icon in sync and refresh the
 * tab indicator when the icon appears.
 */
package com.ralbetec.babybus.android.listen.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.android.listen.main.album.ListenAlbumFragment;
import com.ralbetec.babybus.android.listen.main.column.ListenColumnBean;
import com.ralbetec.babybus.android.listen.main.column.ListenColumnContract;
import com.ralbetec.babybus.android.listen.main.column.ListenColumnPresenter;
import com.ralbetec.babybus.android.listen.main.nursery.ListenNurseryFragment;
import com.ralbetec.babybus.android.listen.main.recommend.ListenRecommendFragment;
import com.ralbetec.babybus.base.util.ReportUtil;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.widget.TopCustomIndicatorTabLayout;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfig;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.AudioViewHelper;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.widget.NoScrollHorizontalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 音频 - 【好看】
 *
 */
@Route(path = "/listen/main")
public class ListenTopRecommendFragment extends BaseAudioFragment implements ListenColumnContract.ColumnView<List<ListenColumnBean>> {

    @BindView(R.id.common_iv_audio)
    ImageView iv_audio;
    @BindView(R.id.common_iv_record)
    ImageView iv_record;
    @BindView(R.id.listen_top_viewpager)
    NoScrollHorizontalViewPager listenTopViewpager;
    @BindView(R.id.common_tb)
    TopCustomIndicatorTabLayout listen_top_tabLayout;
    @BindView(R.id.common_rl_search)
    RelativeLayout rl_search;

    /**
     * Parallel lists indexed by tab position, rebuilt from scratch in showColumns and handed to
     * the pager adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Maps a column ID to its tab position; showColumns clears and refills it.
     */
    private SparseIntArray columnIndexMap = new SparseIntArray();
    /**
     * Kept from the latest showColumns call and read by tab position in the tab listener, so it
     * must line up with the tabs.
     */
    private List<ListenColumnBean> columnBeans;
    /**
     * Keeps the first onTabSelected call out of the analytics, and turns false after that call.
     */
    private boolean firstTabPending = true;
    private boolean hasLoaded = false;
    /**
     * Feedback mode for onPageSelected: 6 while a drag is in progress and 3 otherwise, set back to
     * 3 when the pager goes idle.
     */
    int viewPagerState = 3;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Hook for the presenter type; initPresenter returns its result, and loadData casts the stored
     * presenter back to the column contract.
     */
    protected ListenColumnContract.Presenter<List<ListenColumnBean>> createPresenter() {
        return new ListenColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listen_fragment_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Restored titles serve getTabSwitchText until showColumns rebuilds them.
        // getStringArrayList returns null for a missing key, and getTabSwitchText allows for that.
        if (savedInstanceState != null) {
            titles = savedInstanceState.getStringArrayList("title");
        }
        //禁止ViewPager滑动
        listenTopViewpager.setDisable(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("title", titles);
    }

    @Override
    protected void bindEventListener() {
        listenTopViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change that did not start from a drag, such as one from a tab tap, plays
                // the click sound, while a drag gives the slide feedback instead. For example, a
                // drag to page 2 sets state 6 and calls onSlideSwitch, and the next idle state
                // sets 3 again.
                if (viewPagerState == 3) {
                    ActivityHelper.playClickSound();
                } else if (viewPagerState == 6) {
                    ActivityHelper.onSlideSwitch();
                } else if (viewPagerState == 0) {
                    viewPagerState = 3;
                    ActivityHelper.onSlideSwitch();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //页面滑动状态是否为手指滑动
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    viewPagerState = 6;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPagerState = 3;
                }
            }
        });
        listen_top_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only switches after the first selection are recorded, labelled with the new
                // tab's title.
                if (!firstTabPending) {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.listen_analyse_menu_switch), "menu_switch", getTabSwitchText(tab.getPosition()));
                }
                firstTabPending = false;
                // Tab and page positions match because both come from the same adapter.
                listenTopViewpager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    ImageView iv_tabRed = view.findViewById(R.id.common_iv_tab_red);
                    TextView tv_tab = view.findViewById(R.id.common_tv_tab_title);
                    tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Each column's red dot is dismissed once: its ID is marked in
                    // ListenRedHintCache, and showColumns checks that cache, so the dot stays
                    // hidden when the tabs are rebuilt.
                    if (!ListenRedHintCache.getInstance().isHinted(columnBeans.get(tab.getPosition()).getID())
                            && iv_tabRed.getVisibility() == View.VISIBLE) {
                        ListenRedHintCache.getInstance().markHinted(columnBeans.get(tab.getPosition()).getID());
                        iv_tabRed.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes the bold style set on selection; tabs without a custom view are left as
                // they are.
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tv_tab = view.findViewById(R.id.common_tv_tab_title);
                    tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



    /**
     * Gives the analytics label for a switch; for example, position 1 with titles A, B gives 切换到B,
     * and null or empty titles give an empty string.
     */
    private String getTabSwitchText(int position) {
        if (titles != null && titles.size() > 0) {
            return "切换到" + titles.get(position);
        } else {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("首页-好看");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().onPageEnd("首页-好看");
    }

    @Override
    public void loadData() {
        // Columns are requested with the loading view shown, and the result comes back through
        // showColumns, the column view method implemented here.
        super.loadData();
        ((ListenColumnContract.Presenter) mPresenter).loadColumns(true);
    }

    @Override
    protected String getBelongPage() {
        return "page_only_monitor_play";
    }

    @Override
    protected void onMediaReady() {
        // Until a media controller exists, neither the icon nor the indicator is touched.
        if (mediaController != null) {
            AudioViewHelper.updatePlayIcon(iv_audio, mediaController.getPlaybackState());
            if (iv_audio == null || iv_audio.getVisibility() != View.VISIBLE) return;

            //音频图标显示时刷新tabLayout
            if (listen_top_tabLayout != null) {
                listen_top_tabLayout.refreshIndicator();
            }
        }
    }

    @Override
    protected void onPlaybackStateUpdated(PlaybackStateCompat state, AudioDetailBean audioDetail, boolean isCurrentAudioBelongPage) {
        if (iv_audio == null) return;

        // Refreshes only on a change from GONE: GONE then VISIBLE refreshes, while VISIBLE then
        // VISIBLE and INVISIBLE then VISIBLE do not.
        boolean tabRefresh = iv_audio.getVisibility() == View.GONE;
        AudioViewHelper.updatePlayIcon(iv_audio, state);
        tabRefresh = tabRefresh && iv_audio.getVisibility() == View.VISIBLE;

        //音频图标由隐藏变为显示时刷新tabLayout
        if (listen_top_tabLayout != null && tabRefresh) {
            listen_top_tabLayout.refreshIndicator();
        }
    }

    @Override
    protected void onQueueUpdated(List queue) {

    }

    @Override
    protected void onQueueLoaded(List queue) {

    }

    @Override
    protected void onAudioChanged(AudioDetailBean audioDetail, boolean isCurrentAudioBelongPage) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void showColumns(List<ListenColumnBean> columnBeans) {
        // Everything built from the previous column list is cleared first, so a second call
        // replaces the tabs instead of appending to them. Index i ties together the map entry,
        // title, fragment and tab.
        this.columnBeans = columnBeans;
        columnIndexMap.clear();
        fragments.clear();
        titles.clear();
        for (int i = 0; i < columnBeans.size(); i++) {
            ListenColumnBean bean = columnBeans.get(i);
            columnIndexMap.append(bean.getID(), i);
            titles.add(bean.getName());

            // IsRecommend of 1 wins over Style: a column with IsRecommend 1 and Style 2 gets a
            // ListenRecommendFragment. Style 2 alone gives a ListenNurseryFragment, and anything
            // else gives a ListenAlbumFragment.
            if (bean.getIsRecommend() == 1) {
                ListenRecommendFragment fragment = new ListenRecommendFragment();
                Bundle args = new Bundle();
                // Every child kind gets the column under this same key and this fragment as its
                // target.
                args.putParcelable("listen_column-bean", bean);
                fragment.setArguments(args);
                fragment.setTargetFragment(this, 0);
                fragments.add(fragment);
            } else if (bean.getStyle() == 2) {
                ListenNurseryFragment fragment = new ListenNurseryFragment();
                Bundle args = new Bundle();
                args.putParcelable("listen_column-bean", bean);
                fragment.setArguments(args);
                fragment.setTargetFragment(this, 0);
                fragments.add(fragment);
            } else {//其他Tab页
                ListenAlbumFragment fragment = new ListenAlbumFragment();
                Bundle args = new Bundle();
                args.putParcelable("listen_column-bean", bean);
                fragment.setArguments(args);
                fragment.setTargetFragment(this, 0);
                fragments.add(fragment);
            }
        }
        // The limit equals the page count, so every child page stays alive once created.
        listenTopViewpager.setOffscreenPageLimit(fragments.size());
        ListenTopRecommendAdapter adapter = new ListenTopRecommendAdapter(getContext(),
                getFragmentManager(), fragments, titles);
        listenTopViewpager.setAdapter(adapter);
        // Creates one tab per adapter page; the loop below then gives each tab a custom view.
        listen_top_tabLayout.setupWithViewPager(listenTopViewpager);
        for (int i = 0; i < listen_top_tabLayout.getTabCount(); i++) {
            View view = adapter.createTabView(i);
            // Tab 0 is the starting page, and onTabSelected only styles tabs that already have a
            // custom view, so tab 0's bold title is set here.
            if (i == 0) {
                TextView tv_tab = view.findViewById(R.id.common_tv_tab_title);
                tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            ImageView iv_tabRed = view.findViewById(R.id.common_iv_tab_red);
            // The red dot shows only for columns flagged with IsRedHint4First 1 that
            // ListenRedHintCache has not marked yet.
            if (columnBeans.get(i).getIsRedHint4First() == 1
                    && !ListenRedHintCache.getInstance().isHinted(columnBeans.get(i).getID())) {
                iv_tabRed.setVisibility(View.VISIBLE);
            }
            Objects.requireNonNull(listen_top_tabLayout.getTabAt(i)).setCustomView(view);
        }
        if (!hasLoaded) {

        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * 跳转到录屏界面
     */
    @OnClick(R.id.common_iv_record)
    void turnToRecord() {
        ActivityHelper.playClickSound();
        RouteNavigator.getInstance().build("/videorecord/main").navigation();
    }

    /**
     * 跳转到音频播放界面
     */
    @OnClick(R.id.common_iv_audio)
    void turnToAudioPlay() {
        ActivityHelper.playClickSound();
        Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.listen_analyse_audio_page), "audio_page1", "音频入口");
        // The controller may still be null if onMediaReady has not run yet.
        AudioViewHelper.openPlayer(mediaController);
    }

    /**
     * 跳转到搜索界面
     */
    @OnClick(R.id.common_rl_search)
    void turnToSearch() {
        ActivityHelper.playClickSound();
        Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.listen_analyse_audio_page), "audio_page1", "搜索");
        // Without a network, only a toast is shown; no report or navigation happens.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        } else {
            ReportUtil.report();
            Bundle bundle = new Bundle();
            // Search receives the current column ID from ColumnConfig and a front value of video.
            bundle.putInt("column", ColumnConfig.getInstance().getColumnId());
            bundle.putString("front", "video");
            RouteNavigator.getInstance().build("/search/main").with(bundle).navigation();
        }
    }

}
