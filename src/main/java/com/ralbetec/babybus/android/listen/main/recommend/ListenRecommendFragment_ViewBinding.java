/*
 * Connects the recommend fragment's recycler view and refresh layout fields to views found by id
 * in the given root. The lookup fails if either view is missing or has the wrong type. unbind
 * clears both fields and the stored target, and a second call throws IllegalStateException.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.listen.R;

public class ListenRecommendFragment_ViewBinding implements Unbinder {
    private ListenRecommendFragment target;

    @UiThread
    public ListenRecommendFragment_ViewBinding(ListenRecommendFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listen_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.listen_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListenRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any later unbind call fail at once.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
