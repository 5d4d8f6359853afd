/*
 * Runnable posted by ClickStatFourListener that closes the adapter's popup menu when it runs.
 */
package com.baidu.gamecenter.myapp.local;

class DismissPopupFour implements Runnable {
	final ClickStatFourListener parent;

	DismissPopupFour(ClickStatFourListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.host.popupMenu.dismiss();
	}
}
