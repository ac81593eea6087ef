/*
 * Renders album beans as list rows through the quick adapter base. Only TYPE_ITEM is mapped to a
 * row layout. convert hands each row to bindAlbum, which loads the cover with Glide and fills in
 * the name, the description, a badge and an episode-count line.
 */
package com.ralbetec.babybus.android.listen.main.album;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

public class ListenAlbumAdapter extends BaseMultiItemQuickAdapter<ListenAlbumBean, BaseViewHolder> {

    /**
     * Built once and shared by every row, so the same default audio drawable shows while a cover
     * loads and when it fails.
     */
    private RequestOptions options;

    public ListenAlbumAdapter(List<ListenAlbumBean> data) {
        super(data);
        this.options = new RequestOptions().placeholder(R.drawable.common_audio_default).error(R.drawable.common_audio_default);
        // Beans must carry itemType TYPE_ITEM, which is 0 by default, to be matched to this
        // layout.
        addItemType(ListenAlbumBean.TYPE_ITEM, R.layout.listen_item_album_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListenAlbumBean item) {
        bindAlbum(helper, item);
    }

    /**
     * Protected so a subclass can reuse or replace the row filling; other item types fall to the
     * default branch and leave the row untouched.
     */
    protected void bindAlbum(BaseViewHolder helper, ListenAlbumBean item) {
        switch (item.getItemType()) {
            case ListenAlbumBean.TYPE_ITEM:
                Glide.with(this.mContext).load(item.getImg()).apply(this.options).into((ImageView) helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_media_desc, item.getDesc());
                String updateInfo = null;
                // IsComplete equal to 1 picks the finished text, and any other value picks the
                // still-updating text; both receive the video count, for example 12.
                if (item.getIsComplete() == 1) {
                    updateInfo = String.format(this.mContext.getResources().getString(R.string.listen_album_update_end), item.getVideoCount());
                } else {
                    updateInfo = String.format(this.mContext.getResources().getString(R.string.listen_album_update_info), item.getVideoCount());
                }
                // Badges are checked in the order new, recommended, hot, so a bean with IsNew and
                // IsHot both set to 1 shows only the new badge.
                if (item.getIsNew() == 1) {
                    helper.setVisible(R.id.iv_flag, true);
                    helper.setImageResource(R.id.iv_flag, R.drawable.common_new);
                } else if (item.getIsRecommend() == 1) {
                    helper.setVisible(R.id.iv_flag, true);
                    helper.setImageResource(R.id.iv_flag, R.drawable.common_recommend);
                } else if (item.getIsHot() == 1) {
                    helper.setVisible(R.id.iv_flag, true);
                    helper.setImageResource(R.id.iv_flag, R.drawable.common_hot);
                } else {
                    // Hidden explicitly because row views are reused, and a badge from an earlier
                    // album would otherwise stay visible.
                    helper.setVisible(R.id.iv_flag, false);
                }
                helper.setText(R.id.tv_media_info, updateInfo);
                return;
            default:
                return;
        }
    }
}
