/*
 * Tab listener that acts only when a tab is selected.
 */
package com.baidu.gamecenter.share.files.sender;

import com.baidu.gamecenter.ui.tabindicator.TabChangeListener;

class TabPageChangeListener implements TabChangeListener {
	final ActivityShareFilesSelectFiles activity;
	TabPageChangeListener(ActivityShareFilesSelectFiles activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onTabSelected(int position, int previousPosition, boolean byUser) {
		// The offscreen limit is raised to the selected index and never lowered. After tab 3 is
		// picked, all four pages stay within the limit and remain reachable through getPage.
		if (this.activity.viewPager.getOffscreenPageLimit() < position) {
			this.activity.viewPager.setOffscreenPageLimit(position);
		}
		this.activity.toggleSelectAll();
	}
}
