/*
 * Pager adapter that builds one list fragment for each sub tab of activity.tagInfo, but reports no
 * pages until activity.loaded is true. Each fragment it creates is kept in fragments by position,
 * so that TagTabPageListener can move the scroll listener between tabs. The page at
 * activity.getFirstPage() gets the load-directly flag and activity.scrollListener.
 */
package com.baidu.gamecenter.discussArea;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import com.baidu.gamecenter.data.TabInfo;

public class TagPagerAdapter extends FragmentStatePagerAdapter{
    final TagActivity activity;
    /**
     * Created once, with getCount() slots, on the first getItem call, so later positions must stay
     * below that count.
     */
    AbstractListTabFragment[] fragments;
    
    public TagPagerAdapter(TagActivity activity,
            FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
        if (activity.loaded) {
            ArrayList tagItems = activity.tagInfo.getSubTabs();
            if (tagItems != null && tagItems.size() != 0) {
                return tagItems.size();
            } else {
                return 0;
            }
        }
        return 0;
    }
    
    @Override
    public Fragment getItem(int position) {
        AbstractListTabFragment fragment = TagTabFactory.createTabFragment(
                activity.tagInfo.getSubTabs().get(position));
        // When the factory returns no fragment, a blank Fragment fills the page and nothing is
        // stored in fragments.
        if (fragment == null) {
            return new Fragment();
        }
        Bundle bundle = fragment.getArguments();
        // Only the page at getFirstPage() loads its data directly. getArguments must be non-null for
        // this put.
        bundle.putBoolean("load_data_direct", 
                position == activity.getFirstPage());
        if (fragments == null) {
            fragments = new AbstractListTabFragment[getCount()];
        }
        fragments[position] = fragment;
        if (position == activity.getFirstPage()) {
            fragment.setScrollListener(activity.scrollListener);
        }
        return fragment;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        TabInfo tagItem = activity.tagInfo.getSubTabs().get(position);
        return tagItem.getName();
    }
}
