/*
 * Runnable posted by ClickStatThreeListener that closes the adapter's popup menu when it runs.
 */
package com.baidu.gamecenter.myapp.local;

class DismissPopupThree implements Runnable {
	final ClickStatThreeListener parent;

	DismissPopupThree(ClickStatThreeListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.host.popupMenu.dismiss();
	}
}
