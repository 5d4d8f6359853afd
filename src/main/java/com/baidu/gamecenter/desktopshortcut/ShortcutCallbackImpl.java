/*
 * Implements refresh by posting ShowTaggedItemRunnable to the host handler, so the UI update runs
 * on that handler's thread whichever thread calls refresh.
 */
package com.baidu.gamecenter.desktopshortcut;

class ShortcutCallbackImpl implements ShortcutCallback {
	final ScrapeCardView host;

	ShortcutCallbackImpl(ScrapeCardView host) {
		this.host = host;
	}

	@Override
	public void refresh() {
		host.handler.post(new ShowTaggedItemRunnable(this));
	}
}
