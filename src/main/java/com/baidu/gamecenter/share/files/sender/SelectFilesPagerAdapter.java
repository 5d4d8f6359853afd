/*
 * Pager adapter for the four file-selection tabs, creating the app, image folder, video and audio
 * fragments by position. It records each page that implements ShareSelectable in a position-keyed
 * SparseArray, so the activity can reach the current page's selection through getPage.
 */
package com.baidu.gamecenter.share.files.sender;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

class SelectFilesPagerAdapter extends FragmentPagerAdapter {
	final ActivityShareFilesSelectFiles activity;
	/**
	 * Pages are keyed by position and filled in getItem and instantiateItem.
	 */
	private SparseArray pages = new SparseArray();
	
    public SelectFilesPagerAdapter(ActivityShareFilesSelectFiles activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    
    ShareSelectable getPage(int position) {
    	// Returns null until that position has been instantiated.
    	return (ShareSelectable)pages.get(position);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	// The base class can return a fragment that the FragmentManager restored without calling
    	// getItem, so recording the page here keeps pages filled after a restore.
    	Object item = super.instantiateItem(container, position);
    	if (item instanceof ShareSelectable) {
    		pages.put(position, item);
    	}
    	return item;
    }
    
    // App, photo, video and music pages.
    @Override
    public int getCount() {
        return 4;
    }
 
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null.
        FragmentShareFilesBase fragment = null;
        switch (position) {
        case 0 : 
        	fragment = FragmentShareFilesAppSelect.newInstance();
        	break;
        	
        case 1:
        	fragment = FragmentShareFilesImageCategorySelect.newInstance();
        	break;
        
        case 2:
        	fragment = FragmentShareFilesVideoSelect.newInstance();
        	break;
        	
        case 3:
        	fragment = FragmentShareFilesAudioSelect.newInstance();
        	break;
        }

        if (fragment != null && fragment instanceof ShareSelectable) {
        	pages.put(position, (ShareSelectable)fragment);
        }
        
        return fragment;
    }
 
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles come from the activity's tabTitles, which needs at least four entries.
        return this.activity.tabTitles[position];
    }
 
}
