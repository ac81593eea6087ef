/*
 * Binds VideoDetailBean rows and keeps one VideoViewHolder per item view in the view's tag. Each
 * holder subscribes to EventBus. When a DownloadStateEvent for its video arrives on the main
 * thread, it runs refresh. syncState copies the DownloadManager record into the video as a number
 * (0 none, 1 waiting, 2 downloading, 3 paused, 4 failed, 5 finished). showState then draws the
 * icon, texts and speed from that number, and the progress bar is set last. Only the "download"
 * page binds download state, and the "cache" page adds file sizes and a hint on the first item.
 */
package com.ralbetec.babybus.android.downloadmanager.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.downloadmanager.R;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoaderManager;
import com.ralbetec.babybus.core.image.config.ImageLoadConfig;
import com.ralbetec.babybus.core.service.video.callback.DownloadCallback;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.util.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActionAdapter extends BaseQuickAdapter {
    private VideoViewHolder holder;
    /**
     * Only "download" and "cache" are tested. Any other value hides the download layout and bar,
     * as "cache" does, but sets no size text.
     */
    private String pageType;
    private boolean selectMode = false;
    private List<VideoViewHolder> viewHolders = new ArrayList<>();
    private ImageLoadConfig options = new ImageLoadConfig.Builder()
            .setPlaceHolderResId(R.drawable.replaceable_drawable_image_default)//加载中的图片
            .setErrorResId(R.drawable.replaceable_drawable_image_default)//加载失败的图片
            .build();//参数设置完毕，返回Options对象

    public VideoActionAdapter(@Nullable List<VideoDetailBean> data, String pageType) {
        super(R.layout.download_item_video_action, data);
        this.pageType = pageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are cast to VideoDetailBean, so the list must hold only that type.
        bindVideo(helper, (VideoDetailBean) item);
    }

    protected void bindVideo(BaseViewHolder baseHolder, VideoDetailBean item) {

        // The item view's tag keeps its VideoViewHolder, so recycled rows reuse it. Each new
        // holder is also added to viewHolders, so unregisterAll can reach it. The holder field
        // only points at the row bound last.
        if (null == baseHolder.itemView.getTag()) {
            holder = new VideoViewHolder(baseHolder.itemView);
            viewHolders.add(holder);
            baseHolder.itemView.setTag(holder);
        } else {
            holder = (VideoViewHolder) baseHolder.itemView.getTag();
        }

        // On the download page, bind stores the item and runs refresh against the DownloadManager
        // record. Elsewhere the download area and bar are hidden, and the holder's video stays
        // unset.
        if ("download".equals(pageType)) {
            holder.bind(item);
        } else {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        if ("cache".equals(pageType)) {
            // Long.MIN_VALUE means the length is unknown, and the size text is cleared.
            if (item.getVideoFileLength() != Long.MIN_VALUE) {
                holder.albumText.setText(Formatter.formatFileSize(mContext, item.getVideoFileLength()));
            } else {
                holder.albumText.setText("");
            }
        }

        // Position is a string label on the item. "first" on the cache page shows the hint; every
        // other case hides it, so a reused view drops an earlier hint.
        if ("cache".equals(pageType) && "first".equals(item.getPosition())) {
            String cacheHint = mContext.getString(R.string.downloadmanager_cache_hint);
            holder.cacheCue.setText(cacheHint);
            holder.cacheCue.setVisibility(View.VISIBLE);
        } else {
            holder.cacheCue.setVisibility(View.GONE);
        }

        // Only the item labelled "last" shows the spacer below it, and every other row hides it
        // again.
        if ("last".equals(item.getPosition())) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        // Select mode picks the icon from the item's own flag. Otherwise the icon is hidden.
        if (isSelectMode()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                holder.selectIcon.setImageResource(R.drawable.common_item_action_selected);
            } else {
                holder.selectIcon.setImageResource(R.drawable.common_item_action_unselect);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        ImageLoaderManager.getInstance().loadImage(holder.image, item.getImg(), options);
        holder.nameText.setText(item.getName());
    }

    /**
     * Runs when the garbage collector reclaims the adapter. It unregisters the adapter object
     * itself, not its holders, which unregisterAll handles.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives "downloaded/total", each part formatted by Formatter as a readable size.
     */
    private String formatProgress(DownloadInfo downloadInfo) {
        StringBuffer progress = new StringBuffer();
        progress.append(Formatter.formatFileSize(mContext, downloadInfo.getProgress())).append("/").append(Formatter.formatFileSize(mContext, downloadInfo.getFileLength()));
        return progress.toString();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Unregisters from EventBus every holder this adapter has created, including rows no longer
     * on screen. Call it when the adapter is discarded.
     */
    public void unregisterAll() {
        for (VideoViewHolder each : viewHolders) {
            EventBus.getDefault().unregister(each);
        }
    }

    /**
     * A plain object, not a RecyclerView holder, stored as the item view's tag. It keeps the row's
     * views and the bound video, and it is the EventBus subscriber for that row.
     */
    public class VideoViewHolder {
        ImageView selectIcon;
        View spaceView;
        ImageView image;
        TextView nameText;
        LinearLayout downloadLayout;
        ImageView downloadIcon;
        TextView stateText;
        View divider;
        TextView failedText;
        TextView albumText;
        LinearLayout progressLayout;//下载进度包含的view
        TextView speedText;//下载速度
        ProgressBar progressBar;//下载进度条
        TextView cacheCue;//缓存提示文字

        /**
         * Set only by bind, so on pages other than "download" it stays null, and the event handler
         * skips those holders.
         */
        VideoDetailBean video;

        public VideoViewHolder(View convertView) {
            // Every holder subscribes to EventBus here, until unregisterAll. Because the tag check
            // in bindVideo builds only one holder per item view, each view registers only once.
            EventBus.getDefault().register(this);

            cacheCue = convertView.findViewById(R.id.download_tv_cache_cue);
            divider = convertView.findViewById(R.id.download_divider);
            spaceView = convertView.findViewById(R.id.download_view_space);
            selectIcon = convertView.findViewById(R.id.download_iv_video_select);
            image = convertView.findViewById(R.id.download_iv_video_image);
            downloadLayout = convertView.findViewById(R.id.download_ll_video_download);
            downloadIcon = convertView.findViewById(R.id.download_iv_video_download);
            failedText = convertView.findViewById(R.id.download_tv_video_download_failed);
            nameText = convertView.findViewById(R.id.download_tv_video_name);
            albumText = convertView.findViewById(R.id.download_tv_video_album);
            progressLayout = convertView.findViewById(R.id.download_ll_video_progress);
            speedText = convertView.findViewById(R.id.download_tv_video_size);
            progressBar = convertView.findViewById(R.id.download_pb_video_download);
            stateText = convertView.findViewById(R.id.download_tv_video_download_state);
        }

        /**
         * Passes false and a null DownloadInfo to refresh, so the retry branch for failed
         * downloads never runs on a bind.
         */
        public void bind(VideoDetailBean data) {
            video = data;
            refresh(false, null);
        }

        public void refresh(boolean isCheckInit, DownloadInfo downloadInfo) {
            // syncState must run first, because the state and progress read below come from the
            // video after it copies the DownloadManager record.
            syncState(isCheckInit); //根据下载管理中的状态设置video的状态
            int progress = video.getProgress();
            // Progress is kept for waiting (1) and paused (3). Downloading (2) raises 0 to 1, so
            // the bar is never empty while downloading. Every other state, finished (5) included,
            // sets it to 0. E.g. state 2 at 0% gives 1, and state 5 at 100% gives 0.
            switch (video.getState()) {
                case 1:
                case 3:
                    break;
                case 2:
                    if (progress == 0) {
                        progress = 1;
                    }
                    break;
                default:
                    progress = 0;
                    break;
            }

            // With a network, a failed state and an event record carrying a non-empty id, the
            // download is requested again with callbacks that drop their messages, and showState
            // is skipped for this refresh. Only event-driven refreshes can reach this branch.
            if (NetworkUtils.isNetworkAvailable(mContext)
                    && video.getState() == 4
                    && downloadInfo != null
                    && !TextUtils.isEmpty(downloadInfo.getYoukuId())) {

                VideoDownloadHelper.handleDownloadRequest(mContext, video, new DownloadCallback() {
                    @Override
                    public void showMessage(String s) {
                    }

                    @Override
                    public void showToast(String s) {
                    }
                }, 1);

            } else {
                showState(video.getState());
            }

            // The bar is set after the state views, from the adjusted progress, not from the raw
            // value in the video.
            progressBar.setProgress(progress);
        }

        public void syncState(boolean isCheckInit) {
            // The record is looked up by the video id turned into a string. Without a record, both
            // state and progress are reset to 0.
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("" + video.getID());
            if (info != null) {
                // Maps the download manager's state onto the video's numeric state. Any state not
                // listed falls back to waiting (1).
                switch (info.getState()) {
                    case WAITING:
                        video.setState(1);
                        break;
                    case STARTED:
                        video.setState(2);
                        break;
                    case ERROR:
                        video.setState(4);
                        break;
                    case STOPPED:
                        if (isCheckInit) {
                            String netType = NetworkUtils.getNetworkType(mContext);
                            if ("0".equals(netType)) {
                                // 无网络时仍按暂停处理
                            }
                        }
                        video.setState(3);
                        break;
                    case FINISHED:
                        video.setState(5);
                        break;
                    default:
                        video.setState(1);
                        break;
                }

                long fileLength = info.getFileLength();
                if (fileLength > 0) {
                    // Whole percent by integer division; e.g. 300 of 1200 bytes gives 25. A length
                    // of 0 or less gives 0 instead of a division by zero.
                    long percent = info.getProgress() * 100 / fileLength;
                    video.setProgress((int) percent);
                } else {
                    video.setProgress(0);
                }
            } else {
                video.setState(0); //没下载过
                video.setProgress(0);
            }
        }

        /**
         * State 0, finished (5) and any unknown state give icon id 0, and the icon id then chooses
         * the layout below. Id 0 shows only the total size, the failed icon shows the failed text,
         * and any other id shows downloaded/total and speed. Without a DownloadManager record,
         * only the icon and state text change.
         */
        public void showState(int state) {
            int imgId = 0;
            switch (state) {
                case 0:
                    imgId = 0;
                    break;
                case 1:
                    imgId = R.drawable.common_video_download_waiting;
                    this.stateText.setText(VideoActionAdapter.this.mContext.getString(R.string.downloadmanager_waiting));
                    speedText.setVisibility(View.GONE);
                    break;
                case 2:
                    imgId = R.drawable.common_video_download_on;
                    this.stateText.setText(VideoActionAdapter.this.mContext.getString(R.string.downloadmanager_downloading));
                    speedText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    imgId = R.drawable.common_video_download_pause;
                    this.stateText.setText(VideoActionAdapter.this.mContext.getString(R.string.downloadmanager_stoped));
                    speedText.setVisibility(View.GONE);
                    break;
                case 4:
                    imgId = R.drawable.common_video_download_failed;
                    this.stateText.setText(VideoActionAdapter.this.mContext.getString(R.string.downloadmanager_failed));
                    speedText.setVisibility(View.GONE);
                    break;
                default:
                    imgId = 0;
            }

            // Resource 0 removes the background, so the states with id 0 show no icon.
            downloadIcon.setBackgroundResource(imgId);
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("" + video.getID());
            if (info != null) {
                if (imgId == 0) {
                    downloadLayout.setVisibility(View.GONE);
                    this.albumText.setText(Formatter.formatFileSize(mContext, info.getFileLength()));
                    progressLayout.setVisibility(View.GONE);
                    failedText.setVisibility(View.GONE);
                } else if (imgId == R.drawable.common_video_download_failed) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    this.albumText.setText("");
                    progressLayout.setVisibility(View.GONE);
                    failedText.setVisibility(View.VISIBLE);
                } else {
                    // A negative speed is shown as 0.
                    long speed = info.getSpeed() < 0 ? 0 : info.getSpeed();
                    downloadLayout.setVisibility(View.VISIBLE);
                    this.albumText.setText(formatProgress(info));
                    progressLayout.setVisibility(View.VISIBLE);
                    speedText.setText(PathUtils.formatFileSize(speed) + "/s");
                    failedText.setVisibility(View.GONE);

                }
            }
        }

        /**
         * 通过ID 判定该holder 是否是需要更新的下载条目
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadStateEvent event) {
            // Every live holder receives each event, so anything without a DownloadInfo or not of
            // the video type is dropped here first.
            if (event.downloadInfo == null) return;
            if (event.downloadInfo.getType() != DownloadInfo.DownloadType.VIDEO) {
                return;
            }

            // Integer.valueOf throws NumberFormatException for a non-numeric source id. Only the
            // holder whose video id matches refreshes, and an id of 0 never matches.
            int sourceId = Integer.valueOf(event.downloadInfo.getSourceId());
            if (this.video != null && this.video.getID() != 0 && this.video.getID() == sourceId) {
                this.refresh(true, event.downloadInfo);
            }
        }
    }

}
