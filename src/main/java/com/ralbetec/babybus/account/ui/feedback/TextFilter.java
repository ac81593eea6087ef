package com.ralbetec.babybus.account.ui.feedback;

/**
 * Drops what the feedback server cannot store: emoji and other characters outside the basic
 * plane, and control characters other than line breaks.
 */
public class TextFilter {

    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (Character.isISOControl(c) && c != '\n')) {
                continue;
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
