package com.ralbetec.babybus.android.recommend.recommend;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.babybus.core.util.DensityUtil;

/**
 * Keeps a small gap under each row of the recommend grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, DensityUtil.dp2px(4));
    }
}
