/*
 * Connects a VideoCacheVideoFragment to its inflated view. Each annotated field is found by id and
 * cast to its declared type, and a missing or mistyped view throws at bind time. Clicks on three
 * views are routed to moveSelectedToDownload, confirmDelete and select. unbind reverses everything
 * once.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoCacheVideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; null means the bindings were already
   * cleared.
   */
  private VideoCacheVideoFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View moveDownloadView;
  private View deleteView;
  private View selectAllView;

  @UiThread
  public VideoCacheVideoFragment_ViewBinding(final VideoCacheVideoFragment target, View source) {
    this.target = target;

    // Throws with the quoted field name in the message if the id is absent or the view has another
    // type.
    target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler named in the message.
    view = Utils.findRequiredView(source, R.id.download_tv_move_to_download, "field 'tv_move_download' and method 'moveSelectedToDownload'");
    target.tv_move_download = Utils.castView(view, R.id.download_tv_move_to_download, "field 'tv_move_download'", TextView.class);
    moveDownloadView = view;
    // The library's debouncing listener drops repeated taps in quick succession before forwarding
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveSelectedToDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'confirmDelete'");
    target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmDelete();
      }
    });
    target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
    target.iv_buffering = Utils.findRequiredViewAsType(source, R.id.download_iv_buffering, "field 'iv_buffering'", ImageView.class);
    target.ll_buffering = Utils.findRequiredViewAsType(source, R.id.download_ll_buffering, "field 'll_buffering'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.download_tv_select_all, "field 'tv_select_all' and method 'select'");
    target.tv_select_all = Utils.castView(view, R.id.download_tv_select_all, "field 'tv_select_all'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCacheVideoFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_video_action = null;
    target.tv_move_download = null;
    target.tv_delete = null;
    target.ll_action = null;
    target.iv_buffering = null;
    target.ll_buffering = null;
    target.tv_select_all = null;

    // Detaching the listeners drops their reference to the fragment, whose fields were nulled
    // above.
    moveDownloadView.setOnClickListener(null);
    moveDownloadView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
