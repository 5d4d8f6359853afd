/*
 * Keeps the screenshot viewer's page indicator in step with the pager. Selecting a page stores its
 * index and marks only the matching indicator child as selected, and any scroll marks the activity
 * as initialized.
 */
package com.baidu.gamecenter;

import android.support.v4.view.ViewPager;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class ShotPageChangeListener implements ViewPager.OnPageChangeListener {

	final AppDetailShotViewActivity activity;
	
	ShotPageChangeListener(AppDetailShotViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.isInitialized = true;
	}

	@Override
	public void onPageSelected(int position) {
		activity.initialIndex = position;
		// One indicator child per page is assumed; a page index beyond the child count leaves
		// every child unselected.
		for (int i = 0; i < activity.indicatorLayout.getChildCount(); i++) {
			if (activity.initialIndex == i) {
				activity.indicatorLayout.getChildAt(activity.initialIndex)
						.setSelected(true);
			} else {
				activity.indicatorLayout.getChildAt(i).setSelected(false);
			}
		}

		// Logged once per page selection.
		StatisticProcessor.addEvent(activity, "011111");
	}
	
}
