package com.ralbetec.babybus.core.service.audio;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;

import com.ralbetec.babybus.core.service.RouteNavigator;

/**
 * The toolbar's audio icon: shown once there is an audio in the session, selected while it plays;
 * a tap opens the player page.
 */
public class AudioViewHelper {

    public static void updatePlayIcon(ImageView icon, PlaybackStateCompat state) {
        if (icon == null) {
            return;
        }
        boolean hasAudio = state != null && state.getState() != PlaybackStateCompat.STATE_NONE;
        icon.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        icon.setSelected(hasAudio && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING));
    }

    public static void openPlayer(MediaControllerCompat mediaController) {
        boolean hasAudio = mediaController != null && mediaController.getMetadata() != null;
        RouteNavigator.getInstance().build("/audioplay/main").withBoolean("continue_play", hasAudio).navigation();
    }
}
