/*
 * Holds the signed values a payment SDK call needs, behind getters only. No field has a setter, so
 * every value stays as the instance was built. The values are handed on as strings, Timestamp
 * included.
 */
package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * Server-signed payment data: WeChat's PayReq fields, or the Alipay order string in Sign.
 */
public class PayDataBean extends BaseModel {

    private String Appid;
    private String Partnerid;
    private String Prepayid;
    private String Noncestr;
    private String Timestamp;
    private String PackageValue;
    private String Sign;

    public String getAppid() {
        return Appid;
    }

    public String getPartnerid() {
        return Partnerid;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public String getNoncestr() {
        return Noncestr;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getPackageValue() {
        return PackageValue;
    }

    public String getSign() {
        return Sign;
    }
}
