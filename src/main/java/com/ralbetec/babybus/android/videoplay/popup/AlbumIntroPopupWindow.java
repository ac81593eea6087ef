/*
 * Fills a popup with the album's name and episode count; a null album shows an empty name, and a
 * null album or list shows a count of 0.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.app.Activity;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumBean;

/**
 * The album's name and its number of episodes.
 */
public class AlbumIntroPopupWindow extends PlayerPopupWindow {

    public AlbumIntroPopupWindow(Activity activity, VideoAlbumBean album, PopupListener listener) {
        super(activity, R.layout.video_popup_album_intro, listener);
        ((TextView) getContentView().findViewById(R.id.video_tv_album_intro_name)).setText(album == null ? "" : album.getName());
        // The count goes into the video_album_count string as its format argument, so an album of
        // 12 episodes formats with 12.
        int count = album == null || album.getList() == null ? 0 : album.getList().size();
        ((TextView) getContentView().findViewById(R.id.video_tv_album_intro_count))
                .setText(activity.getString(R.string.video_album_count, count));
    }
}
