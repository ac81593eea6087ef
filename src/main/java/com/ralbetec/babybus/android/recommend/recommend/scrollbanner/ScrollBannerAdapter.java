/*
 * A ViewPager adapter that shows BannerBean banners as pages that loop. With more than one banner,
 * getCount reports a large page count and createPage maps each position back onto the data with a
 * modulo, so swiping and auto-advance keep cycling. A BannerItemHolder builds and binds each page:
 * it inflates the layout, loads the image with Glide, sends clicks to ApkHelper with analytics
 * callbacks, and shows an optional tag. instantiateItem adds each new page to the container
 * itself.
 */
package com.ralbetec.babybus.android.recommend.recommend.scrollbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.recommend.recommend.bean.BannerBean;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.R;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.apk.ApkActionCallback;
import com.ralbetec.babybus.core.service.apk.ApkHelper;
import com.ralbetec.babybus.core.viewpager.BaseViewPagerAdapter;
import com.ralbetec.babybus.core.viewpager.ViewPagerItem;
import com.ralbetec.babybus.core.viewpager.ViewPagerItemCreator;

import java.util.List;

public class ScrollBannerAdapter extends BaseViewPagerAdapter<BannerBean> {

    /**
     * The creator passed to the base class makes a new BannerItemHolder each time a page is built.
     */
    public ScrollBannerAdapter(List<BannerBean> list) {
        super(list, new ViewPagerItemCreator() {
            @Override
            public ViewPagerItem createItem() {
                return new BannerItemHolder();
            }
        });
    }

    /**
     * With 0 or 1 banner the count equals the size, so there is no looping. With several banners
     * the count is 32767 and positions wrap, for example position 4 with 3 banners shows banner 1.
     */
    @Override
    public int getCount() {
        // 多于一项时返回足够大的数量以实现循环滚动
        return data.size() <= 1 ? data.size() : 32767;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing null always builds a fresh view and holder, so pages are not reused here.
        View view = createPage(position, null, container);
        // The page must be attached to the container before it is returned, because the returned
        // view is the object the pager uses to identify this page.
        container.addView(view);
        return view;
    }

    /**
     * With no view, a new holder creates one and is stored under the view's tag. With an existing
     * view, the holder is read back from that tag, so both paths give a holder that matches the
     * view.
     */
    private View createPage(int position, View view, ViewGroup container) {
        ViewPagerItem holder;
        if (view == null) {
            holder = itemCreator.createItem();
            view = holder.createView(container.getContext());
            view.setTag(R.id.common_view_pager_item_tag, holder);
        } else {
            holder = (ViewPagerItem) view.getTag(R.id.common_view_pager_item_tag);
        }
        // Skips binding when there is no data, which also avoids a modulo by zero below.
        if (holder != null && data != null && data.size() > 0) {
            // Maps the virtual position onto the real list, for example position 7 with 3 banners
            // binds data.get(1).
            holder.bindData(container.getContext(), position, data.get(position % data.size()));
        }
        return view;
    }


    /**
     * createView sets the image and tag fields, so bindData only works after createView has run on
     * the same holder.
     */
    private static class BannerItemHolder implements ViewPagerItem<BannerBean> {
        private ImageView image;
        private TextView tag;
        /**
         * Each holder caches every image on disk and shows the same default drawable while loading
         * and when loading fails.
         */
        private RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_app_topic_title_bg_default)
                .error(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_app_topic_title_bg_default);

        @Override
        public View createView(Context context) {
            // Inflated with no parent; instantiateItem adds the view to the pager afterwards.
            View view = LayoutInflater.from(context)
                    .inflate(com.ralbetec.babybus.android.recommend.R.layout.recommend_view_item_scroll_banner, null);
            image = view.findViewById(com.ralbetec.babybus.android.recommend.R.id.recommend_iv_item_banner_scroll);
            tag = view.findViewById(com.ralbetec.babybus.android.recommend.R.id.recommend_tv_item_banner_scroll);
            return view;
        }

        @Override
        public void bindData(final Context context, int position, final BannerBean bean) {
            Glide.with(context)
                    .load(bean.getImageUrl())
                    .apply(options)
                    .into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ApkHelper decides what the click does for this bean; the callback only
                    // records analytics for the outcome it reports.
                    ApkHelper.handleClick(context, bean, new ApkActionCallback() {
                        @Override
                        public void onAppClick() {
                            // The event label joins the bean's position id and app name, for
                            // example position 3 of an app named X gives "位置id_3_X".
                            Analytics.getInstance().recordEvent(CoreApp.getContext(),
                                    ResUtils.getString(com.ralbetec.babybus.android.recommend.R.string.recommend_analyse_banner_click),
                                    "app-banner-sowing-click",
                                    "位置id_" + bean.getPositionId() + "_" + bean.getAppName());
                        }

                        @Override
                        public void onAppDownload(boolean firstOpen) {
                            // A download is only recorded when the bean is not set to go to the
                            // app detail page.
                            if (!bean.isUseTurnToAppDetail()) {
                                Analytics.getInstance().recordEvent(CoreApp.getContext(),
                                        ResUtils.getString(com.ralbetec.babybus.android.recommend.R.string.recommend_analyse_banner_download),
                                        "app-banner-download",
                                        "位置id_" + bean.getPositionId() + "_" + bean.getAppName());
                            }
                        }
                    });
                }
            });
            // The tag shows only when showTag is exactly 1. tagType 0 and 1 pick one of two
            // backgrounds; any other value leaves the background as it was.
            if (bean.getShowTag() == 1) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(bean.getTagText());
                switch (bean.getTagType()) {
                    case 0:
                        tag.setBackground(context.getResources()
                                .getDrawable(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_native_scroll_tag_2));
                        break;
                    case 1:
                        tag.setBackground(context.getResources()
                                .getDrawable(com.ralbetec.babybus.android.recommend.R.drawable.recommend_item_native_scroll_tag_3));
                        break;
                }
            } else {
                // GONE, not INVISIBLE, so a hidden tag takes up no layout space.
                tag.setVisibility(View.GONE);
            }
        }
    }
}
