/*
 * Looks up eight views by id under the fragment's root and stores each one in a fragment field; an
 * absent id or a wrong type throws while binding. unbind clears the stored fragment first, then
 * nulls the same eight fields, so the fragment holds none of those views afterwards.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import com.ralbetec.babybus.android.appmanager.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the sort bar, the list and the uninstall button of InstalledFragment; unbind clears them.
 */
public class InstalledFragment_ViewBinding implements Unbinder {
  private InstalledFragment target;

  /**
   * There is no one-argument constructor here, so the caller must pass the view that contains
   * these ids, such as the fragment's inflated layout.
   */
  @UiThread
  public InstalledFragment_ViewBinding(final InstalledFragment target, View source) {
    this.target = target;

    target.rlRootview = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_rootview, "field 'rlRootview'", RelativeLayout.class);
    target.tv_check_sort = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_check_sort, "field 'tv_check_sort'", TextView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_sort, "field 'rlSort'", RelativeLayout.class);
    target.iv_sort_arrow = Utils.findRequiredViewAsType(source, R.id.appmanager_iv_sort_arrow, "field 'iv_sort_arrow'", ImageView.class);
    target.rvApp = Utils.findRequiredViewAsType(source, R.id.appmanager_rv_app, "field 'rvApp'", RecyclerView.class);
    target.tvUninstall = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_uninstall, "field 'tvUninstall'", TextView.class);
    target.tv_arraymode = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_arraymode, "field 'tv_arraymode'", TextView.class);
    target.iv_arraymode = Utils.findRequiredViewAsType(source, R.id.appmanager_iv_arraymode, "field 'iv_arraymode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstalledFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, so adding a binding means adding a
    // line to both lists.
    target.rlRootview = null;
    target.tv_check_sort = null;
    target.rlSort = null;
    target.iv_sort_arrow = null;
    target.rvApp = null;
    target.tvUninstall = null;
    target.tv_arraymode = null;
    target.iv_arraymode = null;
  }
}

