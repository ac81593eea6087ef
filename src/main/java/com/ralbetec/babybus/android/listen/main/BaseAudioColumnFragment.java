/*
 * Reads the column data passed in the fragment arguments, then lets subclasses build their views.
 * Gives empty defaults for the media-session callbacks and shares two routing helpers that open
 * module-detail and album-detail pages. `initView` resolves `columnBean` first and only then calls
 * `setupViews`, so subclasses can read it there. The routing helpers pack their arguments into a
 * Bundle and hand it to `RouteNavigator`.
 */
package com.ralbetec.babybus.android.listen.main;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;

import com.ralbetec.babybus.android.listen.main.column.ListenColumnBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import java.util.List;

public abstract class BaseAudioColumnFragment<P extends IPresenter<V>, V extends MvpView> extends BaseAudioFragment<P, V> {


    /**
     * Set once in `initView` and never null after it, because a missing argument is replaced by an
     * empty bean.
     */
    protected ListenColumnBean columnBean;

    /**
     * Both a missing arguments Bundle and a Bundle without the "listen_column-bean" entry end in
     * the same empty-bean fallback below.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.columnBean = bundle.getParcelable("listen_column-bean");
        }
        if (columnBean == null) {
            columnBean = new ListenColumnBean();
        }
        setupViews(view, savedInstanceState);
    }

    /**
     * Called at the end of `initView`, after `columnBean` is assigned, so implementations may use
     * it directly.
     */
    protected abstract void setupViews(View view, Bundle savedInstanceState);


    /**
     * The four media-session callbacks do nothing here, so a subclass overrides only the ones it
     * needs.
     */
    @Override
    protected void onMediaReady() {

    }

    @Override
    protected void onPlaybackStateUpdated(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage) {

    }

    @Override
    protected void onAudioChanged(AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage) {

    }

    @Override
    protected void onQueueUpdated(List<MediaSessionCompat.QueueItem> queue) {

    }

    @Override
    protected void onQueueLoaded(List<MediaSessionCompat.QueueItem> queue) {

    }

    /**
     * Keys "module_id", "module_name", "type" and "request_url" must match what the
     * "/audio/moduledetail" route reads.
     */
    protected void navigateModuleDetail(int moduleId, String moduleName, int type, String requestUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("module_id", moduleId);
        bundle.putString("module_name", moduleName);
        bundle.putInt("type", type);
        bundle.putString("request_url", requestUrl);
        RouteNavigator.getInstance()
                .build("/audio/moduledetail")
                .with(bundle)
                .navigation();
    }

    protected void goAlbumDetail(int albumId, String albumImg, String albumName) {
        Bundle bundle = new Bundle();
        bundle.putInt("album_id", albumId);
        // The image key is added only for a non-null URL, so the target page sees no "album_img"
        // entry rather than a null one.
        if (albumImg != null) {
            bundle.putString("album_img", albumImg);

        }
        Log.i("BaseAudioColumnFragment", "goAlbumDetail = " + albumId);
        RouteNavigator.getInstance()
                .build("/audio/albumdetail")
                .with(bundle)
                .navigation();
    }
}
