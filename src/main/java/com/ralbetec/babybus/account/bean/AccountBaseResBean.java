package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * Envelope of the account and VIP answers: whether the call succeeded, the server's message and
 * the data.
 */
public class AccountBaseResBean<T> extends BaseModel {

    private boolean IsSuccess;
    private String ResultMessage;
    private T Data;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public T getData() {
        return Data;
    }
}
