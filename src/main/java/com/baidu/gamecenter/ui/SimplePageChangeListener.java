/*
 * Implements every ViewPager page-change callback as a no-op, so subclasses override only the
 * callbacks they need.
 */
package com.baidu.gamecenter.ui;

import android.support.v4.view.ViewPager;

public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
