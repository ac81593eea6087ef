/*
 * Takes each row's layout from its item: getDefItemViewType returns the item's own type, and
 * onCreateDefViewHolder inflates the layout registered for that type. The types have to be
 * registered with addItemType before rows are created.
 */
package com.ralbetec.babybus.core.adapter;

import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows take their layout from the item's type, as registered with
 * {@link #addItemType(int, int)}.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        // Layout 0 is passed because onCreateDefViewHolder is overridden and never reads the
        // single base layout.
        super(0, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }
}
