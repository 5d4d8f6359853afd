/*
 * Runs DeviceCheck.check off the calling thread, stores its result in TiebaSdk.startupResult while
 * holding TiebaSdk.lock, and wakes every thread waiting on that lock.
 */
package com.baidu.tiebasdk;

import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.tiebasdk.util.DeviceCheck;

class DeviceInfoTask extends BdAsyncTask {

	@Override
	protected Object runInBackground(Object[] objects) {
		return this.doInBackground((String[]) objects);
	}

	protected String doInBackground(String... urls) {

		synchronized (TiebaSdk.lock) {
			TiebaSdk.startupResult = DeviceCheck
					.check();
			TiebaSdk.lock.notifyAll();
		}
		return null;
	}
}
