/*
 * Binds play-list rows for VideoDetailBean items. Each row shows the item's name, prefixed for
 * albums by a formatted 1-based index. The playing icon shows only on the row whose adapter
 * position equals the selected position.
 */
package com.ralbetec.babybus.android.videoplay.adapter;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.StringUtils;

import java.util.List;

/**
 * The playlist beside the small player; album items show their episode number. The playing item
 * is marked.
 */
public class VideoPlayAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {
    private final boolean isAlbum;
    /**
     * -1 marks no row as playing.
     */
    private int selectedPosition = -1;

    public VideoPlayAdapter(List<VideoDetailBean> data, boolean isAlbum, int topicId) {
        super(R.layout.video_item_play_list, data);
        this.isAlbum = isAlbum;
    }

    /**
     * Only stores the position; rows show the change once the list is rebound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailBean item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.video_tv_play_list_name,
                isAlbum ? StringUtils.formatIndex(position + 1) + " " + item.getName() : item.getName());
        helper.setVisible(R.id.video_iv_play_list_playing, position == selectedPosition);
    }
}
