/*
 * Runnable that calls the owner's flush on whatever thread runs it.
 */
package com.baidu.gamecenter.statistic;

class FlushTask implements Runnable {

	final StatisticProcessor owner;

	FlushTask(StatisticProcessor target) {
		this.owner = target;
	}

	public void run() {
		owner.flush();
	}

}
