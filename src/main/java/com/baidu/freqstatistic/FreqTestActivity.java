package com.baidu.freqstatistic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import java.util.Iterator;

/**
 * Developer screen: starts and stops FreqStatisticService and lists the stored usage records.
 */
public class FreqTestActivity extends Activity {

	TextView recordsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freq_test);
		recordsView = (TextView) findViewById(R.id.freq_records);
		findViewById(R.id.freq_start).setOnClickListener(new FreqTestClickListener(this, true));
		findViewById(R.id.freq_stop).setOnClickListener(new FreqTestClickListener(this, false));
		showRecords();
	}

	void setTracking(boolean start) {
		Intent intent = new Intent(this, FreqStatisticService.class);
		intent.setPackage(getPackageName());
		if (start) {
			startService(intent);
		} else {
			stopService(intent);
		}
		showRecords();
	}

	void showRecords() {
		StringBuilder sb = new StringBuilder();
		Iterator iter = AppStatusManager.getInstance(this).getAllAppStatus().values().iterator();
		while (iter.hasNext()) {
			AppUsageRecord record = (AppUsageRecord) iter.next();
			sb.append(record.packageName).append(' ').append(record.launchTimesToday).append(' ')
					.append(AppStatusManager.formatDuration(record.timeToday)).append(' ')
					.append(AppStatusManager.formatRelativeDate(record.lastUseTime)).append('\n');
		}
		recordsView.setText(sb.toString());
	}
}
