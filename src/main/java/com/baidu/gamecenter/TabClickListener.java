/*
 * Tab click that moves the activity to page 1 and logs a statistic event with the application
 * context.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class TabClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	
	TabClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.setCurrentPage(1);
		StatisticProcessor.addEvent(fragment.activity.getApplicationContext(),
				"011117");
	}
	
}
