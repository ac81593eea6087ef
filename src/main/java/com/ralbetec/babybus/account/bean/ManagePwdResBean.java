package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * Answer to a password change: the new login signature.
 */
public class ManagePwdResBean extends BaseModel {

    private String LoginSignature;

    public String getLoginSignature() {
        return LoginSignature;
    }
}
