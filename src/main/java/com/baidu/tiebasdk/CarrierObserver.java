/*
 * Watches the carriers content URI it is registered on and, on any change there, tells NetWorkCore
 * that the APN may have changed.
 */
package com.baidu.tiebasdk;

import android.database.ContentObserver;
import android.os.Handler;

import com.baidu.tiebasdk.util.NetWorkCore;

class CarrierObserver extends ContentObserver {

	final TiebaSdk owner;

	CarrierObserver(TiebaSdk sdk, Handler handler) {
		super(handler);
		owner = sdk;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		NetWorkCore.onApnChanged();
	}
}
