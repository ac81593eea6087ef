package com.ralbetec.babybus.core.viewpager;

/**
 * Makes a new {@link ViewPagerItem} for each page that a {@link BaseViewPagerAdapter} creates.
 */
public interface ViewPagerItemCreator {

    ViewPagerItem createItem();
}
