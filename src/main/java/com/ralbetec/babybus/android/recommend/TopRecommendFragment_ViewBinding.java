/*
 * Binds TopRecommendFragment's views and click handlers from a root view. The constructor looks up
 * each required view, assigns it to the fragment's field, and attaches click listeners that call
 * turnToSearch, turnToAudioPlay and turnToRecord. The three clickable views are kept so unbind can
 * detach their listeners. unbind clears the fragment's fields and may run only once.
 */
package com.ralbetec.babybus.android.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.base.widget.TopCustomIndicatorTabLayout;
import com.ralbetec.babybus.core.service.widget.NoScrollHorizontalViewPager;

public class TopRecommendFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TopRecommendFragment target;

    private View rlSearchView;
    private View ivAudioView;
    private View ivRecordView;

    @UiThread
    public TopRecommendFragment_ViewBinding(final TopRecommendFragment target, View source) {
        this.target = target;

        // Fails with an exception if the id is absent; the description names the field and method
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.common_rl_search, "field 'rl_search' and method 'turnToSearch'");
        target.rl_search = Utils.castView(view, R.id.common_rl_search, "field 'rl_search'", RelativeLayout.class);
        this.rlSearchView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnToSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_iv_audio, "field 'iv_audio' and method 'turnToAudioPlay'");
        target.iv_audio = Utils.castView(view, R.id.common_iv_audio, "field 'iv_audio'", ImageView.class);
        this.ivAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnToAudioPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_iv_record, "field 'iv_record' and method 'turnToRecord'");
        target.iv_record = Utils.castView(view, R.id.common_iv_record, "field 'iv_record'", ImageView.class);
        this.ivRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnToRecord();
            }
        });
        // The tab layout and pager get no listeners, so their views are not stored for unbind.
        target.recommendTopTabLayout = Utils.findRequiredViewAsType(source, R.id.common_tb, "field 'recommendTopTabLayout'", TopCustomIndicatorTabLayout.class);
        target.recommendTopViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_top_viewpager, "field 'recommendTopViewpager'", NoScrollHorizontalViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopRecommendFragment target = this.target;
        // A second call throws instead of clearing twice.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rl_search = null;
        target.iv_audio = null;
        target.iv_record = null;
        target.recommendTopTabLayout = null;
        target.recommendTopViewpager = null;

        // Clearing the listeners stops the views from keeping the fragment reachable through its
        // handlers after unbind.
        this.rlSearchView.setOnClickListener(null);
        this.rlSearchView = null;
        this.ivAudioView.setOnClickListener(null);
        this.ivAudioView = null;
        this.ivRecordView.setOnClickListener(null);
        this.ivRecordView = null;
    }
}
