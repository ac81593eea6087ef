/*
 * Sets spacing around items in a grid RecyclerView. Items that take one span get horizontal
 * gutters that depend on whether they sit in the first column. Items spanning more than one column
 * get no offsets. All offsets are given in dp and converted to pixels with the system display
 * metrics.
 */
package com.ralbetec.babybus.android.listen.main.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class MainItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position is used because it matches what the span lookup sees during layout, even
        // while adapter changes are pending.
        int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        // The parent must use a GridLayoutManager: the cast on the next line throws
        // ClassCastException otherwise.
        int spanCount = spanCountOf(parent);
        GridLayoutManager manager = (GridLayoutManager)parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(position);
        // With two spans, the first column gets 25dp on the left and 12.5dp on the right, and the
        // second gets the mirror. That gives 25dp outer margins and a 25dp gap (12.5 + 12.5)
        // between columns. With more spans, every column after the first gets the second pattern.
        if(spanSize == 1) {
            if(spanIndex == 0) {
                outRect.left = dpToPx(25);
                outRect.bottom = 0;
                outRect.right = dpToPx(12.5F);
                outRect.top = 0;
            } else {
                outRect.left = dpToPx(12.5F);
                outRect.bottom = 0;
                outRect.right = dpToPx(25);
                outRect.top = 0;
            }
        } else {
            // Multi-span items such as full-width rows get zero offsets, so they run edge to edge.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
        }
    }

    private int spanCountOf(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager?((GridLayoutManager)lm).getSpanCount():-1;
    }

    private int dpToPx(float dp) {
        // Uses system metrics rather than the app's resources, and the cast truncates: 12.5dp at
        // density 1.5 gives 18.75, stored as 18px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
