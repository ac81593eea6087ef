package com.ralbetec.babybus.core.viewpager;

import android.content.Context;
import android.view.View;

/**
 * One page of a {@link BaseViewPagerAdapter}: builds its view once and binds each datum to it.
 */
public interface ViewPagerItem<T> {

    View createView(Context context);

    void bindData(Context context, int position, T data);
}
