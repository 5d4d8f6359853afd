/*
 * Waits for the broadcast that apps on external storage are available again. When the moved
 * package is in the changed list, it unregisters itself and reports success to the move's
 * callback.
 */
package com.baidu.gamecenter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MoveAppPackageReceiver extends BroadcastReceiver
{

	/**
	 * Shared with MoveApp, and it must be set before a broadcast arrives because onReceive
	 * dereferences it without a check.
	 */
	MoveApp moveApp;

	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE"))
		{
			Bundle bundle = intent.getExtras();
			String pkgList[] = bundle.getStringArray("android.intent.extra.changed_package_list");
			boolean packageFound = false;
			for(int i = 0; i < pkgList.length; i++)
				if(moveApp.packageName.equals(pkgList[i]))
				{
					packageFound = true;
					break;
				}

			if(packageFound)
			{
				// Unregistering before the callback means a later broadcast cannot report the same
				// move twice.
				moveApp.unregisterPackageReceiver();
				if(moveApp.callback != null)
					moveApp.callback.onResult(true, null);
			}
		}
	}
}
