/*
 * Looks up the fragment's seven view fields by id in the inflated layout, assigns them, and clears
 * them again on unbind.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.widget.CommonFooter;

/**
 * 查看更多的内容展示页面的视图绑定
 *
 */

public class ModuleDetailFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, and that is how a second unbind is detected.
     */
    private ModuleDetailFragment target;

    @UiThread
    public ModuleDetailFragment_ViewBinding(ModuleDetailFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is missing or the
        // view is of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.moduledetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.moduledetail_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.moduledetail_recyclerView_footer, "field 'footer'", CommonFooter.class);
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModuleDetailFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so callbacks that run later, such as the
        // delayed no-more, must null-check them.
        target.recyclerView = null;
        target.refreshLayout = null;
        target.footer = null;
        target.tv_left = null;
        target.tv_title = null;
        target.tv_right = null;
        target.iv_play = null;
    }
}
