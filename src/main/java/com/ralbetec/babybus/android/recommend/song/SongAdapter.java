/*
 * A multi-type RecyclerView adapter for SongBean rows: type 1 is a song row with a download-state
 * icon, type 2 is an image whose height follows its aspect ratio, and type 3 is a divider line.
 * stateMap caches each song's download-state value by ID. It is filled from the beans on
 * construction and in setNewData, refreshed from DownloadManager on each bind, and updated by
 * DownloadStateEvent messages. Each type-1 item view gets one SongItemHolder that registers with
 * EventBus when created and is kept in holders; unregisterAll removes those registrations. The
 * callback controls whether the one-time download-finished toast may show.
 */
package com.ralbetec.babybus.android.recommend.song;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.song.mvp.SongBean;
import com.ralbetec.babybus.base.config.ImageConfig;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.ApkLifecycle;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 歌曲Adapter
 */
public class SongAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Used only to check whether the page is visible before showing the download-finished toast.
     */
    private SongCallback callback;
    /**
     * The key is the song ID as a string, and the value is DownloadState.value(), or -1 when there
     * is no state.
     */
    private Map<String, Integer> stateMap = new HashMap<>();
    /**
     * Every SongItemHolder ever created is kept here so that unregisterAll can reach each one.
     */
    private List<ApkLifecycle> holders = new ArrayList<>();
    /**
     * Reassigned on each type-1 bind, so it holds the most recently bound holder.
     */
    private SongAdapter.SongItemHolder currentHolder;
    /**
     * Shared by both row types: the default drawable is used while loading and on error, and the
     * corner radius from ImageConfig is converted from dp to px.
     */
    RequestOptions options = new RequestOptions()
            .error(R.drawable.replaceable_drawable_image_default)
            .placeholder(R.drawable.replaceable_drawable_image_default)
            .transform(new RoundedCorners(DensityUtil.dp2px(ImageConfig.getCornerRadius())));

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to SongBean, so the data list must hold only SongBean objects.
        bindItem(helper, (SongBean) item);
    }

    public SongAdapter(List<SongBean> data, SongCallback callback) {
        super(data);
        this.callback = callback;
        DownloadState state;
        // Fills the cache before the first bind, for example a bean with ID 12 and no state stores
        // "12" -> -1.
        stateMap.clear();
        for (SongBean bean : data) {
            state = bean.getState();
            stateMap.put(bean.getID() + "", state == null ? -1 : state.value());
        }
        // Maps item types to layouts; type 3 gets a layout here, but bindItem binds nothing for
        // it.
        addItemType(1, R.layout.recommend_item_media_recommend);
        addItemType(2, R.layout.recommend_item_image);
        addItemType(3, R.layout.recommend_item_divider_line_tiny);

    }

    @Override
    public void setNewData(@Nullable List data) {
        // The base class takes the new list first, then the cache is rebuilt from it; passing null
        // leaves the old cache in place.
        super.setNewData(data);
        if (data != null) {
            DownloadState state;
            stateMap.clear();
            List<SongBean> songData = (List<SongBean>) data;
            for (SongBean bean : songData) {
                state = bean.getState();
                stateMap.put(bean.getID() + "", state == null ? -1 : state.value());
            }
        }
    }

    protected void bindItem(BaseViewHolder holder, SongBean bean) {
        if (bean.getItemType() == 2) {
            final ImageView image = holder.getView(R.id.recommend_item_iv);
            Glide.with(mContext)
                    .load(bean.getImg())
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return adjustImageHeight((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        // Resizes the ImageView so the picture fills the available width at its
                        // own aspect ratio. For example, a 720 px wide view with no padding and a
                        // 360x200 drawable gives a ratio of 2 and a height of 400.
                        public boolean adjustImageHeight(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ViewGroup.LayoutParams lp = image.getLayoutParams();
                            float widthRatio = (float) (image.getWidth() - image.getPaddingLeft() - image.getPaddingRight()) / (float) resource.getIntrinsicWidth();
                            int newHeight = Math.round(widthRatio * (float) resource.getIntrinsicHeight()) + image.getPaddingTop() + image.getPaddingBottom();
                            lp.height = newHeight;
                            image.setLayoutParams(lp);
                            // Returning false lets Glide still place the drawable into the view
                            // after the resize.
                            return false;
                        }
                    })
                    .into(image);
            holder.addOnClickListener(R.id.recommend_item_rl);

        } else if (bean.getItemType() == 1) {
            // A view with no tag has no holder yet. A recycled view keeps its holder, so each item
            // view registers with EventBus only once.
            if (holder.itemView.getTag() == null) {
                currentHolder = new SongItemHolder();
                holders.add(currentHolder);
                holder.itemView.setTag(currentHolder);
            } else {
                currentHolder = (SongItemHolder) holder.itemView.getTag();
            }
            // The adapter position is saved so that a later download event can refresh this exact
            // row.
            currentHolder.bind(holder.getAdapterPosition(), bean);
            Glide.with(mContext).load(bean.getImg()).apply(options).into((ImageView) (holder.getView(R.id.recommend_iv_album_icon)));
            holder.setText(R.id.recommend_tv_video_name, bean.getName());
            // Syncs the cache with DownloadManager before the icon is chosen, so the icon shows
            // the current state.
            refreshState(bean);
            setDownloadIcon(holder.getView(R.id.recommend_ic_download),
                    stateMap.get(bean.getID() + ""));
            holder.addOnClickListener(R.id.recommend_media_recommend_item);
            holder.addOnClickListener(R.id.recommend_ic_download);
        }
    }

    /**
     * Reads the live download info for the song. Missing info counts as -1, and the cache and bean
     * are updated only when the value differs from the cached one.
     */
    private void refreshState(SongBean bean) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(bean.getID() + "");
        int value = info == null ? -1 : info.getState().value();
        if (stateMap.get(bean.getID() + "") != value) {
            stateMap.put(bean.getID() + "", value);
            // -1 means DownloadManager has no entry, so the bean's state is cleared to null.
            bean.setState(value == -1 ? null : info.getState());
        }
    }

    private boolean isCallbackEnabled() {
        return callback != null && callback.isVisibleToUser();
    }

    /**
     * 设置下载icon
     */
    private void setDownloadIcon(ImageView imageView, int value) {
        if (imageView != null) {
            // Values 0 to 2 get the animated downloading icon, 4 the still downloading icon, 5 the
            // downloaded icon, and anything else, including -1 and 3, the default download icon.
            switch (value) {
                case 0:
                case 1:
                case 2:
                    imageView.setImageResource(R.drawable.replaceable_drawable_recommend_downloading_ani);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.replaceable_drawable_recommend_downloading);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.replaceable_drawable_recommend_downloaded);
                    break;
                default:
                    imageView.setImageResource(R.drawable.replaceable_drawable_recommend_download_default);
                    break;
            }
        }
    }

    /**
     * 注销所有holder的事件订阅
     */
    public void unregisterAll() {
        for (ApkLifecycle holder : holders) {
            holder.unregister();
        }
    }

    /**
     * 单个条目Holder
     */
    public class SongItemHolder implements ApkLifecycle {
        private SongBean bean;
        private int position;

        public SongItemHolder() {
            // Registers at creation; unregister, called through unregisterAll, is the only place
            // this is undone.
            EventBus.getDefault().register(this);
        }

        /**
         * Called on every bind, so a recycled holder follows whichever row it currently shows.
         */
        public void bind(int position, SongBean bean) {
            this.position = position;
            this.bean = bean;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadStateEvent event) {
            // Ignores events that arrive before any bind, that have no download info, or that are
            // not VIDEO downloads.
            if (bean == null || event.downloadInfo == null || event.downloadInfo.getType() != DownloadInfo.DownloadType.VIDEO)
                return;
            if (event.downloadInfo.getSourceId().equals(bean.getID() + "")) {
                bean.setState(event.downloadInfo.getState());
                // The previous value is read from the cache, because the bean's state was just
                // overwritten on the line above.
                int valueFrom = stateMap.get(bean.getID() + "");
                int valueTo = event.downloadInfo.getState().value();
                // 前后两个状态都处于下载中（0、1、2）时不刷新
                boolean bothDownloading =
                        (valueFrom == 0 || valueFrom == 1 || valueFrom == 2)
                                & (valueTo == 0 || valueTo == 1 || valueTo == 2);
                if (!bothDownloading) {
                    // Refreshes when the value changes, or when the event marks the download as
                    // removed even if the value is unchanged.
                    if (valueFrom != valueTo || event.isRemoved()) {
                        stateMap.put(bean.getID() + "", valueTo);
                        // Rebinding runs refreshState and setDownloadIcon again for this row.
                        notifyItemChanged(position);
                        // 5: 下载完成
                        if (valueTo == 5) {
                            // The flag is set before the toast, so the toast shows at most once
                            // while that setting stays true, and only while the callback reports
                            // the page as visible.
                            if (!SettingManager.getInstance().isDownloadFinishTipShown() && isCallbackEnabled()) {
                                SettingManager.getInstance().setDownloadFinishTipShown(true);
                                PlayerControl.showToast(mContext, mContext.getString(R.string.recommend_video_download_finish));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void unregister() {
            EventBus.getDefault().unregister(this);
        }
    }
}
