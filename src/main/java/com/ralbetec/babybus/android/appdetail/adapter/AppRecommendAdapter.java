/*
 * Binds each recommended app to a row. A download holder kept on the row view tracks the app's
 * download state, Glide loads the logo, and the button hands the tapped app to
 * ApkHelper.handleClick. Every holder made is also kept in a list, so release can unregister all
 * of them once the rows are no longer needed.
 */
package com.ralbetec.babybus.android.appdetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appdetail.R;
import com.ralbetec.babybus.android.appdetail.bean.AppRecommendBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.ApkActionCallback;
import com.ralbetec.babybus.core.service.apk.ApkHelper;
import com.ralbetec.babybus.core.service.apk.BaseAppDownloadHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps of the same age: logo, name, size and a button that opens, installs or downloads the app.
 */
public class AppRecommendAdapter extends BaseQuickAdapter<AppRecommendBean, BaseViewHolder> {
    /**
     * Grows by one holder per new row view, not per item, because recycled rows reuse the holder
     * stored in their tag.
     */
    private final List<BaseAppDownloadHolder> holders = new ArrayList<>();
    private final RequestOptions options = new RequestOptions().placeholder(R.drawable.common_app_logo_default)
            .error(R.drawable.common_app_logo_default);

    public AppRecommendAdapter(Context context, int layoutResId, List<AppRecommendBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppRecommendBean item) {
        // RecyclerView reuses row views, so the holder rides on the view's tag and is built only
        // on that view's first bind.
        BaseAppDownloadHolder holder = (BaseAppDownloadHolder) helper.itemView.getTag();
        if (holder == null) {
            holder = new BaseAppDownloadHolder(helper.itemView, mContext, false) {
                @Override
                public int getAppDownloadViewId() {
                    return R.id.appdetail_tv_recommend_download;
                }

                @Override
                public int getDownloadInfoTextViewId() {
                    return 0;
                }
            };
            holders.add(holder);
            helper.itemView.setTag(holder);
        }
        // Points the reused holder at this row's current item, since the tag may still carry the
        // app from an earlier bind.
        holder.update(item);
        Glide.with(mContext).load(item.getAppLogo()).apply(options).into((ImageView) helper.getView(R.id.appdetail_iv_recommend_logo));
        helper.setText(R.id.appdetail_tv_recommend_name, item.getAppName());
        helper.setText(R.id.appdetail_tv_recommend_size, item.getAppSize());
        // A new listener is set on every bind and replaces the old one, so a click always uses the
        // item bound last.
        helper.getView(R.id.appdetail_tv_recommend_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks are empty, so the row does nothing further after ApkHelper has
                // handled the tap.
                ApkHelper.handleClick(mContext, item, new ApkActionCallback() {
                    @Override
                    public void onAppClick() {
                    }

                    @Override
                    public void onAppDownload(boolean firstOpen) {
                    }
                });
            }
        });
    }

    /** Stops the rows' download-state updates. */
    public void release() {
        for (BaseAppDownloadHolder holder : holders) {
            holder.unregister();
        }
    }
}
