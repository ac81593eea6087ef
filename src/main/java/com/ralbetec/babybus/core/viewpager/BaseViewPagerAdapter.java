package com.ralbetec.babybus.core.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a list whose pages are views made by an item creator; subclasses add the
 * page views in instantiateItem, and this base removes them again when the pager drops a page.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> data;
    protected ViewPagerItemCreator itemCreator;

    public BaseViewPagerAdapter(List<T> data, ViewPagerItemCreator itemCreator) {
        this.data = data;
        this.itemCreator = itemCreator;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
