package com.baidu.freqstatistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamecenter.util.BackgroundServiceManager;

/**
 * Manifest receiver, enabled and disabled with the background services by
 * BackgroundServiceManager.updateServiceState: on the broadcasts it is declared for (boot, user
 * present) it starts FreqStatisticService again when the services are enabled.
 */
public class FreqStatisticReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BackgroundServiceManager.getInstance(context).startFreqService();
	}
}
