/*
 * Binds ButterKnife-style views for ListenTopRecommendFragment. The constructor finds five views
 * in the inflated layout and assigns them to the fragment's fields. It also routes clicks on the
 * search area, the audio icon and the record icon to turnToSearch, turnToAudioPlay and
 * turnToRecord. unbind undoes all of this and may run only once.
 */
package com.ralbetec.babybus.android.listen.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.base.widget.TopCustomIndicatorTabLayout;
import com.ralbetec.babybus.core.service.widget.NoScrollHorizontalViewPager;

public class ListenTopRecommendFragment_ViewBinding implements Unbinder {

    /**
     * Non-null only while bound; unbind sets it to null, and a second unbind sees that and throws.
     */
    private ListenTopRecommendFragment target;

    /**
     * Kept apart from the fragment's own field so unbind can still detach the listener after that
     * field has been nulled.
     */
    private View viewSearch;

    private View viewAudio;

    private View viewRecord;

    @UiThread
    public ListenTopRecommendFragment_ViewBinding(final ListenTopRecommendFragment target, View source) {
        this.target = target;
        // Throws at bind time if the id is absent from the layout or the view is of another type,
        // and the quoted description is used in that error.
        target.listen_top_tabLayout = Utils.findRequiredViewAsType(source, R.id.common_tb, "field 'listen_top_tabLayout'", TopCustomIndicatorTabLayout.class);
        target.listenTopViewpager = Utils.findRequiredViewAsType(source, R.id.listen_top_viewpager, "field 'listenTopViewpager'", NoScrollHorizontalViewPager.class);
        // The lookup and the cast are split because the same view also needs a click listener; the
        // description names both the field and the handler method for the error text.
        View searchView = Utils.findRequiredView(source, R.id.common_rl_search, "field 'rl_search' and method 'turnToSearch'");
        target.rl_search = Utils.castView(searchView, R.id.common_rl_search, "field 'rl_search'", RelativeLayout.class);
        this.viewSearch = searchView;
        // The debouncing listener drops further taps until the main thread has handled this one,
        // so a quick double tap opens search only once.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnToSearch();
            }
        });
        View audioView = Utils.findRequiredView(source, R.id.common_iv_audio, "field 'iv_audio' and method 'turnToAudioPlay'");
        target.iv_audio = Utils.castView(audioView, R.id.common_iv_audio, "field 'iv_audio'", ImageView.class);
        this.viewAudio = audioView;
        audioView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnToAudioPlay();
            }
        });
        View recordView = Utils.findRequiredView(source, R.id.common_iv_record, "field 'iv_record' and method 'turnToRecord'");
        target.iv_record = Utils.castView(recordView, R.id.common_iv_record, "field 'iv_record'", ImageView.class);
        this.viewRecord = recordView;
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnToRecord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first while the fragment's views are still
        // reachable through the copy.
        ListenTopRecommendFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listen_top_tabLayout = null;
            target.listenTopViewpager = null;
            target.rl_search = null;
            target.iv_audio = null;
            target.iv_record = null;
            // Listeners are removed because each anonymous listener holds the fragment, and a view
            // outliving the binding would otherwise keep it alive.
            this.viewSearch.setOnClickListener(null);
            this.viewSearch = null;
            this.viewAudio.setOnClickListener(null);
            this.viewAudio = null;
            this.viewRecord.setOnClickListener(null);
            this.viewRecord = null;
        }
    }
}
