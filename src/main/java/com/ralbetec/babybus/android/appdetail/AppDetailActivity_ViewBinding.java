/*
 * Binds AppDetailActivity's views with ButterKnife: each field is looked up by id and cast, and
 * three views get debounced click listeners that call the activity's methods. The constructor must
 * run after the layout is set, or a required lookup throws. unbind nulls every field, removes the
 * three listeners and releases the target. A second unbind throws.
 */
package com.ralbetec.babybus.android.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.service.widget.progressbar.AppDownloadProgressBar;
import com.ralbetec.babybus.core.service.widget.HeaderScrollView;

/**
 * Binds the header, the download button and the error view of AppDetailActivity, and its back, app-manager and download clicks; unbind clears them.
 */
public class AppDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target marks the bindings as already cleared.
   */
  private AppDetailActivity target;

  /**
   * Kept only so unbind can remove their click listeners; iv_back has no field on the target.
   */
  private View view_iv_back;
  private View view_iv_download_manager;
  private View view_pb_app_download;

  @UiThread
  public AppDetailActivity_ViewBinding(AppDetailActivity target) {
    // Without a source view, lookups run against the activity's window decor view, which contains
    // the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppDetailActivity_ViewBinding(final AppDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at once, and the quoted text names the field
    // in that message.
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // Found first as a plain View, then cast, because this view is both a field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.iv_download_manager, "field 'iv_download_manager' and method 'turnToAppManager'");
    target.iv_download_manager = Utils.castView(view, R.id.iv_download_manager, "field 'iv_download_manager'", ImageView.class);
    view_iv_download_manager = view;
    // A debounced listener ignores further clicks on any debounced view until the main thread
    // re-enables them, so a quick double tap calls turnToAppManager once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToAppManager();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_app_detail = Utils.findRequiredViewAsType(source, R.id.rl_app_detail, "field 'rl_app_detail'", RelativeLayout.class);
    target.hsv_app_detail = Utils.findRequiredViewAsType(source, R.id.hsv_app_detail, "field 'hsv_app_detail'", HeaderScrollView.class);
    target.iv_app_logo = Utils.findRequiredViewAsType(source, R.id.iv_app_logo, "field 'iv_app_logo'", ImageView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.tv_app_size = Utils.findRequiredViewAsType(source, R.id.tv_app_size, "field 'tv_app_size'", TextView.class);
    target.appdetailTvAppAgeSort = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_app_age_sort, "field 'appdetailTvAppAgeSort'", TextView.class);
    target.appdetailLlTag = Utils.findRequiredViewAsType(source, R.id.appdetail_ll_tag, "field 'appdetailLlTag'", LinearLayout.class);
    // The download bar is both a field and the trigger for doDownloadApp.
    view = Utils.findRequiredView(source, R.id.pb_app_download, "field 'pb_app_download' and method 'doDownloadApp'");
    target.pb_app_download = Utils.castView(view, R.id.pb_app_download, "field 'pb_app_download'", AppDownloadProgressBar.class);
    view_pb_app_download = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDownloadApp();
      }
    });
    target.view_error = Utils.findRequiredViewAsType(source, R.id.view_error, "field 'view_error'", LinearLayout.class);
    target.text_globalError = Utils.findRequiredViewAsType(source, R.id.text_globalError, "field 'text_globalError'", TextView.class);
    // Only a click target: back is bound, but no field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailActivity target = this.target;
    // A second unbind, or one after the target is gone, throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.rl_content = null;
    target.iv_download_manager = null;
    target.tv_title = null;
    target.rl_app_detail = null;
    target.hsv_app_detail = null;
    target.iv_app_logo = null;
    target.tv_app_name = null;
    target.tv_app_size = null;
    target.appdetailTvAppAgeSort = null;
    target.appdetailLlTag = null;
    target.pb_app_download = null;
    target.view_error = null;
    target.text_globalError = null;

    // Removing each listener drops the anonymous class that captures target, so the views stop
    // keeping the activity reachable.
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;

    view_iv_download_manager.setOnClickListener(null);
    view_iv_download_manager = null;

    view_pb_app_download.setOnClickListener(null);
    view_pb_app_download = null;
  }
}

