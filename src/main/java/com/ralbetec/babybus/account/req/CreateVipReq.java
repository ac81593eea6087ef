package com.ralbetec.babybus.account.req;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * Order request: the chosen package and payment channel.
 */
public class CreateVipReq extends BaseModel {

    private long PackageID;
    private long ChannelID;

    public void setPackageID(long packageID) {
        this.PackageID = packageID;
    }

    public void setChannelID(long channelID) {
        this.ChannelID = channelID;
    }
}
