/*
 * Binds AudioInfo rows in a BaseQuickAdapter list and fills in each row's cover image, name, size,
 * selection icon and play state. Each item view gets one AudioViewHolder, kept in the view's tag.
 * Its overridden state callbacks draw download state, speed and progress, but on the cache page
 * (pageType 1) they return at once, and only the file size is shown. Every holder built is also
 * kept in viewHolders, so unregisterAll can call unregister on each one. setSelectMode changes
 * only the flag, and rows show the change when they are next bound.
 */
package com.ralbetec.babybus.android.downloadmanager.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.downloadmanager.R;
import com.ralbetec.babybus.android.downloadmanager.model.AudioInfo;
import com.ralbetec.babybus.base.config.ImageConfig;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.PathUtils;
import com.ralbetec.babybus.core.service.apk.ApkLifecycle;
import com.ralbetec.babybus.core.service.audio.AudioPlayStateHelper;
import com.ralbetec.babybus.core.service.audio.item.AudioItemHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioActionAdapter extends BaseQuickAdapter {

    /**
     * Read through isCacheMode. The value 1 turns on the size text and the first-row hint, and
     * makes every download state callback return early.
     */
    private int pageType;//1-缓存页面
    private boolean selectMode;
    /**
     * Overwritten on every bindAudio call, so after binding it refers only to the row bound last,
     * not to any particular row.
     */
    private AudioViewHolder currentHolder;
    /**
     * Shared by every row: the default audio drawable as placeholder and on error, and corners
     * rounded by the configured radius, converted from dp to pixels.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.common_audio_default)
            .error(R.drawable.common_audio_default)
            .transform(new RoundedCorners(DensityUtil.dp2px(ImageConfig.getCornerRadius())));
    /**
     * Holds every holder this adapter has built, including those of rows scrolled off screen,
     * because unregisterAll must reach all of them.
     */
    private List<ApkLifecycle> viewHolders = new ArrayList<>();

    public AudioActionAdapter(int layoutResId, @Nullable List<AudioInfo> data, int pageType) {
        super(layoutResId, data);
        this.pageType = pageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The item is cast to AudioInfo, so the data list must hold only AudioInfo objects or a
        // ClassCastException is thrown.
        bindAudio(helper, (AudioInfo) item);
    }

    protected void bindAudio(BaseViewHolder baseHolder, AudioInfo item) {
        // The tag carries the view's holder, so a recycled view reuses the holder it already has,
        // and each view adds only one entry to viewHolders.
        if (null == baseHolder.itemView.getTag()) {
            currentHolder = new AudioViewHolder(baseHolder.itemView);
            viewHolders.add(currentHolder);
            baseHolder.itemView.setTag(currentHolder);
        } else {
            currentHolder = (AudioViewHolder) baseHolder.itemView.getTag();
        }
        currentHolder.setAudioItem(item);
        Glide.with(mContext)
                .load(item.getImageUrl())
                .apply(options)
                .into((ImageView) baseHolder.getView(R.id.download_iv_audio_image));

        ImageView selectIcon = baseHolder.getView(R.id.download_iv_audio_select);

        ImageView stateView = baseHolder.getView(R.id.download_iv_audio_play_state);
        TextView audioTextView = baseHolder.getView(R.id.download_tv_audio_name);
        audioTextView.setText(item.getAudioName());

        TextView tvDownloadProgress = baseHolder.getView(R.id.download_tv_audio_progress);
        // Only on the cache page is this text set here. On other pages the same view keeps
        // whatever the download callbacks last wrote.
        if (isCacheMode()) {
            tvDownloadProgress.setText(Formatter.formatFileSize(mContext, item.getFileLength()));
            tvDownloadProgress.setVisibility(View.VISIBLE);
        }

        // The hint shows only above the first row of the cache page. Every other row hides it
        // explicitly, because a recycled view may still show it from an earlier bind.
        if (baseHolder.getAdapterPosition() == 0 && pageType == 1) {
            String cacheHint = mContext.getString(R.string.downloadmanager_cache_hint);
            currentHolder.cacheCue.setText(cacheHint);
            currentHolder.cacheCue.setVisibility(View.VISIBLE);
        } else {
            currentHolder.cacheCue.setVisibility(View.GONE);
        }

        // In select mode the icon follows the item's own selected flag. Outside it the icon is
        // hidden whatever the flag says.
        if (selectMode) {
            selectIcon.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                selectIcon.setImageResource(R.drawable.common_item_action_selected);
            } else {
                selectIcon.setImageResource(R.drawable.common_item_action_unselect);
            }
        } else {
            selectIcon.setVisibility(View.GONE);
        }

        // The number passed is one-based, e.g. adapter position 0 gives "1". The helper receives
        // the state icon, name and number views together with the item's status.
        AudioPlayStateHelper.updatePlayState(stateView, audioTextView, (TextView) baseHolder.getView(R.id.download_tv_audio_play_no), "" + (baseHolder.getAdapterPosition() + 1), item.getStatus());
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private boolean isCacheMode() {
        return pageType == 1;
    }

    /**
     * Builds "downloaded/total" from the record's progress and file length, each formatted by
     * Formatter as a readable size.
     */
    private String formatProgress(DownloadInfo downloadInfo) {
        StringBuffer progress = new StringBuffer();
        progress.append(Formatter.formatFileSize(mContext, downloadInfo.getProgress())).append("/").append(Formatter.formatFileSize(mContext, downloadInfo.getFileLength()));
        return progress.toString();
    }

    /**
     * Keeps a row's download views and redraws them in the state callbacks. Each callback does
     * nothing when its DownloadInfo is null or the page is the cache page.
     */
    class AudioViewHolder extends AudioItemHolder {

        LinearLayout stateLayout;//下载状态包含的view
        ImageView stateIcon;//下载状态的小图标
        TextView stateText;//下载状态的文字
        LinearLayout progressLayout;//下载进度包含的view
        TextView speedText;//下载速度
        ProgressBar progressBar;//下载进度条
        TextView progressText;//下载百分比字段的文字
        TextView failedText;//下载失败的文字
        TextView cacheCue;//缓存音频提示文字

        public AudioViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View convertView) {
            stateLayout = convertView.findViewById(R.id.download_ll_audio_download_state);
            stateIcon = convertView.findViewById(R.id.download_iv_audio_download_state);
            stateText = convertView.findViewById(R.id.download_tv_audio_download_state);
            progressLayout = convertView.findViewById(R.id.download_ll_audio_progress);
            speedText = convertView.findViewById(R.id.download_tv_audio_speed);
            progressBar = convertView.findViewById(R.id.download_pb_audio_download_progress);
            // Same view id as the progress text in bindAudio, so one view shows the file size on
            // the cache page and the download progress elsewhere.
            progressText = convertView.findViewById(R.id.download_tv_audio_progress);
            failedText = convertView.findViewById(R.id.download_tv_audio_download_failed);
            cacheCue = convertView.findViewById(R.id.download_tv_cache_cue);
        }

        /**
         * Idle leaves every view as it was.
         */
        @Override
        protected void onStateIdle() {

        }

        @Override
        protected void onStateWaiting(DownloadInfo item, boolean isCheckInit) {
            // Waiting hides the progress area but still writes the downloaded/total text into
            // progressText.
            if (item == null || isCacheMode()) return;
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_waiting);
            stateText.setText(mContext.getString(R.string.downloadmanager_waiting));

            progressLayout.setVisibility(View.GONE);
            progressText.setText(formatProgress(item));

            failedText.setVisibility(View.GONE);
        }

        @Override
        protected void onStateDownloading(DownloadInfo item, boolean isCheckInit) {
            if (item == null || isCacheMode()) return;
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_on);
            stateText.setText(mContext.getString(R.string.downloadmanager_downloading));

            progressLayout.setVisibility(View.VISIBLE);
            // A negative speed is shown as 0 and followed by "/s".
            speedText.setText(PathUtils.formatFileSize(item.getSpeed() < 0 ? 0 : item.getSpeed()) + "/s");

            progressBar.setProgress(getPercent(item));
            progressText.setText(formatProgress(item));

            failedText.setVisibility(View.GONE);
        }

        @Override
        protected void onStateFailed(DownloadInfo item, boolean isCheckInit) {
            if (item == null || isCacheMode()) return;
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_failed);
            stateText.setText(mContext.getString(R.string.downloadmanager_failed));

            progressLayout.setVisibility(View.GONE);
            // A failed download clears the progress text and shows only the failed label.
            progressText.setText("");

            failedText.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onStatePaused(DownloadInfo item, boolean isCheckInit) {
            if (item == null || isCacheMode()) return;

            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_pause);
            stateText.setText(mContext.getString(R.string.downloadmanager_stoped));

            progressLayout.setVisibility(View.VISIBLE);
            // Paused clears the speed but keeps the bar and the text at the progress reached so
            // far.
            speedText.setText("");

            progressBar.setProgress(getPercent(item));
            progressText.setText(formatProgress(item));

            failedText.setVisibility(View.GONE);
        }

        @Override
        protected void onStateCompleted(DownloadInfo item, boolean isCheckInit) {
            if (item == null || isCacheMode()) return;
            // Completion hides both state areas and leaves only the total file size in the text.
            stateLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            progressText.setText(Formatter.formatFileSize(mContext, item.getFileLength()));
            failedText.setVisibility(View.GONE);
        }

        /**
         * Whole percent from bytes done over file length, rounded down by integer division; e.g.
         * 250 of 1000 bytes gives 25. A null record, or a length of 0 or less, gives 0 instead of
         * a division by zero.
         */
        private int getPercent(DownloadInfo downloadInfo) {
            if (downloadInfo == null) return 0;
            if (downloadInfo.getFileLength() > 0) {
                return (int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength());
            }

            return 0;
        }
    }

    /**
     * Reaches every holder bindAudio ever built, whether or not its row is still on screen.
     */
    public void unregisterAll(){
        for (ApkLifecycle each :viewHolders){
            each.unregister();
        }
    }
}
