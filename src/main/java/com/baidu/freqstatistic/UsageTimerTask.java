package com.baidu.freqstatistic;

import android.os.SystemClock;

/**
 * Polls once a second by reposting itself. The static firstResume sets the resume baseline only on
 * the first run.
 */
class UsageTimerTask implements Runnable {
	final FreqStatisticService svc;

	UsageTimerTask(FreqStatisticService svc) {
		this.svc = svc;
	}

	@Override
	public void run() {
		if (!FreqStatisticService.firstResume) {
			FreqStatisticService.firstResume = true;
			svc.resumeElapsedTime = SystemClock.elapsedRealtime();
		}
		svc.recordUsage();
		svc.handler.postDelayed(svc.usageTimerTask, 1000L);
	}

}
