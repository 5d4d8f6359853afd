/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.account.ImagePvTask, which reported that an
 * image of a thread was viewed. The stand-in has no forum server: it logs the view.
 */
package com.baidu.tiebasdk.account;

import com.baidu.tiebasdk.util.TiebaLog;

public class ImagePvTask implements Runnable {

	private final int imagePos;
	private final int imageCount;
	private String threadId;

	public ImagePvTask(int imagePos, int imageCount) {
		this.imagePos = imagePos;
		this.imageCount = imageCount;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	@Override
	public void run() {
		TiebaLog.i("ImagePvTask", "run", "thread=" + threadId + " image " + imagePos + "/" + imageCount);
	}
}
