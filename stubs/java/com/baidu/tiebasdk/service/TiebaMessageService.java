/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.service.TiebaMessageService, which polled the
 * forum server for new replies and mentions. The stand-in has no forum server, so the service
 * stops as soon as it is started.
 */
package com.baidu.tiebasdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TiebaMessageService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
