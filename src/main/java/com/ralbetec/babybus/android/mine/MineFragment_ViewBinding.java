/*
 * Binds MineFragment's refresh layout, grid and version text from the inflated view, and sends
 * clicks on the version text to turnOnLog through a debouncing listener. unbind reverses this: it
 * clears the three fields and the click listener, and it may be called only once.
 */
package com.ralbetec.babybus.android.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View versionView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mine_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_block = Utils.findRequiredViewAsType(source, R.id.mine_rv_block, "field 'rv_block'", RecyclerView.class);
    // A single lookup serves both the tv_version field and the click target, so a missing view
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.mine_tv_version, "field 'tv_version' and method 'turnOnLog'");
    target.tv_version = Utils.castView(view, R.id.mine_tv_version, "field 'tv_version'", TextView.class);
    // Kept so unbind can detach the click listener after the fragment's fields are cleared.
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnOnLog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_block = null;
    target.tv_version = null;

    versionView.setOnClickListener(null);
    versionView = null;
  }
}
