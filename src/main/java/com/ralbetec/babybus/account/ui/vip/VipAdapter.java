/*
 * Maps six item types onto three layouts and fills each row from its VipBean according to that
 * type. Titles show only a name. Package rows show name, price and, for type 2, the rule link.
 * Channel rows show a name. Package and channel rows take their highlight from the bean's select
 * flag.
 */
package com.ralbetec.babybus.account.ui.vip;

import android.view.View;

import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * Rows of the VIP page: group titles (0, 3), packages (1, 2 with the activity rule link) and
 * payment channels (4, 5); a selected row is highlighted.
 */
public class VipAdapter extends BaseMultiItemQuickAdapter<VipBean, BaseViewHolder> {

    public VipAdapter(List<VipBean> data) {
        super(data);
        // Types 0 and 3 share one title layout, 1 and 2 the package layout, 4 and 5 the channel
        // layout; each type still needs its own addItemType entry.
        addItemType(0, R.layout.account_item_vip_title);
        addItemType(3, R.layout.account_item_vip_title);
        addItemType(1, R.layout.account_item_vip_package);
        addItemType(2, R.layout.account_item_vip_package);
        addItemType(4, R.layout.account_item_vip_channel);
        addItemType(5, R.layout.account_item_vip_channel);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBean item) {
        switch (item.getItemType()) {
            case 0:
            case 3:
                helper.setText(R.id.tv_title, item.getName());
                break;
            case 1:
            case 2:
                helper.setText(R.id.tv_name, item.getName());
                // The price is trimmed before the currency sign is added, so " 30.00 " shows as
                // "￥30.00".
                helper.setText(R.id.tv_price, "￥" + item.getPrice().trim());
                // Only type 2 shows the rule link; type 1 sets it GONE explicitly, so both states
                // are always written.
                helper.getView(R.id.tv_activity_rule).setVisibility(item.getItemType() == 2 ? View.VISIBLE : View.GONE);
                // Clicks on the rule link go to the adapter's child-click listener rather than the
                // row's item click; the listener is added for type 1 too, where the link is
                // hidden.
                helper.addOnClickListener(R.id.tv_activity_rule);
                // The highlight mirrors isSelect, which VipPayPresenter sets on the first package
                // and the first channel.
                helper.itemView.setSelected(item.isSelect());
                break;
            // Types 4 and 5 land here, as would any other type.
            default:
                helper.setText(R.id.tv_name, item.getName());
                helper.itemView.setSelected(item.isSelect());
                break;
        }
    }
}
