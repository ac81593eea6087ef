/*
 * One class serves every row type of the VIP list, so a multi-type adapter can choose a layout
 * from getItemType. Title rows are made with the two-argument constructor and carry only a type
 * and a name. Package and channel rows have the other fields filled.
 */
package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * A row of the VIP page: a package (item type 1, or 2 with an activity rule), a payment channel
 * (4 Alipay, 5 Weixinpay) or a group title (0 packages, 3 channels).
 */
public class VipBean extends BaseModel implements MultiItemEntity {

    private int ItemType;
    private long ID;
    private String Name;
    private String Price;
    private int Live_Time_Type;
    private int Live_Time_Num;
    private long ChannelID;
    private String ChannelCode;
    /**
     * Gson skips transient fields, so a freshly parsed row always starts unselected and this flag
     * holds only UI state.
     */
    private transient boolean select;

    public VipBean() {
    }

    public VipBean(int itemType, String name) {
        this.ItemType = itemType;
        this.Name = name;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getId() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }

    public int getLive_Time_Type() {
        return Live_Time_Type;
    }

    public int getLive_Time_Num() {
        return Live_Time_Num;
    }

    public long getChannelID() {
        return ChannelID;
    }

    public String getChannelCode() {
        return ChannelCode;
    }
}
