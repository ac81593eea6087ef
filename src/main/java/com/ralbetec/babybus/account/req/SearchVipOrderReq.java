/*
 * Holds the trade and merchant numbers and the membership start and end times, all as strings, for
 * the order check; it has setters only, and each field stays null until set.
 */
package com.ralbetec.babybus.account.req;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * Order check request; it also travels as JSON in WeChat's extData.
 */
public class SearchVipOrderReq extends BaseModel {

    private String TradeNo;
    private String MerchantNo;
    private String VipStartTime;
    private String VipEndTime;

    public void setTradeNo(String tradeNo) {
        this.TradeNo = tradeNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.MerchantNo = merchantNo;
    }

    public void setVipStartTime(String vipStartTime) {
        this.VipStartTime = vipStartTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.VipEndTime = vipEndTime;
    }
}
