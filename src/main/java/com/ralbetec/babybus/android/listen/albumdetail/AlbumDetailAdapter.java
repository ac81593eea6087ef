/*
 * Binds an album detail list with one header row and audio rows, choosing the layout by item type
 * 0 or 1. The header shows album texts, an expandable description and a cover. Audio rows show
 * name, new marker, duration and play state, and reflect download state through an AudioViewHolder
 * kept in each row view's tag. Observing the host lifecycle, the adapter records whether the
 * screen is resumed, which gates the download-complete toast. On destroy it unregisters every
 * holder it created.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.base.config.ImageConfig;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.ApkLifecycle;
import com.ralbetec.babybus.core.service.audio.AudioPlayStateHelper;
import com.ralbetec.babybus.core.service.audio.item.AudioItemHolder;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.widget.ExpandableTextView;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailAdapter extends BaseMultiItemQuickAdapter<AlbumDetailItem, BaseViewHolder> implements LifecycleObserver {
    /**
     * Shared Glide options: the default album drawable for placeholder and error, and rounded
     * corners converted from the configured dp radius to pixels.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.common_audio_album_default)
            .error(R.drawable.common_audio_album_default)
            .transform(new RoundedCorners(DensityUtil.dp2px(ImageConfig.getCornerRadius())));
    /**
     * Every AudioViewHolder created, kept so onDestroy can unregister each one. It grows once per
     * distinct row view, not once per bind.
     */
    private List<ApkLifecycle> holders = new ArrayList<>();
    /**
     * Last holder bound; reassigned on each audio bind.
     */
    private AudioViewHolder currentHolder;
    private String coverUrl;
    /**
     * True between ON_RESUME and ON_PAUSE.
     */
    private boolean resumed;
    /**
     * Adapter-wide, so once one holder has toasted, no other holder shows the toast again.
     */
    private boolean downloadCompleteToasted;
    private String logTag = "AlbumDetailAdapter";

    public AlbumDetailAdapter(@Nullable List<AlbumDetailItem> data, String coverUrl) {
        super(data);
        this.coverUrl = coverUrl;
        // Type 0 is the header and 1 an audio row; bindItem branches on the same values.
        addItemType(0, R.layout.albumdetail_item_header);
        addItemType(1, R.layout.albumdetail_item_audio);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        LogUtils.debug(logTag, "onResume");
        resumed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        LogUtils.debug(logTag, "onPause");
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        LogUtils.debug(logTag, "onDestroy");
        unregisterAll();
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumDetailItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder helper, AlbumDetailItem data) {
        if (data.getItemType() == 0) {//专辑头部
            // The header row's view is kept out of recycling.
            helper.setIsRecyclable(false);

            helper.setText(R.id.albumdetail_tv_album_name, data.getAlbumName());
            helper.setText(R.id.albumdetail_tv_album_second_name, data.getSubTitle());
            helper.setText(R.id.albumdetail_tv_album_update, data.getSerialInfo());

            helper.addOnClickListener(R.id.albumdetail_tv_play_all);//OnclickListener
            ExpandableTextView textView = helper.getView(R.id.albumdetail_tv_album_des);
            textView.setText(data.getAlbumDes());
            // Toggles the expander's label and end arrow: expanded shows 收起 with an up arrow,
            // collapsed shows 查看详情 with a down arrow.
            textView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    int drawableId;
                    if (isExpanded) {
                        drawableId = R.drawable.albumdetail_ic_upward;
                        textView.setText("收起");
                    } else {
                        drawableId = R.drawable.albumdetail_ic_down;
                        textView.setText("查看详情");
                    }
                    Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
                    int minimumWidth = drawable.getMinimumWidth();
                    int minimumHeight = drawable.getMinimumHeight();
                    drawable.setBounds(0, 0, minimumWidth, minimumHeight);//这一步必须要做,否则不会显示.
                    textView.setCompoundDrawables(null, null, drawable, null);
                }
            });

            // A non-empty cover from the constructor takes precedence; otherwise the header item's
            // own cover is loaded.
            if (TextUtils.isEmpty(coverUrl)) {
                Glide.with(mContext).load(data.getCoverUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.albumdetail_iv_album));
            } else {
                Glide.with(mContext).load(coverUrl).apply(requestOptions).into((ImageView) helper.getView(R.id.albumdetail_iv_album));
            }
        } else if (data.getItemType() == 1) {//专辑音频
            // The tag caches one AudioViewHolder per row view. A fresh view gets a new holder
            // added to holders, and a recycled view reuses its own, so rebinding does not pile up
            // holders for the same view.
            if (helper.itemView.getTag() == null) {
                currentHolder = new AudioViewHolder(helper.itemView);
                holders.add(currentHolder);
                helper.itemView.setTag(currentHolder);
            } else {
                currentHolder = (AudioViewHolder) helper.itemView.getTag();
            }
            // The holder gets the item on every bind, since a recycled view may now show a
            // different audio.
            currentHolder.setAudioItem(data);
            TextView tvAudioName = helper.getView(R.id.albumdetail_tv_audio_name);
            tvAudioName.setText(data.getAudioName());
            tvAudioName.requestLayout();
            helper.setVisible(R.id.albumdetail_iv_new, data.isNewAudio());
            TextView tvPlayNo = helper.getView(R.id.albumdetail_tv_audio_play_no);
            // Play length in seconds is formatted as MM:SS or H:MM:SS; for example 125 gives
            // 02:05.
            String audioLength = DateUtils.formatElapsedTime(data.getAudioPlayLength());
            helper.setText(R.id.albumdetail_tv_audio_time, audioLength);

            helper.addOnClickListener(R.id.albumdetail_audio_content);
            helper.addOnClickListener(R.id.albumdetail_ic_audio_download);
            // The adapter position as a string is passed with the icon, name and number views; the
            // play state comes from the item.
            AudioPlayStateHelper.updatePlayState(helper.getView(R.id.albumdetail_iv_audio_play_state), tvAudioName, tvPlayNo, "" + helper.getAdapterPosition(), data.getPlayState());
        }
    }

    private void unregisterAll() {
        for (ApkLifecycle holder : holders) {
            holder.unregister();
        }
    }

    /**
     * Maps each download state to the download icon. The animating flag stops repeated waiting and
     * downloading updates from setting the animated drawable again.
     */
    class AudioViewHolder extends AudioItemHolder {

        private ImageView ivDownload;
        private boolean animating;

        public AudioViewHolder(View view) {
            super(view);
        }

        @Override
        protected void onStateIdle() {
            showDefaultIcon();
        }

        @Override
        protected void onStateWaiting(DownloadInfo downloadInfo, boolean isRefreshUi) {
            showDownloadingAnim();
        }

        @Override
        protected void onStatePaused(DownloadInfo downloadInfo, boolean isRefreshUi) {
            // Paused shows the static downloading icon and clears the flag, so a later waiting or
            // downloading update sets the animation anew.
            animating = false;
            ivDownload.setImageResource(R.drawable.replaceable_drawable_recommend_downloading);
        }

        @Override
        protected void onStateDownloading(DownloadInfo downloadInfo, boolean isRefreshUi) {
            showDownloadingAnim();
        }

        @Override
        protected void onStateFailed(DownloadInfo downloadInfo, boolean isRefreshUi) {
            showDefaultIcon();
        }

        @Override
        protected void onStateCompleted(DownloadInfo downloadInfo, boolean isRefreshUi) {
            animating = false;
            ivDownload.setImageResource(R.drawable.replaceable_drawable_recommend_downloaded);
            // The toast appears only for a download event while the screen is resumed, and at
            // most once per adapter.
            if (!downloadCompleteToasted && isRefreshUi && resumed) {
                downloadCompleteToasted = true;
                PlayerControl.showToast(CoreApp.getContext(), "下载完成");
            }
        }

        private void showDownloadingAnim() {
            // Only the first waiting or downloading update after another state sets the drawable;
            // later ones leave the running one as it is.
            if (!animating) {
                animating = true;
                ivDownload.setImageResource(R.drawable.replaceable_drawable_recommend_downloading_ani);
            }
        }

        private void showDefaultIcon() {
            animating = false;
            ivDownload.setImageResource(R.drawable.replaceable_drawable_recommend_download_default);
        }

        @Override
        protected void initView(View itemView) {
            // Looks up the download icon that every state callback updates.
            ivDownload = itemView.findViewById(R.id.albumdetail_ic_audio_download);
        }
    }
}
