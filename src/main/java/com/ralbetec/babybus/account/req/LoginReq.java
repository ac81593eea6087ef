/*
 * Carries the phone, SMS code and password for the code, login and password-change calls; a setter
 * left uncalled leaves its field null.
 */
package com.ralbetec.babybus.account.req;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * Body of the code, login and password requests.
 */
public class LoginReq extends BaseModel {

    private String Phone;
    private String CaptchaNo;
    private String Password;

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public void setCaptchaNo(String captchaNo) {
        this.CaptchaNo = captchaNo;
    }

    public void setPassword(String password) {
        this.Password = password;
    }
}
