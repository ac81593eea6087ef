/*
 * Top-level recommend screen: the presenter's loadColumns delivers columns to onColumnsLoaded,
 * which drops audio columns, creates one child fragment per remaining column and wires them to a
 * tab layout with custom tab views and red-dot hints. Tab selection moves the pager, bolds the
 * title, logs analytics after the first selection and marks red hints read. Pager callbacks share
 * pageState to choose between click-sound and slide feedback. Audio callbacks update the audio
 * icon and refresh the tab indicator when it appears. Click handlers route to play history, the
 * audio player and search.
 */
package com.ralbetec.babybus.android.recommend;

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
import com.ralbetec.babybus.android.recommend.album.AlbumFragment;
import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.android.recommend.column.ColumnContract;
import com.ralbetec.babybus.android.recommend.column.ColumnPresenter;
import com.ralbetec.babybus.android.recommend.recommend.RecommendFragment;
import com.ralbetec.babybus.android.recommend.redhint.RedHintManager;
import com.ralbetec.babybus.android.recommend.song.SongFragment;
import com.ralbetec.babybus.base.util.ReportUtil;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.widget.TopCustomIndicatorTabLayout;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.audio.AudioViewHelper;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.widget.NoScrollHorizontalViewPager;
import com.ralbetec.babybus.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/recommend/main")
public class TopRecommendFragment extends BaseAudioFragment implements ColumnContract.View<List<ColumnBean>> {
    @BindView(R.id.common_tb)
    TopCustomIndicatorTabLayout recommendTopTabLayout;

    @BindView(R.id.recommend_top_viewpager)
    NoScrollHorizontalViewPager recommendTopViewpager;
    @BindView(R.id.common_rl_search)
    RelativeLayout rl_search;

    @BindView(R.id.common_iv_record)
    ImageView iv_record;
    @BindView(R.id.common_iv_audio)
    ImageView iv_audio;

    /**
     * Both lists are cleared and refilled on every onColumnsLoaded, and the adapter reads these
     * same list objects.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Stays null until the first load. The tab listener indexes it by tab position, so its order
     * must match the tabs.
     */
    private List<ColumnBean> columnBeans;
    /**
     * Maps a column ID to its pager index for selectColumn. An ID that is not present yields 0,
     * the first page.
     */
    private SparseIntArray columnIndexMap = new SparseIntArray();
    /**
     * Makes the first selection event go unlogged, so only later tab switches reach analytics.
     */
    private boolean isFirstTabSelect = true;

    @Override
    protected IPresenter initPresenter() {
        return createColumnPresenter();
    }

    /**
     * Overridable factory so a subclass can supply another presenter; initPresenter returns
     * whatever this gives.
     */
    protected ColumnContract.Presenter<List<ColumnBean>> createColumnPresenter() {
        return new ColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_main;
    }

    @Override
    protected int setLoadingLayoutId() {
        return R.id.recommend_rl_content;
    }

    private boolean hasSavedState = false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Titles come back from the state saved in onSaveInstanceState, so buildSwitchMenuLabel
        // has labels before columns reload.
        if(savedInstanceState != null) {
            titles = savedInstanceState.getStringArrayList("title");
        }
        hasSavedState = savedInstanceState != null;
        // The pager is put into its disabled mode whenever the fragment is recreated from saved
        // state.
        if(hasSavedState) {
            recommendTopViewpager.setDisable(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("title", titles);
    }

    @Override
    protected void bindEventListener() {
        recommendTopViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // pageState 3 means idle or tab tap, so a click sound plays. 6 means a drag is
                // under way, so slide feedback plays. 0 is set by selectColumn; it plays slide
                // feedback and resets the state to 3.
                if (pageState == 3) {
                    ActivityHelper.playClickSound();
                } else if (pageState == 6) {
                    ActivityHelper.onSlideSwitch();
                } else if (pageState == 0) {
                    pageState = 3;
                    ActivityHelper.onSlideSwitch();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling leaves pageState unchanged.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Makes a swipe-driven onPageSelected give slide feedback instead of the click
                    // sound. Returning to idle restores 3 for later tab taps.
                    pageState = 6;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pageState = 3;
                }
            }
        });
        recommendTopTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skipped once via isFirstTabSelect; every later selection logs a label built from
                // the tab position.
                if(!isFirstTabSelect) {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.recommend_analyse_menu_switch), "menu_switch", buildSwitchMenuLabel(tab.getPosition()));
                }

                isFirstTabSelect = false;

                // Keeps the pager in step with the tab, including taps on a tab.
                recommendTopViewpager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    ImageView tab_red = view.findViewById(R.id.common_iv_tab_red);
                    TextView tab_title = view.findViewById(R.id.common_tv_tab_title);
                    //点击选中Tab的标题变粗
                    tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    // The hint is marked read only when it is unread and its dot is currently
                    // visible. For example, selecting tab 2 with a visible unread dot marks
                    // columnBeans[2]'s ID read and hides the dot. This relies on columnBeans
                    // having the same order as the tabs.
                    if (!RedHintManager.getInstance().isHintRead(columnBeans.get(tab.getPosition()).getID())) {
                        if(tab_red.getVisibility() == View.VISIBLE) {
                            RedHintManager.getInstance().markHintRead(columnBeans.get(tab.getPosition()).getID());
                            tab_red.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tab_title = view.findViewById(R.id.common_tv_tab_title);
                    //取消选中Tab的标题变细
                    tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setupListeners();

    }

    /**
     * Returns the fixed prefix joined with the title at pos, or an empty string when titles is
     * null or empty. It throws if pos is beyond a non-empty list.
     */
    private String buildSwitchMenuLabel(int pos) {
        if(titles != null && titles.size() > 0) {
            return "切换到" + titles.get(pos);
        } else {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, and isPaused follows the same
        // pair for isPageVisible.
        Analytics.getInstance().onPageStart("首页-好看");
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().onPageEnd("首页-好看");
        isPaused = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the visibility hint for isPageVisible.
        if(isVisibleToUser) {
            isUserVisible = true;
        } else {
            isUserVisible = false;
        }
    }

    private boolean isUserVisible;
    private boolean isPaused;
    /**
     * True only after setUserVisibleHint(true) and while the fragment is resumed. isUserVisible
     * starts false, so a fragment that never receives the hint reports false.
     */
    public boolean isPageVisible() {
        return isUserVisible && !isPaused;
    }

    @Override
    public void loadData() {
        // The presenter reports its result back through onColumnsLoaded.
        super.loadData();
        ((ColumnContract.Presenter) mPresenter).loadColumns(true);
    }

    @Override
    protected String getBelongPage() {
        return "page_only_monitor_play";
    }

    @Override
    protected void onMediaReady() {
        // Sets the icon from the current playback state once the controller exists, then refreshes
        // the tab indicator if the icon ends up visible.
        if (mediaController != null) {
            AudioViewHelper.updatePlayIcon(iv_audio, mediaController.getPlaybackState());

            if(iv_audio != null && iv_audio.getVisibility() == View.VISIBLE && recommendTopTabLayout != null) {
                recommendTopTabLayout.refreshIndicator();
            }
        }
    }

    @Override
    protected void onAudioChanged(AudioDetailBean audioDetailBean, boolean isPrepared) {

    }

    @Override
    protected void onPlaybackStateUpdated(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isLast) {

        if (iv_audio != null) {
            // Refreshes only on a GONE-to-VISIBLE change. For example, if the icon was gone and
            // playback starts, it becomes visible and the indicator refreshes; a
            // visible-to-visible update does not refresh it.
            boolean from_gone = iv_audio.getVisibility() == View.GONE;
            AudioViewHelper.updatePlayIcon(iv_audio, state);
            boolean need_refresh = from_gone && iv_audio.getVisibility() == View.VISIBLE;

            if(recommendTopTabLayout != null && need_refresh) {
                recommendTopTabLayout.refreshIndicator();
            }
        }
    }

    @Override
    protected void onQueueUpdated(List queue) {

    }

    @Override
    protected void onQueueLoaded(List queue) {

    }

    @Override
    public void onColumnsLoaded(List<ColumnBean> columns) {
        // Audio columns are removed in place through the iterator, which mutates the caller's list
        // and avoids a ConcurrentModificationException from removing inside a loop.
        if (columns != null) {
            Iterator<ColumnBean> it = columns.iterator();
            while(it.hasNext()) {
                ColumnBean c = it.next();
                if(c.getIsAudioColumn() == 1) {
                    it.remove();
                }
            }
        }
        // A null list returns here, leaving the previous tabs and pages as they were.
        if (columns == null) return;
        columnBeans = columns;
        columnIndexMap.clear();
        fragments.clear();
        titles.clear();
        for (int i = 0; i < columns.size(); i++) {
            ColumnBean column = columns.get(i);
            // Index i matches the pager position because fragments are added in the same order.
            columnIndexMap.append(column.getID(), i);
            titles.add(column.getName());
            // Checks go in order: isRecommend 1 wins, then style 2, then the album default. A
            // column with both isRecommend 1 and style 2 therefore gets a RecommendFragment.
            if (column.getIsRecommend() == 1) {
                RecommendFragment fragment = new RecommendFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("column-bean", column);
                fragment.setArguments(bundle);
                // Each child receives its column under the same "column-bean" key that
                // BaseColumnFragment.initView reads, and has this fragment set as its target.
                fragment.setTargetFragment(this, 0);
                fragments.add(fragment);
            } else if (column.getStyle() == 2) {
                SongFragment songFragment = new SongFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("column-bean", column);
                songFragment.setArguments(bundle);
                songFragment.setTargetFragment(this, 0);
                fragments.add(songFragment);
            } else {
                AlbumFragment albumFragment = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("column-bean", column);
                albumFragment.setArguments(bundle);
                albumFragment.setTargetFragment(this, 0);
                fragments.add(albumFragment);
            }
        }
        // The offscreen limit equals the page count, so every column page is kept alive once
        // created.
        recommendTopViewpager.setOffscreenPageLimit(fragments.size());

        // A new adapter is built on each load and reads the freshly filled lists.
        TopRecommendAdapter adapter = new TopRecommendAdapter(getContext(), getFragmentManager(), fragments, titles);
        recommendTopViewpager.setAdapter(adapter);

        // setupWithViewPager creates one tab per adapter page; the loop then gives each tab its
        // custom view.
        recommendTopTabLayout.setupWithViewPager(recommendTopViewpager);
        for (int i = 0; i < recommendTopTabLayout.getTabCount(); i++) {
            View tabView = adapter.createTabView(i);
            // Only tab 0 starts bold; after that, the selection listener switches the bold style.
            if (i == 0) {
                TextView tab_title = tabView.findViewById(R.id.common_tv_tab_title);
                //初始选中的第一项标题为粗体
                tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            ImageView tab_red = tabView.findViewById(R.id.common_iv_tab_red);
            //是否需要红点提示
            if ( columns.get(i).getIsRedHint4First() == 1 && !RedHintManager.getInstance().isHintRead(columns.get(i).getID())) {
                tab_red.setVisibility(View.VISIBLE);
            }
            recommendTopTabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    /**
     * A negative ID shows the first page. Otherwise pageState 0 makes the next onPageSelected play
     * slide feedback. For example, with kept column IDs [5, 9], selectColumn(9) goes to index 1,
     * while an unknown ID goes to 0.
     */
    public void selectColumn(int columnId) {
        if(columnId < 0) {
            recommendTopViewpager.setCurrentItem(0);
        } else {
            pageState = 0;
            recommendTopViewpager.setCurrentItem(columnIndexMap.get(columnId));
        }
    }

    /**
     * Null-checked because the pager field is cleared when the views are unbound.
     */
    public void lockViewPager() {
        if(recommendTopViewpager != null) {
            recommendTopViewpager.setDisable(true);
        }
    }

    // 3: 空闲或点击切换, 6: 手势滑动中, 0: 代码指定栏目
    int pageState = 3;

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    private void setupListeners() {

    }

    @OnClick(R.id.common_iv_record)
    void turnToRecord() {
        ActivityHelper.playClickSound();
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.recommend_analyse_home_page_click), "home_page", "最近播放");
        RouteNavigator.getInstance().build("/videorecord/main").navigation();
    }

    @OnClick(R.id.common_iv_audio)
    void turnToAudioPlay() {
        ActivityHelper.playClickSound();
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.recommend_analyse_audio_page), "enter_into_play", "宝宝看页_音频入口");
        AudioViewHelper.openPlayer(mediaController);
    }

    @OnClick(R.id.common_rl_search)
    void turnToSearch() {
        ActivityHelper.playClickSound();
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.recommend_analyse_audio_page), "entrance_click", "首页");

        // Without a network, only a toast is shown; the report and the navigation are both
        // skipped.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
            return;
        }
        ReportUtil.report();
        Bundle bundle = new Bundle();
        // Passes the column ID currently held by ColumnConfig, not the selected tab, together with
        // a fixed "video" front value.
        bundle.putInt("column", com.ralbetec.babybus.core.service.appconfig.column.ColumnConfig.getInstance().getColumnId());
        bundle.putString("front", "video");
        RouteNavigator.getInstance().build("/search/main").with(bundle).navigation();
    }


}
