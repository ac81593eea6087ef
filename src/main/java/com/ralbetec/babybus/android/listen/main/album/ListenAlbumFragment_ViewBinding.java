/*
 * ButterKnife-style binder that assigns the list, the refresh layout and the footer to
 * ListenAlbumFragment's fields. unbind nulls them and throws if it is called a second time.
 */
package com.ralbetec.babybus.android.listen.main.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.widget.CommonFooter;

public class ListenAlbumFragment_ViewBinding implements Unbinder {

    private ListenAlbumFragment target;

    @UiThread
    public ListenAlbumFragment_ViewBinding(ListenAlbumFragment target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or has the wrong type, so a layout change shows
        // up when binding rather than later as a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listen_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.listen_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.listen_recyclerView_footer, "field 'footer'", CommonFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListenAlbumFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any later unbind call fail rather than touch fields
            // that are already nulled.
            this.target = null;
            target.recyclerView = null;
            target.refreshLayout = null;
            target.footer = null;
        }
    }
}
