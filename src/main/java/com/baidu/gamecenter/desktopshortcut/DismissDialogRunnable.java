/*
 * Runnable that dismisses the adapter's popup only when one exists and is showing, so running it
 * with no popup or a closed popup does nothing.
 */
package com.baidu.gamecenter.desktopshortcut;

class DismissDialogRunnable implements Runnable {
	final AppGridAdapter holder;

	DismissDialogRunnable(AppGridAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.popup != null && holder.popup.isShowing()) {
			holder.popup.dismiss();
		}
	}
}
