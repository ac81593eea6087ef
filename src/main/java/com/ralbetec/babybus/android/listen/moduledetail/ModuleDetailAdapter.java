/*
 * Binds album rows for the module detail list. Each item is cast to ModuleDetailAlbumBean. Its
 * cover is loaded with Glide through one shared options object, and three text views get the album
 * name, second name and update text.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.base.config.ImageConfig;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.List;

/**
 * 查看更多的内容适配器
 *
 */

public class ModuleDetailAdapter extends BaseQuickAdapter {

    /**
     * One options object serves every row, so the placeholder, error image and rounded corners are
     * built once. The corner radius comes from ImageConfig in dp and is converted to pixels here.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_default)
            .error(R.drawable.common_audio_default)
            .transform(new RoundedCorners(DensityUtil.dp2px(ImageConfig.getCornerRadius())));

    /**
     * layoutResId is the row layout, and it must contain every view id that bindAlbum looks up, or
     * getView has nothing to bind.
     */
    public ModuleDetailAdapter(int layoutResId,  @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every entry in the data list is a ModuleDetailAlbumBean, and any other
        // type throws ClassCastException.
        bindAlbum(helper, (ModuleDetailAlbumBean) item);
    }

    protected void bindAlbum(BaseViewHolder helper, ModuleDetailAlbumBean album) {
        // Glide.with(mContext) ties the load to that context's lifecycle. If the image fails to
        // load, the shared options show the default audio drawable in its place.
        Glide.with(mContext)
                .load(album.getAlbumImg())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.moduledetail_iv_audio));
        helper.setText(R.id.moduledetail_tv_album_name, album.getAlbumName());
        helper.setText(R.id.moduledetail_tv_album_second_name, album.getAlbumSecondName());
        helper.setText(R.id.moduledetail_tv_update, album.getUpdateText());
    }
}
