package com.baidu.freqstatistic;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.SettingsActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

final class SettingsClickListener implements View.OnClickListener {
	final MemoryCleanPopup owner;
	
	SettingsClickListener(MemoryCleanPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// FLAG_ACTIVITY_NEW_TASK is required when starting from the application context.
		// form_auto_clear is passed as true for SettingsActivity to read.
		Intent toSettings = new Intent(MemoryCleanPopup.appContext, SettingsActivity.class);
		toSettings.setPackage(MemoryCleanPopup.appContext.getPackageName());
		toSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toSettings.putExtra("form_auto_clear", true);
		MemoryCleanPopup.appContext.startActivity(toSettings);

		StatisticProcessor.addEvent(MemoryCleanPopup.appContext, "011802");
	}
}
