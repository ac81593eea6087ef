/*
 * Read-only answer to an order request. The VIP start and end times are kept as text, while
 * PayConfirmDialog and PaySuccessDialog take epoch milliseconds, so those times must be parsed
 * before a dialog can show them.
 */
package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * An order created on the server, with the channel's payment data.
 */
public class TradeBean extends BaseModel {

    private String ProviderCode;
    private PayDataBean PayData;
    private String TradeNo;
    private String MerchantNo;
    private String VipStartTime;
    private String VipEndTime;

    public String getProviderCode() {
        return ProviderCode;
    }

    public PayDataBean getPayData() {
        return PayData;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public String getMerchantNo() {
        return MerchantNo;
    }

    public String getVipStartTime() {
        return VipStartTime;
    }

    public String getVipEndTime() {
        return VipEndTime;
    }
}
