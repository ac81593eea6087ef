/*
 * Binds AppDetailFragment's views with ButterKnife inside a root view given by the caller, since a
 * fragment has no window of its own. Two views get debounced click listeners: the video card calls
 * onVideoPlayClicked and the introduction text calls onTvDetailClicked. unbind nulls all fourteen
 * fields, removes both listeners and releases the target.
 */
package com.ralbetec.babybus.android.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.service.widget.NoAutoScrollView;

/**
 * Binds the summary, images, video, same-age apps and ad views of AppDetailFragment, and its video and introduction clicks; unbind clears them.
 */
public class AppDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind checks for null to refuse a second call.
   */
  private AppDetailFragment target;

  /**
   * Held so unbind can remove their listeners; the introduction text has no field on the target.
   */
  private View view_appdetail_cv_video_content;
  private View view_appdetail_tv_app_detail;

  /**
   * source must be the inflated layout that holds every id below; any required view not found in
   * it throws during construction.
   */
  @UiThread
  public AppDetailFragment_ViewBinding(final AppDetailFragment target, View source) {
    this.target = target;

    View view;
    target.sv_app_detail = Utils.findRequiredViewAsType(source, R.id.sv_app_detail, "field 'sv_app_detail'", NoAutoScrollView.class);
    target.appdetailTvVideoPreview = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_video_preview, "field 'appdetailTvVideoPreview'", TextView.class);
    // The video card is looked up once and used both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.appdetail_cv_video_content, "field 'appdetailCvVideoContent' and method 'onVideoPlayClicked'");
    target.appdetailCvVideoContent = Utils.castView(view, R.id.appdetail_cv_video_content, "field 'appdetailCvVideoContent'", CardView.class);
    view_appdetail_cv_video_content = view;
    // Debounced, so a double tap on the card starts playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPlayClicked();
      }
    });
    target.appdetailIvVideoImg = Utils.findRequiredViewAsType(source, R.id.appdetail_iv_video_img, "field 'appdetailIvVideoImg'", ImageView.class);
    // The required lookups run in a fixed order, but they are independent; a missing view stops
    // the binding at the first failure.
    target.rv_app_advertising = Utils.findRequiredViewAsType(source, R.id.rv_app_advertising, "field 'rv_app_advertising'", RecyclerView.class);
    target.appdetailTvAppSummary = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_app_summary, "field 'appdetailTvAppSummary'", TextView.class);
    target.ll_app_recommend = Utils.findRequiredViewAsType(source, R.id.ll_app_recommend, "field 'll_app_recommend'", LinearLayout.class);
    target.rv_app_recommend = Utils.findRequiredViewAsType(source, R.id.rv_app_recommend, "field 'rv_app_recommend'", RecyclerView.class);
    target.ll_ad = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'll_ad'", LinearLayout.class);
    target.iv_ad_sign = Utils.findRequiredViewAsType(source, R.id.iv_ad_sign, "field 'iv_ad_sign'", ImageView.class);
    target.iv_ad_turn = Utils.findRequiredViewAsType(source, R.id.iv_ad_turn, "field 'iv_ad_turn'", ImageView.class);
    target.btn_ad_download = Utils.findRequiredViewAsType(source, R.id.btn_ad_download, "field 'btn_ad_download'", Button.class);
    target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'fl_ad_container'", FrameLayout.class);
    target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
    // Bound only for its click; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.appdetail_tv_app_detail, "method 'onTvDetailClicked'");
    view_appdetail_tv_app_detail = view;
    // The introduction click is debounced like the video card, sharing the same block on rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDetailClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so even if a later step failed, the binding would not keep the
    // fragment.
    this.target = null;

    // Nulling the fields lets the fragment drop its view references once its view is gone.
    target.sv_app_detail = null;
    target.appdetailTvVideoPreview = null;
    target.appdetailCvVideoContent = null;
    target.appdetailIvVideoImg = null;
    target.rv_app_advertising = null;
    target.appdetailTvAppSummary = null;
    target.ll_app_recommend = null;
    target.rv_app_recommend = null;
    target.ll_ad = null;
    target.iv_ad_sign = null;
    target.iv_ad_turn = null;
    target.btn_ad_download = null;
    target.fl_ad_container = null;
    target.tv_ad_title = null;

    // Listeners are removed so the views stop holding the fragment through the captured target.
    view_appdetail_cv_video_content.setOnClickListener(null);
    view_appdetail_cv_video_content = null;

    view_appdetail_tv_app_detail.setOnClickListener(null);
    view_appdetail_tv_app_detail = null;
  }
}

