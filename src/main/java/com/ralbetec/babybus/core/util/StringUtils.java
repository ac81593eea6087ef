package com.ralbetec.babybus.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text helpers for the player.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** An episode number with at least two digits: 3 gives "03". */
    public static String formatIndex(int index) {
        return String.format(java.util.Locale.getDefault(), "%02d", index);
    }

    /** Shows the text with the characters from start to end in the app's highlight colour. */
    public static void setSpan(TextView view, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6d78")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
