package com.ralbetec.babybus.core.adapter.entity;

/**
 * An item of a {@link com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter}: its type picks
 * the layout that the adapter inflates for it.
 */
public interface MultiItemEntity {

    int getItemType();
}
