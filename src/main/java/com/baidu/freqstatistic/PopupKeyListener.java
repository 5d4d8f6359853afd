package com.baidu.freqstatistic;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.sdk.booster.InspectAndOptimizeManager;

/**
 * Releases the booster when Back is released. Returning false leaves the key event unconsumed.
 */
final class PopupKeyListener implements android.view.View.OnKeyListener {
	final MemoryCleanPopup owner;

	PopupKeyListener(MemoryCleanPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

			InspectAndOptimizeManager.getInstance(MemoryCleanPopup.appContext).release();
		}
		return false;
	}
}
