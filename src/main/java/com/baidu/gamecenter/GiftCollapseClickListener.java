/*
 * Collapses the fragment's gift list back to 3 visible items, or to maxCount if that is smaller,
 * then rebinds.
 */
package com.baidu.gamecenter;

import android.view.View;

class GiftCollapseClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	final int maxCount;
	
	GiftCollapseClickListener(AppContentFragmentAppInfo fragment, int max){
		this.fragment = fragment;
		maxCount = max;
	}
	
	@Override
	public void onClick(View v) {
		fragment.visibleGiftCount = 3;
		// Example: with maxCount 2 the count becomes 2; with maxCount 7 it stays 3.
		fragment.visibleGiftCount = fragment.visibleGiftCount > maxCount ? maxCount : fragment.visibleGiftCount;
		fragment.bindGifts();
	}
	
}
