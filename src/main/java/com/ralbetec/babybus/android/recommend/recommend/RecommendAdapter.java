/*
 * Binds a mixed list of recommendation entries to row layouts, picking each row's layout and
 * binding branch from the entry's integer item type. A cache of download-state integers, keyed by
 * the entry ID as a string, is filled whenever a list is set. Media rows refresh it from
 * DownloadManager as they bind, and DownloadStateListener objects update it from
 * DownloadStateEvent posts on the EventBus, redrawing their row only for state changes that
 * matter. Media and app rows keep their listener in the row view's tag, and every listener created
 * is recorded so unregisterListeners can detach them all and stop banner auto-play. Images load
 * through Glide directly or through ImageLoaderManager, using option objects built once in the
 * constructor.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.scrollbanner.BannerAutoPlay;
import com.ralbetec.babybus.android.recommend.recommend.scrollbanner.ScrollBannerView;
import com.ralbetec.babybus.android.recommend.song.SongCallback;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoaderManager;
import com.ralbetec.babybus.core.image.config.ImageLoadConfig;
import com.ralbetec.babybus.core.service.apk.ApkLifecycle;
import com.ralbetec.babybus.core.service.apk.BaseAppDownloadHolder;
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
 * 推荐列表的适配器
 *
 */
public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendBean, BaseViewHolder> {

    //下载状态的缓存
    private Map<String, Integer> downloadStates = new HashMap<>();

    //方便解绑事件回调
    private List<ApkLifecycle> downloadListeners = new ArrayList<>();

    /**
     * The DownloadStateListener most recently created or taken from a tag during a type-6 bind.
     * Each such bind overwrites it, so it only ever refers to the last media row bound.
     */
    private DownloadStateListener mediaItemHolder;
    /**
     * The AppDownloadHolder most recently created or taken from a tag during a type-11 bind. Each
     * such bind overwrites it, just as mediaItemHolder is overwritten for media rows.
     */
    private AppDownloadHolder appHolder;

    //常用请求配置
    private RequestOptions albumOptions;
    /**
     * Placeholder and error drawable for type-3 album covers loaded through ImageLoaderManager.
     * albumOptions above is the Glide counterpart, with 3 dp rounded corners, used by types 5, 6
     * and 7.
     */
    private ImageLoadConfig albumImageOptions;
    private ImageLoadConfig titleImageOptions;
    /**
     * Used for static child images in the multi-cell banner, meaning children whose imgType is not
     * 2.
     */
    private ImageLoadConfig bannerOptions;
    /**
     * Used with loadGif for banner children whose imgType is 2. It adds the SOURCE disk-cache
     * strategy and the gif flag to the same placeholders as bannerOptions.
     */
    private ImageLoadConfig bannerSourceOptions;
    /**
     * Glide options for the single image of a type-9 native banner row.
     */
    private RequestOptions nativeBannerOptions;
    /**
     * The plain/source pairs for the type-10 title image and the type-12 background follow the
     * same rule: the source variant with the gif flag is used only when imgType is 2.
     */
    private ImageLoadConfig appTopicTitleOptions;
    private ImageLoadConfig appTopicTitleBgOptions;
    private ImageLoadConfig appTopicTitleSourceOptions;
    private ImageLoadConfig appTopicBgSourceOptions;
    /**
     * Placeholder and error logo for the app icon in type-11 app rows.
     */
    private ImageLoadConfig appLogoOptions;

    /**
     * Read only by isSongPlaying. The download-finished toast can appear only while this player is
     * non-null and reports that it is playing.
     */
    private SongCallback songPlayer;

    /**
     * Title last reported by a scroll banner's selection callback in a type-13 row. It is null
     * until the first selection arrives, and it is shared by all scroll-banner rows.
     */
    private String currentBannerTitle;

    /**
     * Seeds the download-state cache from the initial list, builds the image option sets, and
     * registers the layouts. Each entry is keyed by its ID as a string, so ID 42 is stored under
     * "42". An entry with no state is stored as -1, which setDownloadIcon draws with the default
     * download icon.
     */
    public RecommendAdapter(List<RecommendBean> data) {
        super(data);

        //初始化下载状态
        downloadStates.clear();
        // The initial list must be non-null here, unlike the argument of setNewData, which is
        // checked.
        for (RecommendBean bean : data) {
            DownloadState state = bean.getState();
            // Entries that share an ID share one cache slot, and the later entry's state wins.
            downloadStates.put(bean.getID() + "", state == null ? -1 : state.value());
        }

        // The 3 dp corner radius is converted to pixels once, at construction.
        albumOptions = new RequestOptions()
                .placeholder(R.drawable.replaceable_drawable_elite_album_default)
                .error(R.drawable.replaceable_drawable_elite_album_default)
                .transform(new RoundedCorners(DensityUtil.dp2px(3)));
        albumImageOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.replaceable_drawable_album_default)
                .setErrorResId(R.drawable.replaceable_drawable_album_default)
                .build();
        titleImageOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.replaceable_drawable_recommend_title_default)
                .setErrorResId(R.drawable.replaceable_drawable_recommend_title_default)
                .build();
        bannerOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.replaceable_drawable_banner_default)
                .setErrorResId(R.drawable.replaceable_drawable_banner_default)
                .build();
        bannerSourceOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.replaceable_drawable_banner_default)
                .setErrorResId(R.drawable.replaceable_drawable_banner_default)
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                .setGif(true)
                .build();
        nativeBannerOptions = new RequestOptions()
                .placeholder(R.drawable.recommend_item_native_banner_default)
                .error(R.drawable.recommend_item_native_banner_default);
        appTopicTitleOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.recommend_item_app_topic_title_default)
                .setErrorResId(R.drawable.recommend_item_app_topic_title_default)
                .build();
        appTopicTitleBgOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.recommend_item_app_topic_title_bg_default)
                .setErrorResId(R.drawable.recommend_item_app_topic_title_bg_default)
                .build();
        appTopicTitleSourceOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.recommend_item_app_topic_title_default)
                .setErrorResId(R.drawable.recommend_item_app_topic_title_default)
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                .setGif(true)
                .build();
        appTopicBgSourceOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.recommend_item_app_topic_title_bg_default)
                .setErrorResId(R.drawable.recommend_item_app_topic_title_bg_default)
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                .setGif(true)
                .build();
        appLogoOptions = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.common_app_logo_default)
                .setErrorResId(R.drawable.common_app_logo_default)
                .build();

        // Each item type maps to exactly one layout, and bindItem branches on the same integers. A
        // new type therefore needs both an entry here and a branch there.
        addItemType(3, R.layout.recommend_item_album_img_txt);
        addItemType(4, R.layout.recommend_layout_multi_item_title);
        addItemType(5, R.layout.recommend_item_album_img_desc_txt);
        addItemType(6, R.layout.recommend_item_media_recommend);
        addItemType(7, R.layout.recommend_item_media_recommend_random);
        addItemType(100, R.layout.recommend_item_ad_small_image);
        addItemType(101, R.layout.recommend_item_ad_big_image);
        addItemType(8, R.layout.recommend_item_notice);
        addItemType(0, R.layout.recommend_item_banner);
        addItemType(9, R.layout.recommend_item_native_banner);
        addItemType(13, R.layout.recommend_item_scroll_banner);
        addItemType(10, R.layout.recommend_item_app_topic_title);
        addItemType(12, R.layout.recommend_item_app_topic_title_2);
        addItemType(11, R.layout.recommend_item_app_topic_app);
    }

    /**
     * Replaces the list through the base class, then rebuilds the cache from scratch so that IDs
     * from the old list do not linger. A null list leaves the old cache untouched.
     */
    @Override
    public void setNewData(@Nullable List<RecommendBean> data) {
        super.setNewData(data);
        //初始化下载状态
        if (data != null) {
            downloadStates.clear();
            for (RecommendBean bean : data) {
                DownloadState state = bean.getState();
                downloadStates.put(bean.getID() + "", state == null ? -1 : state.value());
            }
        }
    }

    /**
     * All binding goes through bindItem, so subclasses can reuse or override the binding
     * separately from the base adapter hook.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        bindItem(helper, item);
    }

    /**
     * Dispatches on the entry's item type. Each branch loads images, fills text, sets visibility,
     * and registers the child views whose clicks the base adapter reports back. Rows are reused,
     * which is why several branches set a view both visible and gone depending on the entry.
     */
    protected void bindItem(BaseViewHolder holder, RecommendBean bean) {
        if (bean.getItemType() == 3) {
            //专辑封面与名称
            ImageLoaderManager.getInstance().loadImage(
                    (ImageView) holder.getView(R.id.recommend_iv_album_icon),
                    bean.getImg(),
                    albumImageOptions);

            holder.setText(R.id.recommend_tv_album_name, bean.getName());

            // The whole album cell reports the click, not just the cover or the name.
            holder.addOnClickListener(R.id.recommend_album_item);
        } else if (bean.getItemType() == 4) {
            //通用标题
            ImageLoaderManager.getInstance().loadImage(
                    (ImageView) holder.getView(R.id.recommend_iv_album_icon),
                    bean.getImg(),
                    titleImageOptions);

            //标题右侧的”更多“
            ((TextView) holder.getView(R.id.recommend_tv_album_more)).setVisibility(bean.getHasMore() == 1 ? View.VISIBLE : View.GONE);

            // The click is registered even when "more" is hidden. A gone view cannot be tapped, so
            // only visible instances report clicks.
            holder.addOnClickListener(R.id.recommend_tv_album_more);

            //为标题设置间距兼容UI改版的显示
            RelativeLayout layoutTitle = holder.getView(R.id.recommend_rl_title);
            // This cast requires the title layout's parent in this layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParamsTitle = (LinearLayout.LayoutParams) layoutTitle.getLayoutParams();
            int dpNormal = DensityUtil.dp2px(12);
            int dpChange = DensityUtil.dp2px(4);

            // Entries marked as UI-changed get 4 dp below the title instead of 12 dp. Both
            // branches assign the margin, so a reused row never keeps the other entry's spacing.
            if (bean.isUIChange()) {
                layoutParamsTitle.bottomMargin = dpChange;
            } else {
                layoutParamsTitle.bottomMargin = dpNormal;
            }

            // Setting the params again makes the view request a layout with the new margin.
            layoutTitle.setLayoutParams(layoutParamsTitle);
        } else if (bean.getItemType() == 5) {
            //专辑

            //专辑图片
            Glide.with(mContext)
                    .load(bean.getImg())
                    .apply(albumOptions)
                    .into((ImageView) holder.getView(R.id.recommend_iv_album_icon));
            //专辑名称
            String title = bean.getName();
            // The name is written before the title variable is reused for the flag label, so
            // reusing it does not change the text shown.
            holder.setText(R.id.recommend_tv_album_name, title);
            //专辑当前分集
            if (TextUtils.isEmpty(bean.getSerialInfo())) {
                holder.setVisible(R.id.recommend_tv_album_no, false);
            } else {
                holder.setVisible(R.id.recommend_tv_album_no, true);
                holder.setText(R.id.recommend_tv_album_no, bean.getSerialInfo());
            }

            // Flag 1 becomes 新 and shows common_new, flag 2 becomes 热 and shows common_hot, and
            // any other flag hides the tag. For example, flag 0 gives an empty label and the tag
            // is set gone.
            switch (bean.getFlag()) {
                case 1:
                    title = "新";
                    break;
                case 2:
                    title = "热";
                    break;
                default:
                    title = "";
            }

            //角标
            if (title.equals("热")) {
                holder.setVisible(R.id.recommend_iv_tag, true);
                ((ImageView) holder.getView(R.id.recommend_iv_tag)).setImageResource(R.drawable.common_hot);
            } else if (title.equals("新")) {
                holder.setVisible(R.id.recommend_iv_tag, true);
                ((ImageView) holder.getView(R.id.recommend_iv_tag)).setImageResource(R.drawable.common_new);
            } else {
                holder.setVisible(R.id.recommend_iv_tag, false);
            }

            holder.addOnClickListener(R.id.recommend_elite_album_item);
        } else if (bean.getItemType() == 6) {
            //媒体(如：视频/音频)
            if (holder.itemView.getTag() == null) {
                mediaItemHolder = new DownloadStateListener();
                downloadListeners.add(mediaItemHolder);
                holder.itemView.setTag(mediaItemHolder);
            } else {
                mediaItemHolder = (DownloadStateListener) holder.itemView.getTag();
            }

            // Points the listener at this row's current adapter position and entry. Later events
            // then update the entry this view now shows and refresh that position.
            mediaItemHolder.update(holder.getAdapterPosition(), bean);

            Glide.with(mContext)
                    .load(bean.getImg())
                    .apply(albumOptions)
                    .into((ImageView) holder.getView(R.id.recommend_iv_album_icon));
            holder.setText(R.id.recommend_tv_video_name, bean.getName());

            // Syncing before drawing the icon makes it reflect DownloadManager's present state,
            // even if no event reached this row while it was off screen.
            syncDownloadState(bean);
            setDownloadIcon((ImageView) holder.getView(R.id.recommend_ic_download), downloadStates.get(bean.getID() + ""));

            // The row and its download icon report clicks separately, so the adapter's click
            // handler can tell opening apart from downloading.
            holder.addOnClickListener(R.id.recommend_media_recommend_item);
            //下载逻辑
            holder.addOnClickListener(R.id.recommend_ic_download);
        } else if (bean.getItemType() == 7) {
            //随机媒体(如：视频/音频)
            Glide.with(mContext)
                    .load(bean.getImg())
                    .apply(albumOptions)
                    .into((ImageView) holder.getView(R.id.recommend_iv_album_icon));
            holder.setText(R.id.recommend_tv_video_name, bean.getName());
            holder.setText(R.id.recommend_tv_album_name, bean.getAlbumName());

            holder.addOnClickListener(R.id.recommend_media_recommend_item_random);
        } else if (bean.getItemType() == 100) {
            //广告
            RelativeLayout rlAd = holder.getView(R.id.recommend_rl_ad);
            // The ad stays invisible, but keeps its space, until the image arrives, so it appears
            // only at its final height. If the load fails, the listener never shows it.
            rlAd.setVisibility(View.INVISIBLE);
            ImageView ivAd = holder.getView(R.id.recommend_iv_ad);
            Glide.with(mContext).load(bean.getAdBean().getImg()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    ViewGroup.LayoutParams layoutParams = ivAd.getLayoutParams();
                    // Content width is the measured width minus horizontal padding, so this figure
                    // depends on the view having been laid out before the image is ready.
                    int width = ivAd.getWidth() - ivAd.getPaddingLeft() - ivAd.getPaddingRight();
                    int ivHeight = resource.getIntrinsicHeight();
                    int ivWidth = resource.getIntrinsicWidth();
                    // Scales the image to the content width, keeping its aspect ratio, then adds
                    // vertical padding. For example, a 300 px content width and a 600×400 image
                    // give 400 × 0.5 = 200, and 8 px padding top and bottom makes 216.
                    int height = Math.round(ivHeight * (width / (float) ivWidth)) + ivAd.getPaddingTop() + ivAd.getPaddingBottom();
                    layoutParams.height = height;
                    // 重新设置 ImageView Bounds
                    ivAd.setLayoutParams(layoutParams);
                    rlAd.setVisibility(View.VISIBLE);
                    // Returning false lets Glide go on to place the drawable in the view after
                    // this resize.
                    return false;
                }
            }).into(ivAd);

            // An empty or null title or description is shown as an empty string.
            holder.setText(R.id.recommend_tv_ad_title, TextUtils.isEmpty(bean.getAdBean().getTitle()) ? "" : bean.getAdBean().getTitle());
            holder.setText(R.id.recommend_tv_ad_desc, TextUtils.isEmpty(bean.getAdBean().getDesc()) ? "" : bean.getAdBean().getDesc());

            holder.addOnClickListener(R.id.recommend_rl_ad);
        } else if (bean.getItemType() == 101) {
            //广告
            RelativeLayout rlAd = holder.getView(R.id.recommend_rl_ad);
            // Unlike type 100, this branch does not hide the container before loading. The
            // listener still resizes the image and sets the container visible once the drawable is
            // ready.
            ImageView ivAd = holder.getView(R.id.recommend_iv_ad);
            Glide.with(mContext).load(bean.getAdBean().getImg()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    ViewGroup.LayoutParams layoutParams = ivAd.getLayoutParams();
                    int width = ivAd.getWidth() - ivAd.getPaddingLeft() - ivAd.getPaddingRight();
                    int ivHeight = resource.getIntrinsicHeight();
                    int ivWidth = resource.getIntrinsicWidth();
                    int height = Math.round(ivHeight * (width / (float) ivWidth)) + ivAd.getPaddingTop() + ivAd.getPaddingBottom();
                    layoutParams.height = height;

                    // 重新设置 ImageView Bounds
                    ivAd.setLayoutParams(layoutParams);
                    rlAd.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(ivAd);

            holder.addOnClickListener(R.id.recommend_rl_ad);

            //广告
            if (bean.getRecommendSelfMediaBean() != null && bean.getRecommendSelfMediaBean().getShowClose() == 1) {
                holder.getView(R.id.recommend_iv_ad_close).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.recommend_iv_ad_close).setVisibility(View.GONE);
            }

            holder.addOnClickListener(R.id.recommend_iv_ad_close);
        } else if (bean.getItemType() == 8) {
            //公告
            if (bean.getAnnunciateConfigBean() != null) {
                holder.setText(R.id.recommend_tv_notice, bean.getAnnunciateConfigBean().getAnnunciateTitle());

                holder.addOnClickListener(R.id.recommend_rl_notice);
            }
        } else if (bean.getItemType() == 0) {
            //多格Banner
            List<RecommendBean> childBeans = bean.getRecommendBeanList();
            for (int i = 0; i < childBeans.size(); i++) {
                RecommendBean childBean = childBeans.get(i);
                if (childBean.getItemType() == 1) {
                    ImageView ivTag;
                    ImageView ivImg;
                    TextView tvNum;
                    switch (i) {
                        case 0:
                            ivImg = ((ImageView) holder.getView(R.id.recommend_iv_banner_img1));
                            tvNum = holder.getView(R.id.recommend_tv_banner_no1);
                            ivTag = holder.getView(R.id.recommend_iv_tag1);
                            holder.addOnClickListener(R.id.recommend_iv_banner_img1);
                            break;
                        case 1:
                            ivImg = ((ImageView) holder.getView(R.id.recommend_iv_banner_img2));
                            tvNum = holder.getView(R.id.recommend_tv_banner_no2);
                            ivTag = holder.getView(R.id.recommend_iv_tag2);
                            holder.addOnClickListener(R.id.recommend_iv_banner_img2);
                            break;
                        case 2:
                            ivImg = ((ImageView) holder.getView(R.id.recommend_iv_banner_img3));
                            tvNum = holder.getView(R.id.recommend_tv_banner_no3);
                            ivTag = holder.getView(R.id.recommend_iv_tag3);
                            holder.addOnClickListener(R.id.recommend_iv_banner_img3);
                            break;
                        default:
                            // A type-1 child at index 3 or beyond returns from bindItem
                            // altogether, which ends the loop and the whole bind at that point.
                            return;
                    }

                    //当前集数角标
                    if (TextUtils.isEmpty(childBean.getSerialInfo())) {
                        tvNum.setVisibility(View.GONE);
                    } else {
                        tvNum.setVisibility(View.VISIBLE);
                        tvNum.setText(childBean.getSerialInfo());
                    }

                    //按图片类型加载
                    if (childBean.getImgType() == 2) {
                        ImageLoaderManager.getInstance().loadGif(
                                ivImg,
                                childBean.getImg(),
                                bannerSourceOptions);
                    } else {
                        ImageLoaderManager.getInstance().loadImage(
                                ivImg,
                                childBean.getImg(),
                                bannerOptions);
                    }

                    //角标
                    String tag;
                    // Uses the same flag mapping as album rows: 1 shows common_new, 2 shows
                    // common_hot, and anything else hides the cell's tag.
                    switch (childBean.getFlag()) {
                        case 1:
                            tag = "新";
                            break;
                        case 2:
                            tag = "热";
                            break;
                        default:
                            tag = "";
                    }

                    if (tag.equals("热")) {
                        ivTag.setVisibility(View.VISIBLE);
                        ivTag.setImageResource(R.drawable.common_hot);
                    } else if (tag.equals("新")) {
                        ivTag.setVisibility(View.VISIBLE);
                        ivTag.setImageResource(R.drawable.common_new);
                    } else {
                        ivTag.setVisibility(View.GONE);
                    }
                }
            }
        } else if (bean.getItemType() == 9) {
            // Binds only when a self-media bean exists. The image, close button and tag badge all
            // come from that bean.
            if (bean.getRecommendSelfMediaBean() != null) {
                Glide.with(mContext).load(bean.getRecommendSelfMediaBean().getNativeBannerImg())
                        .apply(nativeBannerOptions)
                        .into((ImageView) holder.getView(R.id.recommend_iv_native_banner));
                holder.addOnClickListener(R.id.recommend_iv_native_banner);
                if (bean.getRecommendSelfMediaBean().getShowClose() == 1) {
                    holder.getView(R.id.recommend_iv_native_banner_close).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.recommend_iv_native_banner_close).setVisibility(View.GONE);
                }

                holder.addOnClickListener(R.id.recommend_iv_native_banner_close);

                TextView tvTag = holder.getView(R.id.recommend_tv_item_native_banner);
                if (bean.getRecommendSelfMediaBean().getShowTag() == 1) {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(bean.getRecommendSelfMediaBean().getTagText());
                    // Tag type 0 and tag type 1 each pick a background drawable. Any other tag
                    // type leaves the badge's background as it was.
                    switch (bean.getRecommendSelfMediaBean().getTagType()) {
                        case 0:
                            tvTag.setBackground(
                                    mContext.getResources()
                                            .getDrawable(R.drawable.recommend_item_native_scroll_tag_2));
                            break;
                        case 1:
                            tvTag.setBackground(
                                    mContext.getResources()
                                            .getDrawable(R.drawable.recommend_item_native_scroll_tag_3));
                            break;
                        default:
                            break;
                    }
                } else {
                    tvTag.setVisibility(View.GONE);
                }
            }
        } else if (bean.getItemType() == 13) {
            //滚动Banner
            if (bean.getRecommendSelfMediaBean() != null
                    && bean.getRecommendSelfMediaBean().getScrollBannerList() != null
                    && bean.getRecommendSelfMediaBean().getScrollBannerList().size() != 0) {
                ((ScrollBannerView) holder.getView(R.id.recommend_bsv_scroll_banner))
                        .setBanners(bean.getRecommendSelfMediaBean().getScrollBannerList(), new ScrollBannerView.OnBannerSelectedListener() {
                            @Override
                            public void onBannerSelected(String title) {
                                // The callback writes the adapter-wide field, so when several
                                // scroll-banner rows exist, the latest selection from any of them
                                // is what getCurrentBannerTitle returns.
                                currentBannerTitle = title;
                            }
                        });

                if (bean.getRecommendSelfMediaBean().getShowClose() == 1) {
                    holder.getView(R.id.recommend_iv_scroll_banner_close).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.recommend_iv_scroll_banner_close).setVisibility(View.GONE);
                }

                holder.addOnClickListener(R.id.recommend_iv_scroll_banner_close);
            }
        } else if (bean.getItemType() == 10) {
            if (bean.getRecommendSelfMediaBean() != null) {
                // As with banner children, imgType 2 selects loadGif with the source-cached
                // options, and anything else a static load.
                if (bean.getRecommendSelfMediaBean().getImgType() == 2) {

                    ImageLoaderManager.getInstance().loadGif(
                            ((ImageView) holder.getView(R.id.recommend_iv_app_topic)),
                            bean.getRecommendSelfMediaBean().getAppTopicImg(),
                            appTopicTitleSourceOptions);
                } else {
                    ImageLoaderManager.getInstance().loadImage(
                            ((ImageView) holder.getView(R.id.recommend_iv_app_topic)),
                            bean.getRecommendSelfMediaBean().getAppTopicImg(),
                            appTopicTitleOptions);
                }
                if (bean.getRecommendSelfMediaBean().getShowClose() == 1) {
                    holder.getView(R.id.recommend_iv_app_topic_close).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.recommend_iv_app_topic_close).setVisibility(View.GONE);
                }

                holder.addOnClickListener(R.id.recommend_iv_app_topic_close);
            }
        } else if (bean.getItemType() == 12) {
            if (bean.getRecommendSelfMediaBean() != null) {
                // The title text and the background image both come from the self-media bean. The
                // close view uses a separate id from the type-10 row.
                holder.setText(R.id.recommend_tv_app_topic_title, bean.getRecommendSelfMediaBean().getAppTopicTitle());
                if (bean.getRecommendSelfMediaBean().getImgType() == 2) {
                    ImageLoaderManager.getInstance().loadGif(
                            ((ImageView) holder.getView(R.id.recommend_iv_app_topic_bg)),
                            bean.getRecommendSelfMediaBean().getAppTopicBgImg(),
                            appTopicBgSourceOptions);
                } else {
                    ImageLoaderManager.getInstance().loadImage(
                            ((ImageView) holder.getView(R.id.recommend_iv_app_topic_bg)),
                            bean.getRecommendSelfMediaBean().getAppTopicBgImg(),
                            appTopicTitleBgOptions);
                }
                if (bean.getRecommendSelfMediaBean().getShowClose() == 1) {
                    holder.getView(R.id.recommend_iv_app_topic_2_close).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.recommend_iv_app_topic_2_close).setVisibility(View.GONE);
                }

                holder.addOnClickListener(R.id.recommend_iv_app_topic_2_close);
            }
        } else if (bean.getItemType() == 11) {
            if (bean.getRecommendSelfMediaBean() != null) {
                // Uses the same tag reuse as media rows. A fresh view gets an AppDownloadHolder
                // built with isDetailPage false, which is recorded so unregisterListeners reaches
                // it.
                if (holder.itemView.getTag() == null) {
                    appHolder = new AppDownloadHolder(holder.itemView, mContext, false);
                    downloadListeners.add(appHolder);
                    holder.itemView.setTag(appHolder);
                } else {
                    appHolder = (AppDownloadHolder) holder.itemView.getTag();
                }

                // Hands the holder this row's app data. The holder then manages the button whose
                // id getAppDownloadViewId returns.
                appHolder.update(bean.getRecommendSelfMediaBean());

                ImageLoaderManager.getInstance().loadImage(
                        (ImageView) holder.getView(R.id.recommend_iv_app_logo),
                        bean.getRecommendSelfMediaBean().getAppLogo(),
                        appLogoOptions);

                holder.setText(R.id.recommend_tv_app_name, bean.getRecommendSelfMediaBean().getAppName());

                holder.addOnClickListener(R.id.recommend_app_ll_root);
                // This is the same button id that AppDownloadHolder reports as its download view,
                // so taps reach the adapter's click handler as well.
                holder.addOnClickListener(R.id.recommend_btn_app_uninstall);


                RelativeLayout llContent = holder.getView(R.id.recommend_app_ll_content);
                RelativeLayout.LayoutParams layoutParamsTitle = (RelativeLayout.LayoutParams) llContent.getLayoutParams();

                // Apps sit in groups of four cells, and index modulo 4 picks the margins and
                // backgrounds. For example, index 6 gives 2: left margin 0, right margin 3 dp, the
                // content background cleared, and the root set to the topic-app background.
                // Remainders 0 and 3 are the outer cells, with 9 dp margins, a divider-colour
                // root, and the left or right edge background. A negative index gives a negative
                // remainder in Java and matches no branch.
                if (bean.getRecommendSelfMediaBean().getIndex() % 4 == 0) {
                    layoutParamsTitle.leftMargin = DensityUtil.dp2px(9);
                    layoutParamsTitle.rightMargin = 0;
                    llContent.setLayoutParams(layoutParamsTitle);
                    holder.getView(R.id.recommend_app_ll_root).setBackground(ContextCompat.getDrawable(
                            mContext, R.color.replaceable_color_divide));
                    llContent.setBackground(ContextCompat.getDrawable(
                            mContext, R.drawable.recommend_item_app_topic_app_left_bg));
                } else if (bean.getRecommendSelfMediaBean().getIndex() % 4 == 1) {
                    layoutParamsTitle.leftMargin = DensityUtil.dp2px(3);
                    layoutParamsTitle.rightMargin = 0;
                    llContent.setLayoutParams(layoutParamsTitle);
                    llContent.setBackground(null);
                    holder.getView(R.id.recommend_app_ll_root).setBackground(ContextCompat.getDrawable(
                            mContext, R.drawable.recommend_item_app_topic_app_bg));
                } else if (bean.getRecommendSelfMediaBean().getIndex() % 4 == 2) {
                    layoutParamsTitle.leftMargin = 0;
                    layoutParamsTitle.rightMargin = DensityUtil.dp2px(3);
                    llContent.setLayoutParams(layoutParamsTitle);
                    llContent.setBackground(null);
                    holder.getView(R.id.recommend_app_ll_root).setBackground(ContextCompat.getDrawable(
                            mContext, R.drawable.recommend_item_app_topic_app_bg));
                } else if (bean.getRecommendSelfMediaBean().getIndex() % 4 == 3) {
                    layoutParamsTitle.leftMargin = 0;
                    layoutParamsTitle.rightMargin = DensityUtil.dp2px(9);
                    llContent.setLayoutParams(layoutParamsTitle);
                    holder.getView(R.id.recommend_app_ll_root).setBackground(ContextCompat.getDrawable(
                            mContext, R.color.replaceable_color_divide));
                    llContent.setBackground(ContextCompat.getDrawable(
                            mContext, R.drawable.recommend_item_app_topic_app_right_bg));
                }

            }
        }
    }

    /**
     * Reads DownloadManager directly and writes the cache and the bean only when the result
     * differs from the cache. A value of -1 stands for no download record and sets the bean's
     * state to null. For example, if the cache holds -1 and the manager now has a record in state
     * 5, the cache becomes 5 and the bean gets that state.
     */
    private void syncDownloadState(RecommendBean bean) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(bean.getID() + "");
        int state = info == null ? -1 : info.getState().value();
        if (downloadStates.get(bean.getID() + "") != state) {
            downloadStates.put(bean.getID() + "", state);
            bean.setState(state == -1 ? null : info.getState());
        }
    }

    /**
     * Returns null until a scroll banner has reported a selection.
     */
    public String getCurrentBannerTitle() {
        return currentBannerTitle;
    }

    /**
     * True only when a player is set and it reports that it is playing.
     */
    private boolean isSongPlaying() {
        return songPlayer != null && songPlayer.isPlaying();
    }

    /**
     * States 0, 1 and 2 share the animated downloading drawable, and 4 uses the static downloading
     * one. State 5 uses the downloaded drawable, and any other value, including -1 for no record,
     * uses the default. A null view is ignored.
     */
    private void setDownloadIcon(ImageView ivDownloadIcon, int state) {
        if (ivDownloadIcon != null) {
            switch (state) {
                case 5:
                    ivDownloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloaded);
                    break;
                case 1:
                case 2:
                case 0:
                    ivDownloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloading_ani);
                    break;
                case 4:
                    ivDownloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloading);
                    break;
                default:
                    ivDownloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_download_default);
            }
        }
    }

    /**
     * Detaches every listener created during binding, media listeners from the EventBus and app
     * holders through their own unregister. It then stops banner auto-play.
     */
    public void unregisterListeners() {
        for (ApkLifecycle lifecycle : downloadListeners) {
            lifecycle.unregister();
        }

        BannerAutoPlay.stop();
    }

    /**
     * 下载状态监听
     */
    public class DownloadStateListener implements ApkLifecycle {

        /**
         * Adapter position given by the most recent update, and used to refresh the row when an
         * event matches.
         */
        private int position;
        private RecommendBean recommendBean;

        /**
         * Registers at creation, so each instance receives events until unregister is called.
         * Instances are created only in bindItem's type-6 branch.
         */
        public DownloadStateListener() {
            EventBus.getDefault().register(this);
        }

        public void update(int position, RecommendBean recommendBean) {
            this.position = position;
            this.recommendBean = recommendBean;
        }

        /**
         * Runs on the main thread, so it can update the cache and call notifyItemChanged directly.
         * It only handles video downloads whose source ID equals this entry's ID as a string, and
         * it ignores events before update has supplied an entry.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadStateEvent event) {
            if (recommendBean != null
                    && event.downloadInfo != null
                    && event.downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO
                    && event.downloadInfo.getSourceId().equals(recommendBean.getID() + "")) {
                // The bean's state is updated for every matching event, even when the row is not
                // redrawn.
                recommendBean.setState(event.downloadInfo.getState());

                // The previous value comes from the shared cache, which syncDownloadState and
                // setNewData also write.
                int lastState = downloadStates.get(recommendBean.getID() + "");
                int currentState = event.downloadInfo.getState().value();

                //减少无用UI刷新
                boolean nowDownloading = currentState == 2 | currentState == 0 | currentState == 1;
                boolean wasDownloading = lastState == 0 | lastState == 1 | lastState == 2;

                // A move between states 0, 1 and 2 is skipped, so progress steps do not redraw the
                // row. For example, 1 to 2 does nothing, while 2 to 5 or 4 to 1 goes on to the
                // checks below. A skipped event leaves the cache at its old value.
                if (!(nowDownloading & wasDownloading)) {
                    // A removal event forces the refresh even when the state value has not
                    // changed.
                    if (lastState != currentState || event.isRemoved()) {
                        downloadStates.put(recommendBean.getID() + "", currentState);
                        // The cache is written before the refresh, so the rebind's
                        // syncDownloadState and setDownloadIcon see the new value.
                        notifyItemChanged(position);

                        //视频下载完成且当前正在播放歌曲时，只提示一次
                        if (currentState == 5 && !SettingManager.getInstance().isDownloadFinishTipShown() && isSongPlaying()) {
                            SettingManager.getInstance().setDownloadFinishTipShown(true);
                            PlayerControl.showToast(mContext, mContext
                                    .getString(R.string.recommend_video_download_finish));
                        }
                    }
                }
            }
        }

        @Override
        public void unregister() {
            // Stops this instance from receiving further download events. Rows that still
            // reference it are no longer updated by events.
            EventBus.getDefault().unregister(this);

        }
    }

    /**
     * Ties the shared app-download behaviour to this adapter's app row by supplying its view ids.
     */
    class AppDownloadHolder extends BaseAppDownloadHolder {

        public AppDownloadHolder(View itemView, Context context, boolean isDetailPage) {
            super(itemView, context, isDetailPage);
        }

        @Override
        public int getAppDownloadViewId() {
            // This is the uninstall button id, which bindItem also registers for clicks.
            return R.id.recommend_btn_app_uninstall;
        }

        @Override
        public int getDownloadInfoTextViewId() {
            // Returns 0, which is never a valid Android resource id, so no text view id is named
            // for download info.
            return 0;
        }
    }
}
