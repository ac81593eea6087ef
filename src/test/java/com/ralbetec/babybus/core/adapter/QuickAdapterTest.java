/*
 * Builds a ListenRecommendAdapter over two data items, a title and a subject, adds a header and a
 * footer, and shows it in a RecyclerView inside a bare activity. The list is measured and laid out
 * by hand so view holders exist. The click listeners write into the clicked array, and because the
 * header shifts every adapter position by one, the assertions compare against data positions.
 * After the first data item is removed and the list is laid out again, the subject row sits at
 * adapter position 1 and reports data position 0.
 */
package com.ralbetec.babybus.core.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.android.listen.main.recommend.ListenRecommendAdapter;
import com.ralbetec.babybus.android.listen.main.recommend.ListenRecommendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The listen recommend list's adapter with a header and a footer: each item gets its type's
 * layout, and item and child clicks report positions in the data, not in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAdapterTest {

    /**
     * Slot 0 holds the last item-click position and slot 1 the last child-click position; -1 means
     * no click yet.
     */
    private final int[] clicked = {-1, -1};

    @Test
    public void clicksReportDataPositionsBetweenHeaderAndFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListenRecommendBean title = bean(ListenRecommendBean.TYPE_TITLE, "精选专辑");
        // hasMore is set to 1 on the title item, whose row's "more" view the test clicks later.
        title.setHasMore(1);
        List<ListenRecommendBean> data = new ArrayList<>(Arrays.asList(title, bean(ListenRecommendBean.TYPE_SUBJECT, "睡前")));
        ListenRecommendAdapter adapter = new ListenRecommendAdapter(data);
        adapter.addHeaderView(new View(activity));
        adapter.addFooterView(new View(activity));
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        adapter.setOnItemChildClickListener((a, view, position) -> clicked[1] = position);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        // Header, two data items and footer make 4 adapter positions.
        assertEquals(4, adapter.getItemCount());
        View titleRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("精选专辑", ((TextView) titleRow.findViewById(R.id.tv_album_name)).getText().toString());
        titleRow.findViewById(R.id.tv_album_more).performClick();
        // The title row is at adapter position 1 but reports data position 0 for the child click.
        assertEquals(0, clicked[1]);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, clicked[0]);
        assertEquals("睡前", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());

        // Removing data item 0 leaves header, subject and footer, and a new layout is needed
        // before holders are found again.
        adapter.remove(0);
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(0, clicked[0]);
        assertEquals(3, adapter.getItemCount());
    }

    private static ListenRecommendBean bean(int type, String name) {
        ListenRecommendBean bean = new ListenRecommendBean();
        bean.setItemType(type);
        bean.setName(name);
        return bean;
    }

    /**
     * Measures the list exactly at 480 by 1600 and lays it out at that size; without this pass the
     * RecyclerView creates no view holders to find.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }
}
