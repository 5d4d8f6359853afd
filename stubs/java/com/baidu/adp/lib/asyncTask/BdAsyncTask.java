/*
 * Stand-in for the forum SDK framework's com.baidu.adp.lib.asyncTask.BdAsyncTask: runs
 * runInBackground on a worker thread and hands its result to onPostExecute on the main thread.
 */
package com.baidu.adp.lib.asyncTask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BdAsyncTask<Params, Progress, Result> {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected abstract Result runInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final BdAsyncTask<Params, Progress, Result> execute(final Params... params) {
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = runInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
