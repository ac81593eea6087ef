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

  private View watchTimeView;

  private View sleepView;

  private View permissionView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.rl_sd = Utils.findRequiredViewAsType(source, R.id.moduledetail_tv_update, "field 'rl_sd'", RelativeLayout.class);
    target.view_sd = Utils.findRequiredView(source, R.id.moduledetail_tv_album_second_name, "field 'view_sd'");
    target.tv_watch_time = Utils.findRequiredViewAsType(source, com.yw.kidsongs.R.id.main_tab_item, "field 'tv_watch_time'", TextView.class);
    target.sv_cache = Utils.findRequiredViewAsType(source, com.yw.kidsongs.R.id.mine_tv_version, "field 'sv_cache'", SwitchView.class);
    target.sv_4g = Utils.findRequiredViewAsType(source, R.id.moduledetail_fl, "field 'sv_4g'", SwitchView.class);
    target.sv_4g_download = Utils.findRequiredViewAsType(source, R.id.moduledetail_recyclerView, "field 'sv_4g_download'", SwitchView.class);
    target.sv_voice = Utils.findRequiredViewAsType(source, R.id.moduledetail_tv_album_name, "field 'sv_voice'", SwitchView.class);
    target.sv_blue_filter = Utils.findRequiredViewAsType(source, com.yw.kidsongs.R.id.main_tab_title, "field 'sv_blue_filter'", SwitchView.class);
    target.sv_sd = Utils.findRequiredViewAsType(source, R.id.mr_chooser_list, "field 'sv_sd'", SwitchView.class);
    view = Utils.findRequiredView(source, com.yw.kidsongs.R.id.exit_dialog_btn_stay, "field 'rl_watch_time' and method 'showWatchPop'");
    target.rl_watch_time = Utils.castView(view, com.yw.kidsongs.R.id.exit_dialog_btn_stay, "field 'rl_watch_time'", RelativeLayout.class);
    watchTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showWatchPop();
      }
    });
    view = Utils.findRequiredView(source, com.yw.kidsongs.R.id.tv_vip_ad_text, "field 'rl_sleep' and method 'turnToSleep'");
    target.rl_sleep = Utils.castView(view, com.yw.kidsongs.R.id.tv_vip_ad_text, "field 'rl_sleep'", RelativeLayout.class);
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.mr_chooser_route_icon, "field 'rl_permission' and method 'turnToPermissionManager'");
    target.rl_permission = Utils.castView(view, R.id.mr_chooser_route_icon, "field 'rl_permission'", RelativeLayout.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    watchTimeView.setOnClickListener(null);
    watchTimeView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    permissionView.setOnClickListener(null);
    permissionView = null;
  }
}
