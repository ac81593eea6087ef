package com.ralbetec.babybus.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralbetec.babybus.core.R;

/**
 * The line under a paged list: more is loading, or there is no more.
 */
public class CommonFooter extends TextView {

    public CommonFooter(Context context) {
        this(context, null);
    }

    public CommonFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        reset();
    }

    public void showLoadMore() {
        setText(R.string.common_footer_loading);
        setVisibility(VISIBLE);
    }

    public void showNoMore() {
        setText(R.string.common_footer_no_more);
        setVisibility(VISIBLE);
    }

    /** Back to the first state of a list that may have more: pull up to load. */
    public void reset() {
        setText(R.string.common_footer_pull);
        setVisibility(VISIBLE);
    }
}
