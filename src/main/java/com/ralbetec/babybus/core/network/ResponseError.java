package com.ralbetec.babybus.core.network;

/**
 * A failed load as a screen shows it: the code ("-1" when the request did not reach the server)
 * and the message.
 */
public class ResponseError {

    public String code;
    public String message;

    public ResponseError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
