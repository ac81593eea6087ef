package com.ralbetec.babybus.core.service.audio;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An episode row: the playing (or paused) row shows the state icon in place of its number and its
 * name selected.
 */
public class AudioPlayStateHelper {

    public static void updatePlayState(ImageView stateIcon, TextView name, TextView playNo, String no, int state) {
        boolean current = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING
                || state == PlaybackStateCompat.STATE_PAUSED;
        playNo.setText(no);
        playNo.setVisibility(current ? View.INVISIBLE : View.VISIBLE);
        stateIcon.setVisibility(current ? View.VISIBLE : View.GONE);
        stateIcon.setSelected(state != PlaybackStateCompat.STATE_PAUSED);
        name.setSelected(current);
    }
}
