/*
 * Runs on the single executor thread once per second and posts progress message 3 to the handler.
 */
package com.baidu.gamecenter.audio;

class ProgressTask implements Runnable {
	final PreparedListener listener;

	ProgressTask(PreparedListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.handler.sendEmptyMessage(3);
	}
	
}
