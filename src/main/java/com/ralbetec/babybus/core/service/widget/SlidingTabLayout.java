package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * A tab bar whose indicator the screen moves along with its pager.
 */
public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the indicator to the page, offset by the fraction of the swipe towards the next. */
    public void onPageScrolled(int position, float positionOffset) {
        setScrollPosition(position, positionOffset, true);
    }
}
