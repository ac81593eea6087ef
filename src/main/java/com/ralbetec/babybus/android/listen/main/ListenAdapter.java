/*
 * Binds a mixed list of home-page entries to six row layouts chosen by item type. Types 1 and 2
 * are recommendation images, 4 a module header with a "more" button, and 5 an album card with a
 * flag and update text. Types 3 and 6 are divider rows with no binding. Clicks on the image, the
 * "more" button and the album root are only registered as child clicks, and the hosting fragment
 * handles them.
 */
package com.ralbetec.babybus.android.listen.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

public class ListenAdapter extends BaseMultiItemQuickAdapter<ListenTopRecommendItem, BaseViewHolder> {

    /**
     * Both option sets show the same default drawable while loading and on failure, so a bad URL
     * leaves a placeholder instead of an empty slot.
     */
    private RequestOptions albumOptions = new RequestOptions().placeholder(R.drawable.common_audio_album_default).error(R.drawable.common_audio_album_default);
    private RequestOptions recommendOptions = new RequestOptions().placeholder(R.drawable.listen_main_recommend_default).error(R.drawable.listen_main_recommend_default);


    /**
     * Types 1 and 2 share one layout and differ only in where the fragment routes their clicks.
     * Types 3 and 6 get layouts that `bindItem` never touches.
     */
    public ListenAdapter(List<ListenTopRecommendItem> topRecommendItemList) {
        super(topRecommendItemList);
        addItemType(1, R.layout.listen_main_item_reommend);
        addItemType(2, R.layout.listen_main_item_reommend);
        addItemType(3, R.layout.listen_main_item_reommend_division);


        addItemType(4, R.layout.listen_main_item_module_header);
        addItemType(5, R.layout.listen_main_item_module_album);
        addItemType(6, R.layout.listen_main_item_modeule_division);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListenTopRecommendItem item) {
        bindItem(helper, item);
    }

    /**
     * Branches on item type; types 3 and 6 fall through every branch, so their rows are shown as
     * inflated.
     */
    protected void bindItem(BaseViewHolder holder, ListenTopRecommendItem item) {
        if (item.getItemType() == 1 || item.getItemType() == 2) {
            // The image URL is taken from the item's `getTitle()` value.
            Glide.with(mContext).load(item.getTitle()).apply(recommendOptions).into((ImageView) holder.getView(R.id.listen_iv_recommend));
            holder.addOnClickListener(R.id.listen_iv_recommend);
            // Only `getCount() % 3 == 0` hides `listen_right`; remainders 1 and 2 show it. For
            // example, count 6 hides it and count 7 shows it. A negative count gives a negative
            // remainder, matches no branch, and leaves the view as it was.
            if (item.getCount() % 3 == 0) {
                holder.setVisible(R.id.listen_right, false);
            } else if (item.getCount() % 3 == 1) {
                holder.setVisible(R.id.listen_right, true);
            } else if (item.getCount() % 3 == 2) {
                holder.setVisible(R.id.listen_right, true);
            }
        } else if (item.getItemType() == 4) {
            // The header text comes from `getCover()`, and the "more" button shows only when the
            // item is selected.
            holder.setText(R.id.listen_tv_module_name, item.getCover());
            holder.setVisible(R.id.listen_tv_more, item.isSelected());
            holder.addOnClickListener(R.id.listen_tv_more);

        } else if (item.getItemType() == 5) {
            // For album cards, `getName()` supplies the image URL, `getImg()` the main title and
            // `getDesc()` the second line.
            Glide.with(mContext).load(item.getName()).apply(albumOptions).into((ImageView) holder.getView(R.id.listen_iv_album));
            holder.setText(R.id.listen_tv_album_main_name, item.getImg());
            holder.setText(R.id.listen_tv_album_second_name, item.getDesc());
            ImageView ivFlag = holder.getView(R.id.listen_iv_album_flag);
            // Type 1, 2 and 3 pick the new, hot and recommend flag drawables. Any other value
            // hides the flag, which matters because recycled rows would otherwise keep the
            // previous card's flag.
            if (item.getType() == 1) {
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.listen_main_flag_new);
            } else if (item.getType() == 2) {
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.listen_main_flag_hot);

            } else if (item.getType() == 3) {
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.listen_main_flag_recommend);

            } else {
                ivFlag.setVisibility(View.GONE);
            }
            TextView tvUpdateInfo = holder.getView(R.id.listen_tv_update_info);

            // An empty or null `getUrl()` hides both the update text and the mask. Any other value
            // is shown as the text with the mask on top.
            if (TextUtils.isEmpty(item.getUrl())) {
                tvUpdateInfo.setVisibility(View.GONE);
                holder.setVisible(R.id.listen_iv_mask, false);
            } else {
                tvUpdateInfo.setVisibility(View.VISIBLE);
                tvUpdateInfo.setText(item.getUrl());
                holder.setVisible(R.id.listen_iv_mask, true);
            }
            // The whole card is the click target for album rows; the fragment maps
            // `listen_rl_root` to album detail.
            holder.addOnClickListener(R.id.listen_rl_root);
        }
    }
}
