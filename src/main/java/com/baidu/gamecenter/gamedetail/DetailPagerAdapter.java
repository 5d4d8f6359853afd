/*
 * Supplies three tabs to the game detail screen: GameDetailFragmentInfo,
 * GameDetailFragmentComments and GameDetailFragmentAssit. getItem builds a fresh fragment from the
 * activity's gameInfo. instantiateItem records whichever fragment the pager attaches, whether
 * created or restored, in the fragments array so it can be reached by tab index. setPrimaryItem
 * then hands the current tab's fragment to the parallax header as its scroll gate.
 */
package com.baidu.gamecenter.gamedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.baidu.gamecenter.R;

class DetailPagerAdapter extends FragmentStatePagerAdapter {
    final ActivityGameDetail activity;
    
    /**
     * Indexed by tab position 0 to 2. A slot stays null until the pager instantiates that page.
     */
    GameDetailFragmentBase[] fragments;
    
    public DetailPagerAdapter(ActivityGameDetail act, FragmentManager fm) {
        super(fm);
        activity = act;
        fragments = new GameDetailFragmentBase[3];
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        GameDetailFragmentBase fragment;
        // Position 0 is info and 1 is comments; any other position gets the third fragment.
        if (position == 0) {
            fragment = GameDetailFragmentInfo.newInstance(activity.gameInfo);
        } else if (position == 1) {
            fragment = GameDetailFragmentComments.newInstance(activity.gameInfo);
        } else {
            fragment = GameDetailFragmentAssit.newInstance(activity.gameInfo);
        }
        // A fragment created for the page already showing gets onShown immediately, since no tab
        // selection will announce it.
        if (position == activity.tabPager.getCurrentItem()) {
            fragment.onShown();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An unexpected position yields an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = activity.getString(R.string.tab1);
                break;
            case 1:
                title = activity.getString(R.string.tab2);
                break;
            case 2:
                title = activity.getString(R.string.tab3);
                break;
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GameDetailFragmentBase fragment =
            (GameDetailFragmentBase) super.instantiateItem(container, position);
        // Recorded here rather than in getItem, because restored fragments skip getItem and come
        // back only through super.instantiateItem.
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The null check covers a primary page whose fragment was never recorded.
        if (fragments[position] != null) {
            activity.parallaxHeader.setScrollGate(fragments[position]);
        }
    }
}
