/*
 * Binds the views of a ListenFragment from its inflated layout and releases them again. The
 * constructor fills six fields on the target by resource id. unbind() clears those fields and
 * forgets the target, and it may run only once per binding.
 */
package com.ralbetec.babybus.android.listen.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.listen.R;

public class ListenFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind(), which uses null here to detect a second
   * call.
   */
  private ListenFragment target;

  @UiThread
  public ListenFragment_ViewBinding(ListenFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the constructor fail,
    // and the quoted field name goes into that failure's message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listen_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.listen_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenFragment target = this.target;
    // A second unbind() fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_play = null;
  }
}
