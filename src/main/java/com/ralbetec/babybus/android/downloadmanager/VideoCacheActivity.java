/*
 * Shows the cache page as two tabs, video and audio, each a fragment in a ViewPager tied to a
 * SlidingTabLayout, with a storage-usage bar and a toolbar button for managing entries. The
 * activity and its pages communicate only through EventBus: a CacheStateEvent sets the button's
 * visibility, its label and the current type, and a button click posts a CacheActionEvent carrying
 * that type. Each CacheStateEvent also refreshes the storage figures. Finished downloads arriving
 * as DownloadStateEvent are recorded as analytics events. Registration happens in initWidget and
 * ends in onDestroy.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.downloadmanager.info.CacheActionEvent;
import com.ralbetec.babybus.android.downloadmanager.info.CacheStateEvent;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.util.PathUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的缓存页面（视频、音频两个标签页）
 */
@Route(path = "/videocache/main")
public class VideoCacheActivity extends BaseActivity {

    private SectionsPagerAdapter sectionsPagerAdapter;
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    /**
     * True when the activity was rebuilt from saved state; cleared on the first page selection
     * after that.
     */
    private boolean restoredFromState;
    /**
     * Type from the latest CacheStateEvent, sent back in every CacheActionEvent the toolbar button
     * posts.
     */
    private int currentType = 0;
    private String[] pageTitles = new String[]{"视频", "音频"};
    /**
     * Index 0 holds the video page and 1 the audio page; the adapter takes its count from
     * pageTitles, so both must have the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 页面占用模式（3：正常PAGE模式，6：拖动页面模式）
     */
    int pageMode = 3;
    @BindView(R.id.download_tl_video_download)
    SlidingTabLayout tl_video_download;
    @BindView(R.id.download_vp_video_download)
    ViewPager vp_video_download;
    @BindView(R.id.download_pb_memory)
    ProgressBar pb_memory;
    @BindView(R.id.download_tv_memory)
    TextView tv_memory;

    @Override
    protected IPresenter initPresenter() {
        // No presenter; the page is driven by EventBus events and its fragments.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_main;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        restoredFromState = (savedInstanceState != null);
        // Registered before the toolbar is built, so the button's state can be updated by events;
        // onDestroy unregisters.
        registerEventBus();
        initToolbar();
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        //TabLayout绑定ViewPager
        tl_video_download.setupWithViewPager(vp_video_download);
        vp_video_download.setAdapter(sectionsPagerAdapter);
        // The order of adds fixes which tab shows which page, since getItem reads this list by
        // position.
        VideoCacheVideoFragment videoCacheFragment = new VideoCacheVideoFragment();
        VideoCacheAudioFragment audioCacheFragment = new VideoCacheAudioFragment();
        fragments.add(videoCacheFragment);
        fragments.add(audioCacheFragment);
        vp_video_download.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (tl_video_download != null) {
                    // Forwards swipe offsets so the tab indicator follows the finger.
                    tl_video_download.onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // After a restore, the tab strip is snapped once to the selected page with zero
                // offset, then the flag is cleared so later selections skip this.
                if (restoredFromState) {
                    tl_video_download.onPageScrolled(position, 0.0F);
                    restoredFromState = false;
                }
                // pageMode tells how the page was reached: a drag sets 6 and plays the slide
                // effect, otherwise 3 plays a click sound.
                if (pageMode == 3) {// 正常PAGE模式
                    ActivityHelper.playClickSound();
                } else if (pageMode == 6) {// 拖动页面模式
                    ActivityHelper.onSlideSwitch();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reset to 3 only at idle, so a swipe still counts as a drag when onPageSelected
                // fires before the scroll settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageMode = 6;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pageMode = 3;
                }
            }
        });
        tl_video_download.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the video tab; any other position is logged as audio.
                if (tab.getPosition() == 0) {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "切换至视频");
                } else {
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "切换至音频");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 注册EventBus
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }


    private void initToolbar() {
        // Each toolbar view may be null and is checked before use.
        leftView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        if (leftView != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftView.setCompoundDrawables(drawable, null, null, null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound();
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText("我的缓存");
        }
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.playClickSound();
                    // The button toggles on its own label. "管理" sends action 1 and switches to
                    // "取消"; any other label sends action 2 and switches back. The label text must
                    // match what onCacheState sets.
                    if (rightView.getText().toString().equals("管理")) {
                        // Tab 1 logs under the download-page name; other positions log nothing but
                        // still post the action below.
                        switch (tl_video_download.getSelectedTabPosition()) {
                            case 0:
                                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "点击头部删除按钮");
                                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "管理");
                                break;
                            case 1:
                                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "点击头部删除按钮");
                                Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "管理");
                                break;
                        }
                        EventBus.getDefault().post(new CacheActionEvent(currentType, 1));

                        rightView.setText("取消");
                    } else {
                        EventBus.getDefault().post(new CacheActionEvent(currentType, 2));
                        rightView.setText("管理");
                        // The cancel event is logged under cache_page whichever tab is selected.
                        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "取消");
                    }

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing to load here; content comes from the fragments and events.
     */
    @Override
    public void loadData() {

    }


    /**
     * 下载相关事件
     */
    @Subscribe
    public void onEventMainThread(DownloadStateEvent event) {
        // Only finished downloads are recorded; a null info or any other state does nothing.
        DownloadInfo downloadInfo = event.downloadInfo;
        if (downloadInfo != null && downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO && downloadInfo.getState() == DownloadState.FINISHED) {
            // Only video types 1 and 2 are logged; others are ignored. The label joins id and name
            // with no separator, e.g. id 12 and name "ABC" give "12ABC".
            switch (downloadInfo.getVideoType()) {
                case 1://歌曲
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_download_song), "song_download", downloadInfo.getSourceId() + downloadInfo.getVideoName());
                    break;
                case 2://动画
                    Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_download_song), "animation_download", downloadInfo.getSourceId() + downloadInfo.getVideoName());
                    break;
            }
        }
        if (downloadInfo != null && downloadInfo.getType() == DownloadInfo.DownloadType.AUDIO && downloadInfo.getState() == DownloadState.FINISHED) {
            // Audio downloads use the audio id and audio name instead of the video fields.
            Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.downloadmanager_analyse_download_song), "audio_download", downloadInfo.getAudioId() + downloadInfo.getAudioName());
        }
    }

    /**
     * 不同页面相关事件
     */
    @Subscribe
    public void onCacheState(CacheStateEvent event) {
        //刷新存储容量
        updateStorageInfo();
        // 0 hides the button, 1 shows "管理", 2 shows "取消"; other values leave it unchanged. These
        // labels are what the click handler compares against.
        switch (event.getState()) {
            case 0:
                rightView.setVisibility(View.GONE);
                break;
            case 1:
                rightView.setVisibility(View.VISIBLE);
                rightView.setText("管理");
                break;
            case 2:
                rightView.setVisibility(View.VISIBLE);
                rightView.setText("取消");
                break;
        }
        // Stored after the label so the next click sends the type of the page that reported this
        // state.
        currentType = event.getType();
    }

    /**
     * 更新存储容量
     */
    private void updateStorageInfo() {
        // progress is the free percentage and the bar shows the used share. Example: avail 30 of
        // total 120 gives 3000/120 = 25, so the bar shows 75. Integer division truncates the free
        // share, so the used share rounds up.
        long avail = PathUtils.getAvailableSpace();
        long total = PathUtils.getTotalSpace();
        int progress = 0;
        // With a total of zero or less, progress stays 0 and the bar shows full, avoiding division
        // by zero.
        if (total > 0) {
            // Computed in long before the cast, so avail * 100 does not overflow int.
            progress = (int) ((avail * 100) / total);
        }
        pb_memory.setProgress(100 - progress);
        // Shows used space (total minus available) and remaining space as readable sizes.
        String used = "已用" + Formatter.formatFileSize(mActivity, total - avail) + " / 剩余" + Formatter.formatFileSize(mActivity, avail);
        tv_memory.setText(used);
    }

    /**
     * ViewPager适配器
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for that position instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Page count follows the titles, not the fragment list.
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the titles return null instead of throwing.
            return position < pageTitles.length ? pageTitles[position] : null;
        }
    }
}
