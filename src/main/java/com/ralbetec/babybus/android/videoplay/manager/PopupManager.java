/*
 * Builds each player popup fresh from the activity's strings and the given callback, shows it and
 * returns it so the caller can later test or dismiss it. Callbacks are cast to PopupListener, so a
 * callback that does not implement it throws ClassCastException. Showing state and dismissal go
 * through PopupWindow, so a popup that is not a PopupWindow counts as never showing.
 */
package com.ralbetec.babybus.android.videoplay.manager;

import android.app.Activity;
import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumBean;
import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.AlbumDownloadPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.AlbumIntroPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.LimitPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.PopupListener;
import com.ralbetec.babybus.android.videoplay.popup.ScreenPopupWindow;

/**
 * Creates and shows the player's popups, a new one for each show.
 */
public class PopupManager {
    private final Activity activity;

    public PopupManager(Activity activity) {
        this.activity = activity;
    }

    public IPopupWindow showScreenPopup(IPopupWindow.Callback callback) {
        // The screen, intro and album popups return what show() returns; the remind and sleep
        // popups return the instance they built.
        return new ScreenPopupWindow(activity, (PopupListener) callback).show();
    }

    public IPopupWindow showRemindPopup(IPopupWindow.Callback callback) {
        LimitPopupWindow popup = new LimitPopupWindow(activity, activity.getString(R.string.video_rest_title),
                activity.getString(R.string.video_rest_content), (PopupListener) callback);
        popup.show();
        return popup;
    }

    public IPopupWindow showSleepPopup(int sleepType, IPopupWindow.Callback callback) {
        LimitPopupWindow popup = new LimitPopupWindow(activity, activity.getString(R.string.video_sleep_title),
                activity.getString(sleepType == 1 ? R.string.video_sleep_content_close : R.string.video_sleep_content_period),
                (PopupListener) callback);
        popup.show();
        return popup;
    }

    public IPopupWindow showIntroPopup(VideoAlbumBean album, IPopupWindow.Callback callback) {
        return new AlbumIntroPopupWindow(activity, album, (PopupListener) callback).show();
    }

    public IPopupWindow showAlbumPopup(VideoAlbumBean album, IPopupWindow.Callback callback) {
        return new AlbumDownloadPopupWindow(activity, album, (PopupListener) callback).show();
    }

    public void dismissPopup(IPopupWindow popup) {
        // A null popup, a non-PopupWindow popup or one already hidden is left alone.
        if (isPopupShowing(popup)) {
            ((PopupWindow) popup).dismiss();
        }
    }

    public boolean isPopupShowing(IPopupWindow popup) {
        // instanceof is false for null, so a null popup reports as not showing.
        return popup instanceof PopupWindow && ((PopupWindow) popup).isShowing();
    }
}
