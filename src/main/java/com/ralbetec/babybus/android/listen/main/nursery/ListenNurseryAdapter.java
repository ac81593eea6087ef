/*
 * Adapter for a list that mixes recommend image rows with audio rows, choosing the layout from
 * each bean's item type. It is a LifecycleObserver: once added to a lifecycle, it tracks whether
 * the page is resumed, rebinds every row on resume and unregisters its audio holders on destroy.
 * Each audio row's view carries a NurseryAudioHolder in its tag. The holder receives download
 * state callbacks and swaps the download icon. The shared resumed and completionToastShown fields
 * decide whether a completed download shows a toast.
 */
package com.ralbetec.babybus.android.listen.main.nursery;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.ApkLifecycle;
import com.ralbetec.babybus.core.service.audio.AudioPlayStateHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ListenNurseryAdapter extends BaseMultiItemQuickAdapter<ListenNurseryBean, BaseViewHolder> implements LifecycleObserver {

    /**
     * The same default drawable covers both the loading placeholder and a failed image load.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.replaceable_drawable_image_default).error(R.drawable.replaceable_drawable_image_default);
    /**
     * Every NurseryAudioHolder created in bindItem, kept so onDestroy can call unregister on each.
     */
    private List<ApkLifecycle> holders = new ArrayList<>();
    /**
     * True between ON_RESUME and ON_PAUSE; read by the holders to decide whether the completion
     * toast may show.
     */
    private boolean resumed;
    /**
     * Never reset once set, so an adapter instance shows at most one completion toast across all
     * its rows.
     */
    private boolean completionToastShown;

    /**
     * Each item type maps to a layout: TYPE_RECOMMEND to the recommend view and TYPE_MEDIA to the
     * audio row.
     */
    public ListenNurseryAdapter(List data) {
        super(data);
        addItemType(ListenNurseryBean.TYPE_RECOMMEND, R.layout.listen_item_nursery_reommend_view);
        addItemType(ListenNurseryBean.TYPE_MEDIA, R.layout.albumdetail_item_audio);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListenNurseryBean item) {
        bindItem(helper, item);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        LogUtils.debug(TAG, "onResume");
        resumed = true;
        // Rebinds every row so play and download state that changed while the page was paused is
        // drawn again.
        notifyDataSetChanged();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        LogUtils.debug(TAG, "onPause");
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        // Stops each audio holder from receiving further state callbacks once the page is gone.
        unregisterHolders();
    }

    protected void bindItem(BaseViewHolder holder, ListenNurseryBean item) {
        switch (item.getItemType()) {
            case ListenNurseryBean.TYPE_MEDIA: {
                NurseryAudioHolder audioItemHolder;
                // The view tag caches the holder. The first bind of a view creates and registers
                // one, and later binds of a recycled view reuse it and only swap the item.
                // Anything else that sets this view's tag would break the cast below.
                if (holder.itemView.getTag() == null) {
                    audioItemHolder = new NurseryAudioHolder(holder.itemView);
                    holders.add(audioItemHolder);
                    holder.itemView.setTag(audioItemHolder);
                } else {
                    audioItemHolder = (ListenNurseryAdapter.NurseryAudioHolder) holder.itemView.getTag();
                }
                audioItemHolder.setAudioItem(item);
                TextView tvAudioName = holder.getView(R.id.albumdetail_tv_audio_name);
                tvAudioName.setText(item.getAudioName());
                tvAudioName.requestLayout();
                // The new badge shows only when IsNew is exactly 1.
                holder.setVisible(R.id.albumdetail_iv_new, item.getIsNew() == 1);
                TextView tvPlayNo = holder.getView(R.id.albumdetail_tv_audio_play_no);
                // formatElapsedTime treats the length as seconds, so 125 becomes "02:05".
                holder.setText(R.id.albumdetail_tv_audio_time, DateUtils.formatElapsedTime(item.getAudioPlayLength()));
                // Both the row content and the download icon report clicks through the adapter's
                // child click listener, which tells them apart by view id.
                holder.addOnClickListener(R.id.albumdetail_audio_content);
                holder.addOnClickListener(R.id.albumdetail_ic_audio_download);
                // Updates the play state icon, the name and the play number text from the bean's
                // playbackState; playNo is passed as a string.
                AudioPlayStateHelper.updatePlayState(holder.getView(R.id.albumdetail_iv_audio_play_state), tvAudioName, tvPlayNo, "" + item.getPlayNo(), item.getPlaybackState());
                break;
            }
            // Recommend rows only bind the image; they get no click listeners here.
            case ListenNurseryBean.TYPE_RECOMMEND: {
                Glide.with(mContext).load(item.getImg()).apply(requestOptions)
                        .into((ImageView) holder.getView(R.id.iv_recommend));
                break;
            }
            default:
                break;
        }

    }

    private void unregisterHolders() {
        for (ApkLifecycle lifecycle : holders) {
            lifecycle.unregister();
        }
    }

    /**
     * Non-static inner class so its callbacks can read the adapter's resumed and
     * completionToastShown fields.
     */
    class NurseryAudioHolder extends com.ralbetec.babybus.core.service.audio.item.AudioItemHolder {

        private ImageView downloadIcon;
        /**
         * Set while the animated downloading drawable is shown, so repeated downloading or waiting
         * callbacks do not reset the image and restart the animation.
         */
        private boolean animating;


        public NurseryAudioHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onStateIdle() {
            Log.i("ListenNurseryAdapter", "unDownloadedState");
            showDefaultIcon();
        }

        @Override
        protected void onStateCompleted(DownloadInfo downloadInfo, boolean isRefreshUi) {
            Log.i("ListenNurseryAdapter", "finishState");
            // Clearing the flag lets a later download of the same row start the animation again.
            animating = false;
            downloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloaded);
            // Toast only once, and only while the page is in the foreground
            if (!completionToastShown && isRefreshUi && resumed) {
                // The flag lives on the adapter, so the first qualifying completion in any row
                // suppresses the toast for all other rows.
                completionToastShown = true;
                PlayerControl.showToast(CoreApp.getContext(), "下载完成");
            }
        }

        @Override
        protected void onStateFailed(DownloadInfo downloadInfo, boolean isRefreshUi) {
            Log.i("ListenNurseryAdapter", "errorState");
            showDefaultIcon();
        }

        @Override
        protected void onStatePaused(DownloadInfo downloadInfo, boolean isRefreshUi) {
            Log.i("ListenNurseryAdapter", "stopedState");
            // A paused download shows the static downloading icon instead of the animated one.
            animating = false;
            downloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloading);
        }


        @Override
        protected void onStateDownloading(DownloadInfo downloadInfo, boolean isRefreshUi) {
            Log.i("ListenNurseryAdapter", "LoadingState");
            startLoadingAnimation();
        }

        @Override
        protected void onStateWaiting(DownloadInfo downloadInfo, boolean isRefreshUi) {
            Log.i("ListenNurseryAdapter", "waitState");
            startLoadingAnimation();
        }

        private void startLoadingAnimation() {
            // Only the first of consecutive waiting or downloading callbacks changes the icon;
            // waiting and downloading share the same animation.
            if (!animating) {
                animating = true;
                downloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloading_ani);
            }
        }

        private void showDefaultIcon() {
            animating = false;
            downloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_download_default);
        }

        @Override
        protected void initView(View itemView) {
            // Every state callback uses this icon, so it must be found before any callback
            // arrives.
            downloadIcon = itemView.findViewById(R.id.albumdetail_ic_audio_download);
        }
    }
}
