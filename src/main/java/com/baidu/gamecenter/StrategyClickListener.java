/*
 * Opens the strategy list for the current game, passing its package id and a title made from the
 * short name and the discuss title string, then logs a statistic event.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class StrategyClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	
	StrategyClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.activity, StrategyListActivity.class);
		// gameDetail is dereferenced without a check, so it must be set before the click.
		intent.putExtra("srtategy_list_id", fragment.gameDetail
				.getPackageid());
		intent.putExtra("srtategy_list_title",
				fragment.gameDetail.getSname()
						+ fragment.getString(R.string.discuss_title));
		intent.setPackage(fragment.activity.getPackageName());
		fragment.startActivity(intent);
		StatisticProcessor.addEvent(fragment.activity, "0111002");
	}
	
}
