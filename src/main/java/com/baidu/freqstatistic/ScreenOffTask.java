package com.baidu.freqstatistic;

/**
 * Posted 500 ms after SCREEN_OFF: ends the current run and stops polling.
 */
class ScreenOffTask implements Runnable {
	final FreqStatisticService svc;

	ScreenOffTask(FreqStatisticService svc) {
		this.svc = svc;
	}

	@Override
	public void run() {
		svc.pause();
	}
}
