/*
 * Gates both touch entry points on one flag. When the flag is set, the pager neither intercepts
 * nor consumes touches, so swipes go on to its children or its parent, while pages can still be
 * changed with setCurrentItem.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages can still be changed from code.
 */
public class NoScrollHorizontalViewPager extends ViewPager {

    /**
     * False by default, so swiping stays on until setDisable(true) is called.
     */
    private boolean disable;

    public NoScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With disable set, the && stops before super is called, so the pager's own drag handling
        // never sees these events.
        return !disable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disable && super.onTouchEvent(ev);
    }
}
