/*
 * Shared base for sender screens: it gets the HotspotSender in onCreate, keeps send, done and fail
 * counters, and can start or stop a transfer. Back presses call resetFirstStart before default
 * handling. stopSharing runs stopTransfer, and resumeSharing resets the counters and calls
 * startSend.
 */
package com.baidu.gamecenter.share.files.sender;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.baidu.gamecenter.share.files.ActivityShareFileBase;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionCallback;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;
import com.baidu.gamecenter.share.files.sender.manager.ServerCallback;

public abstract class ActivityShareFilesSenderBase extends ActivityShareFileBase {

	public static final String TAG = ActivityShareFilesSenderBase.class.getSimpleName();
	protected HotspotSender shareManager;
	Handler handler = new Handler();
	/**
	 * resetCounters zeroes all three, and startSend increments sendCount.
	 */
	int doneCount = 0;
	int sendCount = 0;
	int failCount = 0;
	final ConnectionCallback progressListener = new SenderEventListener(this);
	final ServerCallback fileListener = new SenderFailureListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before using shareManager.
		shareManager = HotspotSender.getInstance(this);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resetFirstStart();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void resetCounters() {
		sendCount = 0;
		failCount = 0;
		doneCount = 0;
	}

	/**
	 * Each call installs a new SenderListenerImpl through setStateListener.
	 */
	protected void startSend() {
		sendCount++;
		shareManager.setStateListener(new SenderListenerImpl(this));
	}

	@Override
	protected void resumeSharing() {
		resetCounters();
		startSend();
	}

	protected void stopTransfer() {
		StartServicesTask ss = new StartServicesTask(this);
		// StartServicesTask runs on its own thread, so the calling UI thread, as in onKeyDown, is
		// not blocked.
		new Thread(ss).start();
	}

	@Override
	protected void stopSharing() {
		stopTransfer();
	}

}
