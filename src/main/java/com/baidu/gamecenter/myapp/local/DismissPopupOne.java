/*
 * Runnable posted by ClickStatOneListener that closes the adapter's popup menu when it runs.
 */
package com.baidu.gamecenter.myapp.local;

class DismissPopupOne implements Runnable {
	final ClickStatOneListener parent;

	DismissPopupOne(ClickStatOneListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.host.popupMenu.dismiss();
	}
}
