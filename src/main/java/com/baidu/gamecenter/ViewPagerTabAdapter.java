/*
 * Pager adapter that builds one fragment per TabInfo, titles pages by tab name and keeps weak
 * references to the fragments it creates. Tabs are appended through addTabItem, which notifies the
 * pager. getItem binds the activity's scroll listener when the fragment is for the current page,
 * and destroyItem unbinds it.
 */
package com.baidu.gamecenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.baidu.gamecenter.data.TabInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewPagerTabAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by position. A slot stays null until getItem creates a fragment for that position,
     * and the weak references do not keep fragments alive.
     */
    ArrayList fragmentRefs;
    final ViewPagerTabActivity activity;
    private ArrayList tabItems;

    public ViewPagerTabAdapter(ViewPagerTabActivity p1, FragmentManager p2) {
        super(p2);
        tabItems = new ArrayList();
        fragmentRefs = new ArrayList();
        activity = p1;
    }

    public TabInfo getTabItem(int p1) {
        // Out-of-range positions return null instead of throwing.
        if (p1 >= 0 && p1 < tabItems.size()) {
            return (TabInfo) tabItems.get(p1);
        } else {
            return null;
        }
    }

    void addTabItem(TabInfo p1) {
        tabItems.add(p1);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View p1, int p2, Object p3) {
        super.destroyItem(p1, p2, p3);
        // The activity unbinds the scroll listener from the removed fragment.
        activity.bindScrollListener((Fragment) p3, null);
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public Fragment getItem(int p1) {
        // Each call creates a new fragment from the tab info.
        Fragment frag = ((TabInfo) tabItems.get(p1)).createFragment();
        if (activity.viewPager.getCurrentItem() == p1) {
            activity.bindScrollListener(frag, activity.scrollListener);
        }
        // Pad the list so the slot for this position exists
        for (; fragmentRefs.size() <= p1; ) {
            fragmentRefs.add(null);
        }
        // For example, a first call for position 2 pads the list with nulls at 0, 1 and 2, then
        // fills slot 2.
        fragmentRefs.set(p1, new WeakReference<Fragment>(frag));
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int p1) {
        return ((TabInfo) tabItems.get(p1)).getName();
    }
}
