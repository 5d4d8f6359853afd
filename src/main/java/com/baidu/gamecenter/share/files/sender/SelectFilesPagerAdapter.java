package com.baidu.gamecenter.share.files.sender;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

class SelectFilesPagerAdapter extends FragmentPagerAdapter {
	final ActivityShareFilesSelectFiles activity;
	/**
	 * Pages are keyed by position and filled in getItem.
	 */
	private SparseArray pages = new SparseArray();
	
    public SelectFilesPagerAdapter(ActivityShareFilesSelectFiles activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    
    ShareSelectable getPage(int position) {
    	// Returns null until getItem has built that position.
    	return (ShareSelectable)pages.get(position);
    }
    
    // Only the first page is shown.
    @Override
    public int getCount() {
        return 1;
    }
 
    @Override
    public Fragment getItem(int position) {
        FragmentShareFilesBase fragment = null;
        // Positions 1 to 3 are never requested while getCount returns 1.
        switch (position) {
        case 0 : 
        	fragment = FragmentShareFilesAppSelect.newInstance();
        	break;
        	
        case 1:
        	fragment = FragmentShareFilesImageCategorySelect.newInstance();
        	break;
        
        case 2:
        	fragment = FragmentShareFilesAudioSelect.newInstance();
        	break;
        	
        case 3:
        	fragment = FragmentShareFilesVideoSelect.newInstance();
        	break;
        }

        // Only pages that implement ShareSelectable are recorded for getPage.
        if (fragment != null && fragment instanceof ShareSelectable) {
        	pages.put(position, (ShareSelectable)fragment);
        }
        
        return fragment;
    }
 
    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles needs an entry for every position getCount allows.
        return this.activity.tabTitles[position];
    }
 
}
