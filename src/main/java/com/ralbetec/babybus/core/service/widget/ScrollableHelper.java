package com.ralbetec.babybus.core.service.widget;

import android.view.View;

/**
 * Knows the scrollable view inside a {@link HeaderScrollView}'s content, and whether it is
 * scrolled to its top.
 */
public class ScrollableHelper {

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no scrollable view, or it cannot scroll further up. */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
