package com.baidu.freqstatistic;

import android.os.Bundle;

import com.baidu.sdk.booster.OnExecuteListener;

/**
 * Each callback posts its view update to the popup's handler thread, not the caller's thread.
 */
final class CleanProgressListener implements OnExecuteListener {
	final MemoryCleanPopup owner;
	
	CleanProgressListener(MemoryCleanPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish(Bundle args) {
		// A missing release_mem key gives null, which is passed on as is.
		String resp = args.getString("release_mem");

		// 在handler所在线程显示清理结果
		owner.handler.post(new ShowCleanResultTask(this, resp));
	}

	@Override
	public void onProgress(int progress, String pkgName) {
		
	}

	@Override
	public void onStart() {
		owner.handler.post(new ShowCleaningTask(this));
	}
}
