package com.ralbetec.babybus.android.mine.adapter;

import com.ralbetec.babybus.android.mine.R;
import com.ralbetec.babybus.android.mine.bean.MineBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.SharedPrefs;

import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeView;

/**
 * The mine page's function grid: each function's name, with a badge while it is new (IsShowTip)
 * and not yet opened (BadgeStateUtils state 2).
 */
public class MineAdapter extends BaseQuickAdapter<MineBean, BaseViewHolder> {

    public MineAdapter(List<MineBean> data) {
        super(R.layout.mine_item_block, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBean item) {
        helper.setText(R.id.mine_tv_name, item.getFunctionName());
        BGABadgeView badge = helper.getView(R.id.mine_bv_icon);
        boolean read = new SharedPrefs(mContext, "badge_state").getInt(item.getFunctionCode(), 0) == 2;
        if (1 == item.getIsShowTip() && !read) {
            badge.showCirclePointBadge();
        } else {
            badge.hiddenBadge();
        }
    }
}
