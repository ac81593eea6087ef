package com.ralbetec.babybus.android.videocore.exception;

/**
 * A player failure; the error code is the number found in the message ("1006", "-38"), else 0.
 */
public class PlayerException extends Exception {

    public PlayerException(String message) {
        super(message);
    }

    public int getErrorCode() {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+").matcher(String.valueOf(getMessage()));
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }
}
