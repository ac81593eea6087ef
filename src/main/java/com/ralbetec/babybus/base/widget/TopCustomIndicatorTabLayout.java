package com.ralbetec.babybus.base.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The top tab bar of the main pages, whose tabs hold custom views.
 */
public class TopCustomIndicatorTabLayout extends TabLayout {

    public TopCustomIndicatorTabLayout(Context context) {
        super(context);
    }

    public TopCustomIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the indicator back under the selected tab once the bar has been laid out again. */
    public void refreshIndicator() {
        post(new Runnable() {
            @Override
            public void run() {
                int selected = getSelectedTabPosition();
                if (selected >= 0) {
                    setScrollPosition(selected, 0f, true);
                }
            }
        });
    }
}
