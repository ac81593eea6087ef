/*
 * Holds one decoded server answer: its status code, message and payload of type T. isSuccess
 * compares the code with CODE_SUCCESS, and getBody and getData both return the same data field.
 */
package com.ralbetec.babybus.core.network;

import java.io.Serializable;

/**
 * The envelope of every answer: {"code": 0, "message": "...", "data": ...}; code 0 is success.
 */
public class ApiResponse<T> implements Serializable {

    public static final int CODE_SUCCESS = 0;

    public int code;
    public String message;
    public T data;

    public ApiResponse() {
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public T getBody() {
        return data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
