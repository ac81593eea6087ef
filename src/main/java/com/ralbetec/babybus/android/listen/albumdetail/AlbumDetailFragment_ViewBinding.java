/*
 * Assigns AlbumDetailFragment's view fields from views found by id under the given root, and
 * clears them again on unbind through ButterKnife's Unbinder.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.audio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlbumDetailFragment_ViewBinding implements Unbinder {

    private AlbumDetailFragment target;

    @UiThread
    public AlbumDetailFragment_ViewBinding(AlbumDetailFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.albumdetail_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.albumdetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbarRootRelativeLayout = Utils.findRequiredViewAsType(source, R.id.albumdetail_toolbar_root_view, "field 'toolbarRootRelativeLayout'", RelativeLayout.class);
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.albumdetail_toolbar_left, "field 'tv_left'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.albumdetail_toolbar_title, "field 'tv_title'", TextView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.albumdetail_iv_play, "field 'iv_play'", ImageView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.albumdetail_toolbar_right, "field 'tv_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and then nulled before the fields are cleared, so a second unbind
        // reaches the IllegalStateException.
        AlbumDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields stops the fragment from holding views after they are gone.
        target.refreshLayout = null;
        target.recyclerView = null;
        target.toolbarRootRelativeLayout = null;
        target.tv_left = null;
        target.tv_title = null;
        target.iv_play = null;
        target.tv_right = null;
    }
}
