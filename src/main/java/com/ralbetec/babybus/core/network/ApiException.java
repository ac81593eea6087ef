package com.ralbetec.babybus.core.network;

/**
 * A failed request: the server's error code and message, or the transport's failure.
 */
public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = -1;
        this.message = cause.getMessage();
    }
}
