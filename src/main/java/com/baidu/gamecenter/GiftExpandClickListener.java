/*
 * Shows 3 more gifts per click, up to targetCount, then rebinds the list and logs an expand event.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class GiftExpandClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	final int targetCount;
	
	GiftExpandClickListener(AppContentFragmentAppInfo fragment, int target){
		this.fragment = fragment;
		targetCount = target;
	}
	
	@Override
	public void onClick(View v) {
		// Once the target is reached, a click changes nothing and logs no event.
		if (fragment.visibleGiftCount >= targetCount) {
			return;
		}
		
		fragment.visibleGiftCount += 3;
		// Example: 6 visible with a target of 7 gives 9, which is capped to 7.
		fragment.visibleGiftCount = fragment.visibleGiftCount > targetCount ? targetCount : fragment.visibleGiftCount;
		fragment.bindGifts();
		StatisticProcessor.addEventValue(v.getContext(), "011951",
				"appdetail_gift");
	}
	
}
