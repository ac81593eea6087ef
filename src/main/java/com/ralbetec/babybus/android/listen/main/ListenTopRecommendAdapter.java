/*
 * Pages a fixed list of fragments for a ViewPager and supplies each page's title, both from lists
 * handed in by the caller. It also inflates a custom tab view that shows that title.
 */
package com.ralbetec.babybus.android.listen.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.listen.R;

import java.util.List;

public class ListenTopRecommendAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    /**
     * Read by position in parallel with fragments. getCount uses only fragments, so titles needs
     * at least as many entries or getPageTitle goes out of range.
     */
    private List<String> titles;

    public ListenTopRecommendAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public View createTabView(int position) {
        // Inflated without a parent, so the caller attaches it, for example as a tab's custom
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.common_item_top_tab, null);
        TextView tab = view.findViewById(R.id.common_tv_tab_title);
        tab.setText(getPageTitle(position));
        return view;
    }

}
