/*
 * Tab click that switches the activity to page 1 and, when game details exist, logs an event
 * carrying the game's docid.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class DiscussTabClickListener implements View.OnClickListener {

	final AppContentFragmentDiscuss fragment;
	
	DiscussTabClickListener(AppContentFragmentDiscuss fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.setCurrentPage(1);
		
		// The page switch happens even without details; only the statistic needs gameDetail.
		if (this.fragment.gameDetail != null) {
			StatisticProcessor.addEventValue(fragment.activity,
					"011304", this.fragment.gameDetail
							.getDocid());
		}
	}
	
}
