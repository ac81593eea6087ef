/*
 * User record that AccountManager stores as JSON and reads back. Only LoginSignature and NickName
 * can be changed afterwards; every other field is read-only. The boxed Long ids can be null,
 * whereas VipType and VipExpiry default to 0.
 */
package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * The logged-in user as the server sends it; the signatures go into the signed request headers.
 */
public class UserBean extends BaseModel {

    private Long AccountID;
    private String AccountIDSignature;
    private Long LoginStamp;
    private String LoginSignature;
    private String LoginCode;
    private String NickName;
    private String AvatarUrl;
    private String Phone;
    /**
     * AccountManager.isVip needs VipType 1 together with a VipExpiry other than 1. getVipInfoText
     * treats VipExpiry 1 or VipType -1 as expired.
     */
    private int VipType;
    private int VipExpiry;
    private String VipStartTime;
    private String VipEndTime;
    private String VipSignature;
    private String SyncSignature;
    private String VipRightsID;

    public Long getAccountID() {
        return AccountID;
    }

    public String getAccountIDSignature() {
        return AccountIDSignature;
    }

    public Long getLoginStamp() {
        return LoginStamp;
    }

    public String getLoginSignature() {
        return LoginSignature;
    }

    /**
     * Changing a value here alters only the in-memory object. It reaches the prefs only when
     * AccountManager.saveUser writes the user again.
     */
    public void setLoginSignature(String loginSignature) {
        this.LoginSignature = loginSignature;
    }

    public String getLoginCode() {
        return LoginCode;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public String getPhone() {
        return Phone;
    }

    public int getVipType() {
        return VipType;
    }

    public int getVipExpiry() {
        return VipExpiry;
    }

    public String getVipStartTime() {
        return VipStartTime;
    }

    public String getVipEndTime() {
        return VipEndTime;
    }

    public String getVipSignature() {
        return VipSignature;
    }

    public String getSyncSignature() {
        return SyncSignature;
    }

    public String getVipRightsID() {
        return VipRightsID;
    }
}
