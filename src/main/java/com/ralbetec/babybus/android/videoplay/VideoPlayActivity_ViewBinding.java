/*
 * Connects VideoPlayActivity to its layout with Butter Knife. The constructor looks up each view
 * by resource id inside the given root view and stores it in a field of the activity. For some of
 * those views it also attaches click handlers that forward to activity methods. Views that receive
 * listeners are also kept in this object's own fields, so that unbind can later detach those
 * listeners. unbind clears the activity's view fields and the listeners, and it may be called at
 * most once, because the activity reference doubles as the bound-or-cleared flag.
 */
package com.ralbetec.babybus.android.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.videoplay.widget.VideoRelativeLayout;

/**
 * Implements Butter Knife's Unbinder, so the owner can hold this object and call unbind when the
 * activity's views go away. One instance binds one activity to one view tree.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind clears it first, so a null value means
   * the bindings are gone and a second unbind throws.
   */
  private VideoPlayActivity activity;

  /**
   * Views that got a listener are remembered here because unbind must call
   * setOnClickListener(null) on each of them. Views bound without a listener need no such field,
   * since clearing the activity's field is enough to drop them.
   */
  private View loadingView;
  private View albumView;
  private View bottomView;
  private View backView;
  private View screenView;
  private View downloadView;
  private View lockView;
  private View longLockView;
  private View playStateView;
  private View playModeView;
  private View failedView;
  private View failedRefreshView;

  /**
   * Must run on the main thread because it touches views and installs listeners. Lookups happen in
   * source order. If a required id is missing from the tree, or a view has a different class than
   * expected, Butter Knife throws an IllegalStateException whose message uses the quoted
   * description. The activity fields assigned before that point stay set.
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity activity, View view) {
    // Kept so unbind can reach the same activity. The listeners below capture the constructor
    // parameter directly rather than this field, which is why unbind must detach them as well.
    this.activity = activity;

    // findRequiredViewAsType does the lookup and the cast in one call, for fields that get no
    // click handler.
    activity.rl_video_player_bg = Utils.findRequiredViewAsType(view, R.id.video_rl_video_player_bg,
        "field 'rl_video_player_bg'", VideoRelativeLayout.class);
    // Bound as a plain View without a cast, so any view class in the layout is accepted for this
    // id.
    activity.view_player_layout_bg = Utils.findRequiredView(view, R.id.video_view_player_layout_bg,
        "field 'view_player_layout_bg'");
    activity.rl_player_layout = Utils.findRequiredViewAsType(view, R.id.video_rl_player_layout,
        "field 'rl_player_layout'", RelativeLayout.class);
    // For views with a handler, the lookup and the cast are split. The uncast View is kept for
    // unbind, and the description names both the field and the method, so an error for a missing
    // id names both users.
    View loadingView = Utils.findRequiredView(view, R.id.video_ll_video_player_loading,
        "field 'll_video_player_loading' and method 'onClickLoading'");
    activity.ll_video_player_loading = Utils.castView(loadingView, R.id.video_ll_video_player_loading,
        "field 'll_video_player_loading'", LinearLayout.class);
    this.loadingView = loadingView;
    // A debouncing listener ignores a click that arrives before Butter Knife re-enables clicks on
    // the next main-thread pass. Two taps delivered in the same pass therefore lead to one
    // onClickLoading call.
    loadingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickLoading();
      }
    });
    activity.iv_video_player_loading = Utils.findRequiredViewAsType(view, R.id.video_iv_video_player_loading,
        "field 'iv_video_player_loading'", ImageView.class);
    activity.ll_video_player_buffering = Utils.findRequiredViewAsType(view, R.id.video_ll_video_player_buffering,
        "field 'll_video_player_buffering'", LinearLayout.class);
    activity.iv_video_player_buffering = Utils.findRequiredViewAsType(view, R.id.video_iv_video_player_buffering,
        "field 'iv_video_player_buffering'", ImageView.class);
    activity.rl_video_list = Utils.findRequiredViewAsType(view, R.id.video_rl_video_list, "field 'rl_video_list'",
        RelativeLayout.class);
    activity.rl_video_player_extra = Utils.findRequiredViewAsType(view, R.id.video_rl_video_player_extra,
        "field 'rl_video_player_extra'", RelativeLayout.class);
    activity.tv_video_player_time = Utils.findRequiredViewAsType(view, R.id.video_tv_video_player_time,
        "field 'tv_video_player_time'", TextView.class);
    activity.tv_video_player_net = Utils.findRequiredViewAsType(view, R.id.video_tv_video_player_net,
        "field 'tv_video_player_net'", TextView.class);
    activity.tv_video_player_battery = Utils.findRequiredViewAsType(view, R.id.video_tv_video_player_battery,
        "field 'tv_video_player_battery'", TextView.class);
    activity.pb_video_player_battery = Utils.findRequiredViewAsType(view, R.id.video_pb_video_player_battery,
        "field 'pb_video_player_battery'", ProgressBar.class);
    View albumView = Utils.findRequiredView(view, R.id.video_tv_video_player_album,
        "field 'tv_video_player_album' and method 'showAlbumIntroductionPop'");
    activity.tv_video_player_album = Utils.castView(albumView, R.id.video_tv_video_player_album,
        "field 'tv_video_player_album'", TextView.class);
    this.albumView = albumView;
    albumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.showAlbumIntroductionPop();
      }
    });
    activity.rv_video_list = Utils.findRequiredViewAsType(view, R.id.video_rv_video_list, "field 'rv_video_list'",
        RecyclerView.class);
    activity.rl_video_player_top = Utils.findRequiredViewAsType(view, R.id.video_rl_video_player_top,
        "field 'rl_video_player_top'", RelativeLayout.class);
    // The bottom bar gets a handler that calls toBlockOnClickBottom. Like every click handler
    // here, the call goes through the debouncer.
    View bottomView = Utils.findRequiredView(view, R.id.video_rl_video_player_bottom,
        "field 'rl_video_player_bottom' and method 'toBlockOnClickBottom'");
    activity.rl_video_player_bottom = Utils.castView(bottomView, R.id.video_rl_video_player_bottom,
        "field 'rl_video_player_bottom'", RelativeLayout.class);
    this.bottomView = bottomView;
    bottomView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toBlockOnClickBottom();
      }
    });
    View backView = Utils.findRequiredView(view, R.id.video_iv_video_player_back,
        "field 'iv_video_player_back' and method 'doBack'");
    activity.iv_video_player_back = Utils.castView(backView, R.id.video_iv_video_player_back,
        "field 'iv_video_player_back'", ImageView.class);
    this.backView = backView;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.doBack();
      }
    });
    activity.tv_video_player_name = Utils.findRequiredViewAsType(view, R.id.video_tv_video_player_name,
        "field 'tv_video_player_name'", TextView.class);
    View screenView = Utils.findRequiredView(view, R.id.video_tv_video_player_screen,
        "field 'tv_video_player_screen' and method 'showScreenPop'");
    activity.tv_video_player_screen = Utils.castView(screenView, R.id.video_tv_video_player_screen,
        "field 'tv_video_player_screen'", TextView.class);
    this.screenView = screenView;
    screenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.showScreenPop();
      }
    });
    View downloadView = Utils.findRequiredView(view, R.id.video_tv_video_player_download,
        "field 'tv_video_player_download' and method 'showAlbumDownloadPop'");
    activity.tv_video_player_download = Utils.castView(downloadView, R.id.video_tv_video_player_download,
        "field 'tv_video_player_download'", TextView.class);
    this.downloadView = downloadView;
    downloadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.showAlbumDownloadPop();
      }
    });
    View lockView = Utils.findRequiredView(view, R.id.video_tv_video_player_lock,
        "field 'tv_video_player_lock' and method 'doLock'");
    activity.tv_video_player_lock = Utils.castView(lockView, R.id.video_tv_video_player_lock,
        "field 'tv_video_player_lock'", TextView.class);
    this.lockView = lockView;
    lockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.doLock();
      }
    });
    // This view has two handlers, so its description lists the field and both methods.
    View longLockView = Utils.findRequiredView(view, R.id.video_iv_video_player_long_lock,
        "field 'iv_video_player_long_lock', method 'doUnLock', and method 'doLongUnLock'");
    activity.iv_video_player_long_lock = Utils.castView(longLockView, R.id.video_iv_video_player_long_lock,
        "field 'iv_video_player_long_lock'", ImageView.class);
    this.longLockView = longLockView;
    longLockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.doUnLock();
      }
    });
    // The long-click handler is not debounced, and its return value is passed back to Android. If
    // it returns true, the long press counts as consumed, so releasing the finger does not also
    // fire the doUnLock click. If it returns false, that click follows.
    longLockView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return activity.doLongUnLock();
      }
    });
    activity.rl_video_player = Utils.findRequiredViewAsType(view, R.id.video_rl_video_player,
        "field 'rl_video_player'", RelativeLayout.class);
    View playStateView = Utils.findRequiredView(view, R.id.video_iv_video_player_play_state,
        "field 'iv_video_player_play_state' and method 'doStartOrPause'");
    activity.iv_video_player_play_state = Utils.castView(playStateView, R.id.video_iv_video_player_play_state,
        "field 'iv_video_player_play_state'", ImageView.class);
    this.playStateView = playStateView;
    playStateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.doStartOrPause();
      }
    });
    View playModeView = Utils.findRequiredView(view, R.id.video_iv_video_player_play_mode,
        "field 'iv_video_player_play_mode' and method 'doChangePlayMode'");
    activity.iv_video_player_play_mode = Utils.castView(playModeView, R.id.video_iv_video_player_play_mode,
        "field 'iv_video_player_play_mode'", ImageView.class);
    this.playModeView = playModeView;
    playModeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.doChangePlayMode();
      }
    });
    // The seek bar and the two time labels are only looked up here. This binding installs no
    // change listener on the seek bar.
    activity.seekBar = Utils.findRequiredViewAsType(view, R.id.video_seekBar, "field 'seekBar'", SeekBar.class);
    activity.tv_show_time = Utils.findRequiredViewAsType(view, R.id.video_tv_show_time, "field 'tv_show_time'", TextView.class);
    activity.tv_length_time = Utils.findRequiredViewAsType(view, R.id.video_tv_length_time, "field 'tv_length_time'", TextView.class);
    // The failed layout and its refresh icon both forward to doRefresh, so a tap on either one
    // starts the same refresh.
    View failedView = Utils.findRequiredView(view, R.id.video_ll_video_player_failed,
        "field 'll_video_player_failed' and method 'doRefresh'");
    activity.ll_video_player_failed = Utils.castView(failedView, R.id.video_ll_video_player_failed,
        "field 'll_video_player_failed'", LinearLayout.class);
    this.failedView = failedView;
    failedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.doRefresh();
      }
    });
    View failedRefreshView = Utils.findRequiredView(view, R.id.video_iv_video_player_failed_refresh,
        "field 'iv_video_player_failed_refresh' and method 'doRefresh'");
    activity.iv_video_player_failed_refresh = Utils.castView(failedRefreshView, R.id.video_iv_video_player_failed_refresh,
        "field 'iv_video_player_failed_refresh'", ImageView.class);
    this.failedRefreshView = failedRefreshView;
    failedRefreshView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.doRefresh();
      }
    });
    activity.tv_video_player_failed = Utils.findRequiredViewAsType(view, R.id.video_tv_video_player_failed,
        "field 'tv_video_player_failed'", TextView.class);
    // The fields from here to the end carry no handlers. They have no matching listener field, and
    // unbind only nulls them.
    activity.tv_video_player_net_bad = Utils.findRequiredViewAsType(view, R.id.video_tv_show_net_bad,
        "field 'tv_video_player_net_bad'", TextView.class);
    activity.tv_video_show_change_video = Utils.findRequiredViewAsType(view, R.id.video_tv_show_change_video,
        "field 'tv_video_show_change_video'", TextView.class);
    activity.video_iv_video_player_mask = Utils.findRequiredView(view, R.id.video_iv_video_player_mask,
        "field 'video_iv_video_player_mask'");
    activity.video_iv_distance_eye = Utils.findRequiredViewAsType(view, R.id.video_iv_distance_eye,
            "field 'video_iv_distance_eye'", ImageView.class);
    activity.mShowPolicyTv = Utils.findRequiredViewAsType(view, R.id.tv_show_policy,
            "field 'mShowPolicyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local and the field is cleared before any other work. A repeated
    // call then fails fast with IllegalStateException instead of nulling the fields a second time.
    VideoPlayActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Setting every bound field to null stops the activity from holding views from the torn-down
    // tree. Reading any of these fields after this point gives null.
    activity.rl_video_player_bg = null;
    activity.view_player_layout_bg = null;
    activity.rl_player_layout = null;
    activity.ll_video_player_loading = null;
    activity.iv_video_player_loading = null;
    activity.ll_video_player_buffering = null;
    activity.iv_video_player_buffering = null;
    activity.rl_video_list = null;
    activity.rl_video_player_extra = null;
    activity.tv_video_player_time = null;
    activity.tv_video_player_net = null;
    activity.tv_video_player_battery = null;
    activity.pb_video_player_battery = null;
    activity.tv_video_player_album = null;
    activity.rv_video_list = null;
    activity.rl_video_player_top = null;
    activity.rl_video_player_bottom = null;
    activity.iv_video_player_back = null;
    activity.tv_video_player_name = null;
    activity.tv_video_player_screen = null;
    activity.tv_video_player_download = null;
    activity.tv_video_player_lock = null;
    activity.iv_video_player_long_lock = null;
    activity.rl_video_player = null;
    activity.iv_video_player_play_state = null;
    activity.iv_video_player_play_mode = null;
    activity.seekBar = null;
    activity.tv_show_time = null;
    activity.tv_length_time = null;
    activity.ll_video_player_failed = null;
    activity.iv_video_player_failed_refresh = null;
    activity.tv_video_player_failed = null;
    activity.tv_video_player_net_bad = null;
    activity.tv_video_show_change_video = null;
    activity.video_iv_video_player_mask = null;
    activity.video_iv_distance_eye = null;
    activity.mShowPolicyTv = null;

    // Each view's listener is removed before the reference to the view is dropped. The anonymous
    // listeners hold the activity, so as long as a listener stays set, the view keeps the activity
    // reachable.
    loadingView.setOnClickListener(null);
    loadingView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    backView.setOnClickListener(null);
    backView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    // This view carries both a click and a long-click listener, so both are cleared.
    longLockView.setOnClickListener(null);
    longLockView.setOnLongClickListener(null);
    longLockView = null;
    playStateView.setOnClickListener(null);
    playStateView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    failedView.setOnClickListener(null);
    failedView = null;
    failedRefreshView.setOnClickListener(null);
    failedRefreshView = null;
  }
}
