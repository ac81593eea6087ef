/*
 * Wires SettingFragment to its layout in the ButterKnife way: the constructor looks up every
 * required view by id, writes it into the fragment's fields and gives three rows click listeners
 * that call the fragment's methods. unbind undoes all of it and may run only once. The three row
 * views are held here so their listeners can be taken off later.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.widget.SwitchView;

/**
 * Binds the views and the three row clicks of SettingFragment, with the ids its fields name.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * The clickable row views, kept only so unbind can remove their listeners.
   */
  private View watchTimeView;

  private View sleepView;

  private View permissionView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, naming the field in the
    // message; the AsType form also checks the view's class.
    target.rl_sd = Utils.findRequiredViewAsType(source, R.id.setting_rl_sd, "field 'rl_sd'", RelativeLayout.class);
    target.view_sd = Utils.findRequiredView(source, R.id.setting_view_sd, "field 'view_sd'");
    target.tv_watch_time = Utils.findRequiredViewAsType(source, R.id.setting_tv_watch_time, "field 'tv_watch_time'", TextView.class);
    target.sv_cache = Utils.findRequiredViewAsType(source, R.id.setting_sv_cache, "field 'sv_cache'", SwitchView.class);
    target.sv_4g = Utils.findRequiredViewAsType(source, R.id.setting_sv_4g, "field 'sv_4g'", SwitchView.class);
    target.sv_4g_download = Utils.findRequiredViewAsType(source, R.id.setting_sv_4g_download, "field 'sv_4g_download'", SwitchView.class);
    target.sv_voice = Utils.findRequiredViewAsType(source, R.id.setting_sv_voice, "field 'sv_voice'", SwitchView.class);
    target.sv_blue_filter = Utils.findRequiredViewAsType(source, R.id.setting_sv_blue_filter, "field 'sv_blue_filter'", SwitchView.class);
    target.sv_sd = Utils.findRequiredViewAsType(source, R.id.setting_sv_sd, "field 'sv_sd'", SwitchView.class);
    // Looked up as a plain view first, so the same object serves as the field value after the cast
    // and as the click target.
    view = Utils.findRequiredView(source, R.id.setting_rl_watch_time, "field 'rl_watch_time' and method 'showWatchPop'");
    target.rl_watch_time = Utils.castView(view, R.id.setting_rl_watch_time, "field 'rl_watch_time'", RelativeLayout.class);
    watchTimeView = view;
    // The debouncing listener drops repeat clicks that arrive together with the first, so a quick
    // double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showWatchPop();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_sleep, "field 'rl_sleep' and method 'turnToSleep'");
    target.rl_sleep = Utils.castView(view, R.id.setting_rl_sleep, "field 'rl_sleep'", RelativeLayout.class);
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_permission, "field 'rl_permission' and method 'turnToPermissionManager'");
    target.rl_permission = Utils.castView(view, R.id.setting_rl_permission, "field 'rl_permission'", RelativeLayout.class);
    permissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToPermissionManager();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind finds target null and throws, so the owner must call it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment let go of its old views once its view is destroyed.
    target.rl_sd = null;
    target.view_sd = null;
    target.tv_watch_time = null;
    target.sv_cache = null;
    target.sv_4g = null;
    target.sv_4g_download = null;
    target.sv_voice = null;
    target.sv_blue_filter = null;
    target.sv_sd = null;
    target.rl_watch_time = null;
    target.rl_sleep = null;
    target.rl_permission = null;

    // Listeners are removed too, since each one holds the fragment and would keep it reachable
    // from the old views.
    watchTimeView.setOnClickListener(null);
    watchTimeView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    permissionView.setOnClickListener(null);
    permissionView = null;
  }
}
