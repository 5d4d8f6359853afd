package com.baidu.gamecenter.myapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.tabindicator.TabChangeListener;

class MyGamesPagerAdapter extends FragmentPagerAdapter implements TabChangeListener {
    /**
     * Holds the fragment that getItem last created for each position; a slot stays null until the
     * pager asks for that page.
     */
    private MyGameBaseFragment[] fragments = new MyGameBaseFragment[2];
    final MyGamesActivity activity;
    boolean loaded;


    public MyGamesPagerAdapter(MyGamesActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Returns null for any index other than 0 or 1 instead of throwing, so callers need only a
     * null check.
     */
    private MyGameBaseFragment fragmentAt(int index) {
        if (index >= 0 && index < 2) {
            return fragments[index];
        }
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onTabSelected(int currentTab, int lastTab, boolean full) {
        if (currentTab == 0) {
            StatisticProcessor.addEvent(activity.getApplicationContext(), "011501");
        } else if (1 == currentTab) {
            StatisticProcessor.addEvent(activity.getApplicationContext(), "011401");
        }
        // currentTab is written before activity.onTabSelected runs, so that callback sees the new
        // tab.
        activity.currentTab = currentTab;
        activity.onTabSelected(activity.currentTab);
        if (fragmentAt(activity.currentTab) != null) {
            fragmentAt(activity.currentTab).reloadData();
        }
    }

    @Override
    public int getCount() {
        // With loaded false the pager has no pages; once it is true it has exactly two, which
        // keeps positions within the two array slots.
        return loaded ? 2 : 0;
    }

    @Override
    public Fragment getItem(int position) {
        MyGameBaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = MyLocalGamesFragment.newInstance();
                break;
            case 1:
                fragment = MyUpdatableGamesFragment.newInstance();
                break;
            default:
                break;
        }
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        switch (position) {
            case 0:
                title = activity.getString(R.string.myapps_tab_title_local);
                break;
            case 1:
                // The updatable tab title is formatted with the current updatable count from
                // AppDatabase, which is read again on every call.
                title = activity.getString(R.string.myapps_tab_title_updatables, AppDatabase.getInstance(activity.getApplicationContext()).countUpdatable());
                break;
            default:
                break;
        }
        return title;
    }
}
