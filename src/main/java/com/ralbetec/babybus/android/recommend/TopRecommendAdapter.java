/*
 * Feeds a ViewPager with fragments and titles by position; both lists are held by reference, so
 * the caller's later changes show through. createTabView inflates a custom tab view labelled with
 * that position's page title.
 */
package com.ralbetec.babybus.android.recommend;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TopRecommendAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private Context context;

    public TopRecommendAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
        // titles must hold at least as many entries as fragments, otherwise this throws
        // IndexOutOfBoundsException for the extra pages.
        return titles.get(position);
    }

    public View createTabView(int position){
        // Inflated without a parent, so the tab layout's own layout params apply once the view is
        // attached.
        View tabItem = LayoutInflater.from(context).inflate(R.layout.common_item_top_tab,null);
        TextView title = tabItem.findViewById(R.id.common_tv_tab_title);
        title.setText(getPageTitle(position));
        return tabItem;
    }
}
