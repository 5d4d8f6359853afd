package com.baidu.freqstatistic;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.gamecenter.util.PrefUtils;

class FreqServiceEventReceiver extends BroadcastReceiver {
	final FreqStatisticService svc;
	
	FreqServiceEventReceiver(FreqStatisticService paramFreqStatistic) {
		super();
		this.svc = paramFreqStatistic;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action.equals("com.baidu.gamecenter.freqstatistic.summaryresults")) {
			svc.handleSummaryResults();
		} else if ((action.equals("android.intent.action.TIME_SET"))
				|| (action.equals("android.intent.action.TIMEZONE_CHANGED"))) {
			long curWall = System.currentTimeMillis();
			long curElapsed = SystemClock.elapsedRealtime();

			// Shifts the rollover time by the wall-clock jump that elapsed time does not explain.
			// Example: the clock is moved ahead an hour, 10 s after the last sample. 3,610,000
			// minus 10,000 adds 3,600,000 ms.
			long spent  = this.svc.lastRolloverTime  + (curWall  - this.svc.lastWallTime  - (curElapsed  - this.svc.lastElapsedTime));

			this.svc.lastRolloverTime  = spent;

			PrefUtils.setLastRolloverTime(this.svc.getApplicationContext(), spent );

			// Resamples both clocks so the next change is measured from here.
			this.svc.lastWallTime  = curWall;
			this.svc.lastElapsedTime  = curElapsed;
		} else if (action.equals("com.baidu.gamecenter.freqstatistic.checkuninstall")) {
			svc.checkUninstall();
		} else if (action.equals("android.intent.action.SCREEN_OFF")) {
			// Screen-off work runs 500 ms later on the service handler.
			this.svc.handler.postDelayed(this.svc.screenOffTask, 500L);
		} else if (action.equals("android.intent.action.SCREEN_ON")) {
			this.svc.resumeElapsedTime = SystemClock.elapsedRealtime();
			// enabled stays true while the keyguard still restricts input. USER_PRESENT clears it.
			FreqStatisticService.enabled = ((KeyguardManager) this.svc.getSystemService("keyguard")).inKeyguardRestrictedInputMode();

			boolean atEnabled = svc.useActivityWatcher(this.svc.getApplicationContext());
			// Without the activity watcher, the one-second polling task is posted again.
			if (!atEnabled) {
				this.svc.handler.post(this.svc.usageTimerTask);
			}
		} else if (action.equals("android.intent.action.USER_PRESENT")) {
			this.svc.resumeElapsedTime = SystemClock.elapsedRealtime();
			FreqStatisticService.enabled = false;
		} else if (action.equals("com.baidu.gamecenter.intent.action.FREQ_STOP")) {
			this.svc.stopSelf();
		}
	}

}
