/*
 * Shows each image URL of the list in the row's promotion ImageView through Glide, and reports
 * taps on that view as child clicks.
 */
package com.ralbetec.babybus.android.appdetail.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appdetail.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * The app's promotion images in a row, landscape or portrait; a tap on one is an item child click.
 */
public class AppImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final RequestOptions options;

    public AppImgAdapter(int layoutResId, List<String> data, boolean vertical) {
        super(layoutResId, data);
        // One default drawable serves both while the image loads and when the load fails, so the
        // row shows it instead of nothing.
        options = new RequestOptions().placeholder(R.drawable.appdetail_iv_speial_default)
                .error(R.drawable.appdetail_iv_speial_default);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(item).apply(options).into((ImageView) helper.getView(R.id.appdetail_iv_app_promotion));
        // Registering the view id here makes a tap on the image reach the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.appdetail_iv_app_promotion);
    }
}
