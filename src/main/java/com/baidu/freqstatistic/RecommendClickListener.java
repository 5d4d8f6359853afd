package com.baidu.freqstatistic;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

final class RecommendClickListener implements View.OnClickListener {

	RecommendClickListener(MemoryCleanPopup owner) {

		this.owner = owner;
	}

	final MemoryCleanPopup owner;

	@Override
	public void onClick(View v) {
		// FLAG_ACTIVITY_NEW_TASK is required because the activity starts from the application
		// context, not from an Activity.
		Intent toMain = new Intent(MemoryCleanPopup.appContext, MainTabActivity.class);
		toMain.setAction("com.baidu.gamecenter.action.GOTO_RECOMMEND");
		toMain.setPackage(MemoryCleanPopup.appContext.getPackageName());
		toMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		MemoryCleanPopup.appContext.startActivity(toMain);

		StatisticProcessor.addEvent(MemoryCleanPopup.appContext, "011803");
	}
}
