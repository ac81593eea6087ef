/*
 * Connects the four view fields of VideoCacheActivity to views found under a given root view, and
 * clears them again. The constructor looks each one up by id with findRequiredViewAsType, which
 * throws if a view is missing or of the wrong type. unbind nulls the same fields and works only
 * once: a second call finds target null and throws IllegalStateException.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.service.widget.SlidingTabLayout;

public class VideoCacheActivity_ViewBinding implements Unbinder {
    private VideoCacheActivity target;

    @UiThread
    public VideoCacheActivity_ViewBinding(VideoCacheActivity target, View source) {
        this.target = target;

        target.tl_video_download = Utils.findRequiredViewAsType(source, R.id.download_tl_video_download, "field 'tl_video_download'", SlidingTabLayout.class);
        target.vp_video_download = Utils.findRequiredViewAsType(source, R.id.download_vp_video_download, "field 'vp_video_download'", ViewPager.class);
        target.pb_memory = Utils.findRequiredViewAsType(source, R.id.download_pb_memory, "field 'pb_memory'", ProgressBar.class);
        target.tv_memory = Utils.findRequiredViewAsType(source, R.id.download_tv_memory, "field 'tv_memory'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCacheActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call is detected.
        this.target = null;

        target.tl_video_download = null;
        target.vp_video_download = null;
        target.pb_memory = null;
        target.tv_memory = null;
    }
}
