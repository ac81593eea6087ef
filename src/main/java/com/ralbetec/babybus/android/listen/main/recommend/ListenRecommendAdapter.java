/*
 * Binds the recommend page's flat item list to five row layouts, one per item type. The
 * constructor registers each type's layout with the base multi-type adapter, and each convert call
 * passes the row to bindItem. bindItem switches on the item's type to fill text, visibility and
 * images. Pictures load through Glide with shared placeholder and error options. Category rows
 * also resize their cover to a fixed share of the screen width. Title rows register their more
 * link so the hosting fragment's child-click listener receives taps on it.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.ScreenUtils;

import java.util.List;

public class ListenRecommendAdapter extends BaseMultiItemQuickAdapter<ListenRecommendBean,BaseViewHolder>{

    /**
     * Share of the screen width used for both the width and the height of category covers; a
     * 1080-pixel-wide screen gives roughly 318 pixels, truncated by the int cast.
     */
    private float widthRatio = 0.29444444f;//图片宽度占整个屏幕的比例

    /**
     * Banner options show the same default drawable while loading and when the load fails.
     */
    private RequestOptions bannerOptions = new RequestOptions()
            .placeholder(R.drawable.replaceable_drawable_banner_default)
            .error(R.drawable.replaceable_drawable_banner_default);

    /**
     * Album cover options, shared by subject, elite and category rows.
     */
    private RequestOptions albumOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_album_default)
            .error(R.drawable.common_audio_album_default);


    /**
     * Maps every ListenRecommendBean type constant to its row layout; bindItem's switch handles
     * the same five types.
     */
    public ListenRecommendAdapter(List<ListenRecommendBean> data) {
        super(data);
        addItemType(ListenRecommendBean.TYPE_RECOMMEND, R.layout.listen_item_recommend_view);
        addItemType(ListenRecommendBean.TYPE_SUBJECT, R.layout.listen_item_recommend_subject_view);
        addItemType(ListenRecommendBean.TYPE_TITLE, R.layout.listen_item_recommend_title_view);
        addItemType(ListenRecommendBean.TYPE_ELITE, R.layout.listen_item_recommend_elite_view);
        addItemType(ListenRecommendBean.TYPE_CATE, R.layout.listen_item_recommend_cate_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListenRecommendBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ListenRecommendBean item) {
        ImageView ivIcon;
        switch (item.getItemType()) {
            case ListenRecommendBean.TYPE_RECOMMEND:
                Glide.with(mContext)
                        .load(item.getImg())
                        .apply(bannerOptions)
                        .into((ImageView) helper.getView(R.id.iv_recommend));
                break;
            case ListenRecommendBean.TYPE_SUBJECT:
                helper.setText(R.id.tv_name, item.getName());
                Glide.with(mContext)
                        .load(item.getImg())
                        .apply(albumOptions)
                        .into((ImageView) helper.getView(R.id.iv_icon));
                break;
            case ListenRecommendBean.TYPE_TITLE:
                // The more link shows only when HasMore is exactly 1, and any other value hides
                // it.
                helper.setVisible(R.id.tv_album_more, item.getHasMore() == 1);
                helper.setText(R.id.tv_album_name, item.getName());
                // Routes taps on the more link to the fragment's child-click listener instead of
                // the row click.
                helper.addOnClickListener(R.id.tv_album_more);
                break;
            case ListenRecommendBean.TYPE_ELITE:
                Glide.with(mContext)
                        .load(item.getImg())
                        .apply(albumOptions)
                        .into((ImageView) helper.getView(R.id.iv_icon));
                break;
            case ListenRecommendBean.TYPE_CATE:
                //新增标识，（0不显示、1最新、2最热、3推荐）
                switch (item.getFlag()){
                    case 0:
                        // Resource id 0 sets no flag drawable, so a recycled row does not keep a
                        // previous item's badge.
                        helper.setImageResource(R.id.iv_flag,0);
                        break;
                    case 1:
                        helper.setImageResource(R.id.iv_flag, R.drawable.common_new);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_flag, R.drawable.common_hot);
                        break;
                    case 3:
                        helper.setImageResource(R.id.iv_flag,R.drawable.common_recommend);
                        break;
                    // Unknown flag values fall back to the same empty image as 0.
                    default:
                        helper.setImageResource(R.id.iv_flag,0);
                        break;
                }
                // Both branches set the text and the gradient visibility because rows are
                // recycled; a null or empty serial info must clear what a previous item left
                // behind.
                if (TextUtils.isEmpty(item.getSerialInfo())){
                    helper.setText(R.id.tv_serial_info,"");
                    helper.setVisible(R.id.view_gradual,false);
                }else {
                    helper.setText(R.id.tv_serial_info, item.getSerialInfo());
                    helper.setVisible(R.id.view_gradual,true);
                }
                helper.setText(R.id.tv_name, item.getAlbumName());
                ivIcon = helper.getView(R.id.iv_icon);
                // The cast requires the icon's parent in the category layout to be a
                // RelativeLayout; the size is recomputed on every bind from the current screen
                // width.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ivIcon.getLayoutParams();
                layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext)*widthRatio);
                layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext)*widthRatio);
                Log.e("LayoutParams",":width="+layoutParams.width+",height="+layoutParams.height);
                Glide.with(mContext)
                        .load(item.getImg())
                        .apply(albumOptions)
                        .into(ivIcon);
                break;
        }
    }
}
