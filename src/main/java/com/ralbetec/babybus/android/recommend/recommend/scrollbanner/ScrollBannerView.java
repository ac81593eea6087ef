/*
 * A RelativeLayout that hosts a looping banner ViewPager and a row of dot indicators. The
 * constructors do not inflate anything. setBanners stores the data and listener, clears the
 * children and rebuilds the whole view through initView. When a page is selected, the matching dot
 * is highlighted and the listener gets the app name of the real banner. A shared BannerAutoPlay
 * ticker advances the pager; it is stopped on every scroll state change and restarted when the
 * pager goes idle.
 */
package com.ralbetec.babybus.android.recommend.recommend.scrollbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.recommend.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class ScrollBannerView extends RelativeLayout {
    private LinearLayout indicatorLayout;
    private OnBannerSelectedListener listener;
    private ViewPager viewPager;
    /**
     * Starts empty and is replaced by setBanners before initView rebuilds the view.
     */
    List<BannerBean> banners = new ArrayList<>();

    public ScrollBannerView(Context context) {
        super(context);
    }

    public ScrollBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        // Inflating with this as root attaches the layout directly into this RelativeLayout.
        View view = View.inflate(getContext(), R.layout.recommend_view_scroll_banner, this);
        viewPager = view.findViewById(R.id.common_vp_banner_scroll);
        indicatorLayout = view.findViewById(R.id.common_ll_banner_scroll);
        ScrollBannerAdapter adapter = new ScrollBannerAdapter(banners);

        viewPager.setAdapter(adapter);
        // Dots are built after the adapter is set; buildIndicators ends by marking the first dot
        // selected.
        buildIndicators();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stopping on every state change and starting again only at idle keeps
                // auto-advance from running while the user drags. It also restarts the timer after
                // each programmatic scroll settles.
                BannerAutoPlay.stop();
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    BannerAutoPlay.start();
                }
            }
        });
        // The tick listener is set through a static method, so each initView call replaces
        // whatever listener was set before.
        BannerAutoPlay.setOnTickListener(new BannerAutoPlay.OnTickListener() {
            @Override
            public void onTick() {
                scrollToNext();
            }
        });
        BannerAutoPlay.start();
    }

    public void setBanners(List<BannerBean> banners, OnBannerSelectedListener listener) {
        this.banners = banners;
        this.listener = listener;
        // Clears the old layout first so that initView does not stack a second pager and indicator
        // row over it.
        removeAllViews();
        initView();
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each dot gets an 8 px right margin; setMargins takes pixels, not dp.
        params.setMargins(0, 0, 8, 0);
        for (int i = 0; i < banners.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.recommend_item_scroll_banner_select);
            indicatorLayout.addView(iv, params);
        }
        updateIndicator(0);
    }

    private void updateIndicator(int position) {
        int size = banners.size();
        // With no banners there are no dots and no listener call, and the modulo below is never
        // reached with zero.
        if (size == 0) {
            return;
        }
        // Maps the pager's virtual position to a banner, for example position 5 with 3 banners
        // selects dot 2.
        int realIndex = position % size;
        if (listener != null) {
            listener.onBannerSelected(banners.get(realIndex).getAppName());
        }
        for (int i = 0; i < size; i++) {
            // Relies on buildIndicators having added exactly one ImageView per banner.
            ImageView child = (ImageView) indicatorLayout.getChildAt(i);
            if (realIndex == i) {
                child.setImageResource(R.drawable.recommend_item_scroll_banner_select);
            } else {
                child.setImageResource(R.drawable.recommend_item_scroll_banner_unselect);
            }
        }
    }

    public void scrollToNext() {
        // Moves one page forward; with several banners the large adapter count leaves room to keep
        // going, and the adapter wraps the index onto the real list.
        int nextIndex = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(nextIndex);
    }

    public interface OnBannerSelectedListener {
        void onBannerSelected(String name);
    }
}
