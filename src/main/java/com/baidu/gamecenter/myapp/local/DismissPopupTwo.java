/*
 * Runnable posted by ClickStatTwoListener that closes the adapter's popup menu when it runs.
 */
package com.baidu.gamecenter.myapp.local;

class DismissPopupTwo implements Runnable {
	final ClickStatTwoListener parent;

	DismissPopupTwo(ClickStatTwoListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.host.popupMenu.dismiss();
	}
}
